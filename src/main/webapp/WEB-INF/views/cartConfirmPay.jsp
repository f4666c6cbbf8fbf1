<%@ include file="include/header.jsp"%>
<c:set var="cart" value="${cartForm.cart}" />
<h1>Confirmar y pagar</h1>
<form:form modelAttribute="cartForm" action="${pageContext.request.contextPath}/cart/add" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p>Carrito ${cart.id}, estado: ${cart.stateCart.name}</p>
	<table>
		<tr><th>Publicación</th><th>Cantidad</th><th>Total</th></tr>
		<c:forEach items="${cart.cartPublications}" var="cp">
			<tr><td>${fn:escapeXml(cp.publication.title)}</td><td>${cp.quantity}</td>
				<td><fmt:formatNumber value="${cp.total}" minFractionDigits="2" maxFractionDigits="2" /></td></tr>
		</c:forEach>
		<tr><th colspan="2">Total</th><th><fmt:formatNumber value="${cart.total}" minFractionDigits="2" maxFractionDigits="2" /></th></tr>
	</table>
	<p>Modo de pago: ${fn:escapeXml(cart.paymentMode.name)} (${cart.paymentMode.paymentType.name})</p>
	<c:choose>
	<c:when test="${cart.stateCart.inProgress}">
		<p><button type="submit" name="confirm">Confirmar la compra</button></p>
	</c:when>
	<c:when test="${cart.stateCart.confirmed and cart.paymentMode.paymentType.mercadoPago}">
		<p><a href="${fn:escapeXml(cart.paymentMPData.initPoint)}" target="_blank">Pagar con Mercado Pago</a></p>
		<p>Al terminar el pago, copie aquí el resultado que le muestra Mercado Pago:</p>
		<p><form:textarea path="jsonMP" rows="4" cols="80" /></p>
		<p><button type="submit" name="payment">Registrar el pago</button></p>
	</c:when>
	<c:when test="${cart.stateCart.confirmed}">
		<p><button type="submit" name="payment">Pagar</button></p>
	</c:when>
	</c:choose>
</form:form>
<%@ include file="include/footer.jsp"%>
