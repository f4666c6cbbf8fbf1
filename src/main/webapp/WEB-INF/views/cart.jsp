<%@ include file="include/header.jsp"%>
<h1>Mi carrito</h1>
<c:choose>
<c:when test="${empty cartForm.cart}">
	<p>No tiene un carrito en curso. Agregue publicaciones desde el <a href="<c:url value='/publication/list'/>">catálogo</a>.</p>
</c:when>
<c:otherwise>
<form:form modelAttribute="cartForm" action="${pageContext.request.contextPath}/cart/add" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p>Carrito ${cartForm.cart.id}, estado: ${cartForm.cart.stateCart.name}</p>
	<table>
		<tr><th></th><th>Publicación</th><th>Cantidad</th><th>Total</th></tr>
		<c:forEach items="${cartForm.cart.cartPublications}" var="cp">
			<tr>
				<td><form:checkbox path="selectedPublications" value="${cp.id}" /></td>
				<td><a href="<c:url value='/publication/show?id=${cp.publication.id}'/>">${fn:escapeXml(cp.publication.title)}</a></td>
				<td>${cp.quantity}</td>
				<td><fmt:formatNumber value="${cp.total}" minFractionDigits="2" maxFractionDigits="2" /></td>
			</tr>
		</c:forEach>
		<tr><th colspan="3">Total del carrito</th><th><fmt:formatNumber value="${cartForm.cart.total}" minFractionDigits="2" maxFractionDigits="2" /></th></tr>
	</table>
	<p><button type="submit" name="removePub">Quitar las seleccionadas</button></p>
	<p><label>Modo de pago</label><form:select path="cart.paymentMode" items="${cartForm.paymentsModeList}" itemValue="id" itemLabel="name" /></p>
	<p><button type="submit" name="goToConfirmation">Ir a confirmar</button> <button type="submit" name="cancel">Cancelar el carrito</button></p>
</form:form>
</c:otherwise>
</c:choose>
<%@ include file="include/footer.jsp"%>
