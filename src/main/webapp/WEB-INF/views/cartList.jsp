<%@ include file="include/header.jsp"%>
<h1>Mis compras</h1>
<form:form modelAttribute="cartForm" action="${pageContext.request.contextPath}/cart/list" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Desde (dd/mm/aaaa)</label><form:input path="dateFrom" /></p>
	<p><label>Hasta (dd/mm/aaaa)</label><form:input path="dateTo" /></p>
	<p><button type="submit">Buscar</button></p>
</form:form>
<c:choose>
<c:when test="${empty cartForm.cartList}"><p>No hay compras en esas fechas.</p></c:when>
<c:otherwise>
<table>
	<tr><th>Carrito</th><th>Fecha</th><th>Estado</th><th>Artículos</th><th>Total</th></tr>
	<c:forEach items="${cartForm.cartList}" var="cart">
		<tr>
			<td><a href="<c:url value='/cart/show?id=${cart.id}'/>">${cart.id}</a></td>
			<td><fmt:formatDate value="${cart.date}" pattern="dd/MM/yyyy" /></td>
			<td>${cart.stateCart.name}</td><td>${cart.count}</td>
			<td><fmt:formatNumber value="${cart.total}" minFractionDigits="2" maxFractionDigits="2" /></td>
		</tr>
	</c:forEach>
</table>
</c:otherwise>
</c:choose>
<%@ include file="include/footer.jsp"%>
