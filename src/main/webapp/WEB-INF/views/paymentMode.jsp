<%@ include file="include/header.jsp"%>
<h1>Modos de pago</h1>
<table>
	<tr><th>Nombre</th><th>Descripción</th><th>Tipo</th><th></th></tr>
	<c:forEach items="${paymentModeList}" var="pm">
		<tr><td><c:out value="${pm.name}" /></td><td><c:out value="${pm.description}" /></td><td>${pm.paymentType.name}</td>
			<td><a href="<c:url value='/paymentmode/edit?id=${pm.id}'/>">Editar</a></td></tr>
	</c:forEach>
</table>
<h2><c:choose><c:when test="${empty paymentModeForm.id}">Nuevo modo de pago</c:when><c:otherwise>Editar modo de pago</c:otherwise></c:choose></h2>
<form:form modelAttribute="paymentModeForm" action="${pageContext.request.contextPath}/paymentmode/add" method="post">
	<form:hidden path="id" />
	<p><label>Nombre</label><form:input path="name" /> <form:errors path="name" cssClass="error" /></p>
	<p><label>Descripción</label><form:input path="description" /></p>
	<p><label>Tipo</label><form:select path="paymentType">
		<%-- Mercado Pago is offered only while no mode has it, and to the mode that has it --%>
		<c:if test="${paymentModeForm.paymentType.mercadoPago}"><form:option value="MERCADO_PAGO" label="${paymentModeForm.paymentType.name}" /></c:if>
		<form:options items="${paymentTypes}" itemLabel="name" />
	</form:select> <form:errors path="paymentType" cssClass="error" /></p>
	<p><button type="submit">Guardar</button> <a href="<c:url value='/paymentmode/show'/>">Nuevo</a></p>
</form:form>
<%@ include file="include/footer.jsp"%>
