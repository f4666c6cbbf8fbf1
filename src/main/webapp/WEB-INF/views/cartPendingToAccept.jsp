<%@ include file="include/header.jsp"%>
<h1>Carritos para aceptar</h1>
<form:form modelAttribute="cartPendingToAcceptForm" action="${pageContext.request.contextPath}/cart/edit" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Usuario</label><form:input path="searchByUser" /></p>
	<p><label>Estados</label><form:checkboxes path="selectedStatesCart" items="${cartPendingToAcceptForm.statesCart}" itemLabel="name" /></p>
	<p><button type="submit" name="listByUser">Buscar</button></p>
</form:form>
<c:choose>
<c:when test="${not cartPendingToAcceptForm.hasCarts}"><p>No hay carritos.</p></c:when>
<c:otherwise>
<table>
	<tr><th>Carrito</th><th>Fecha</th><th>Usuario</th><th>Estado</th><th>Modo de pago</th><th>Total</th></tr>
	<c:forEach items="${cartPendingToAcceptForm.carts}" var="cart">
		<tr>
			<td><a href="<c:url value='/cart/show?id=${cart.id}'/>">${cart.id}</a></td>
			<td><fmt:formatDate value="${cart.date}" pattern="dd/MM/yyyy" /></td>
			<td>${fn:escapeXml(cart.user.login)}</td><td>${cart.stateCart.name}</td>
			<td>${fn:escapeXml(cart.paymentMode.name)}</td>
			<td><fmt:formatNumber value="${cart.total}" minFractionDigits="2" maxFractionDigits="2" /></td>
		</tr>
	</c:forEach>
</table>
</c:otherwise>
</c:choose>
<%@ include file="include/footer.jsp"%>
