<%@ include file="include/header.jsp"%>
<c:set var="cart" value="${cartForm.cart}" />
<h1>Carrito ${cart.id}</h1>
<form:form modelAttribute="cartForm" action="${pageContext.request.contextPath}/cart/edit" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p>Fecha: <fmt:formatDate value="${cart.date}" pattern="dd/MM/yyyy" /> &middot; Usuario: ${fn:escapeXml(cart.user.login)}
		(${fn:escapeXml(cart.user.customer.names)}) &middot; Estado: <strong>${cart.stateCart.name}</strong>, ${cart.stateCart.description}</p>
	<table>
		<tr><th>Publicación</th><th>Cantidad</th><th>Total</th></tr>
		<c:forEach items="${cart.cartPublications}" var="cp">
			<tr><td>${fn:escapeXml(cp.publication.title)}</td><td>${cp.quantity}</td>
				<td><fmt:formatNumber value="${cp.total}" minFractionDigits="2" maxFractionDigits="2" /></td></tr>
		</c:forEach>
		<tr><th colspan="2">Total</th><th><fmt:formatNumber value="${cart.total}" minFractionDigits="2" maxFractionDigits="2" /></th></tr>
	</table>
	<p>Modo de pago: ${fn:escapeXml(cart.paymentMode.name)}
		<c:if test="${not empty cart.paymentMPData.collectionId}">&middot; Mercado Pago: pago ${fn:escapeXml(cart.paymentMPData.collectionId)},
			${cart.paymentMPData.statusMP.description}</c:if></p>
	<c:if test="${not empty cart.shipping}">
		<p>Envío: ${fn:escapeXml(cart.shipping.shippingMode.name)}, el <fmt:formatDate value="${cart.shipping.dateSend}" pattern="dd/MM/yyyy" />,
			código de control ${fn:escapeXml(cart.shipping.controlCode)}</p>
	</c:if>
	<h2>Estados</h2>
	<table>
		<c:forEach items="${cart.cartStateLogs}" var="log">
			<tr><td><fmt:formatDate value="${log.date}" pattern="dd/MM/yyyy HH:mm" /></td><td>${log.stateCart.name}</td></tr>
		</c:forEach>
	</table>
	<c:if test="${cart.stateCart.confirmed and not empty cartForm.shippingModeList}">
		<h2>Aceptar o rechazar</h2>
		<p><label>Modo de envío</label><form:select path="shipping.shippingMode">
			<form:option value="" label="--" /><form:options items="${cartForm.shippingModeList}" itemValue="id" itemLabel="name" /></form:select></p>
		<p><label>Fecha de envío (dd/mm/aaaa)</label><form:input path="shipping.dateSend" /></p>
		<p><label>Código de control</label><form:input path="shipping.controlCode" /></p>
		<p><button type="submit" name="acceptOneCart">Aceptar</button> <button type="submit" name="rejectOneCart">Rechazar</button></p>
	</c:if>
	<h2>Comentarios</h2>
	<c:forEach items="${cart.comments}" var="comment">
		<p><fmt:formatDate value="${comment.date}" pattern="dd/MM/yyyy HH:mm" /> ${fn:escapeXml(comment.user.login)}: ${fn:escapeXml(comment.description)}
			<c:if test="${comment.hasAnswer}"><br>Respuesta: ${fn:escapeXml(comment.answer.description)}</c:if></p>
	</c:forEach>
	<p><form:textarea path="comment" rows="3" cols="60" /></p>
	<p><button type="submit" name="addComment">Comentar</button></p>
</form:form>
<%@ include file="include/footer.jsp"%>
