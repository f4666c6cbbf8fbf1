<%@ include file="include/header.jsp"%>
<h1>Modos de envío</h1>
<table>
	<tr><th>Nombre</th><th>Descripción</th><th></th></tr>
	<c:forEach items="${shippingModeList}" var="sm">
		<tr><td><c:out value="${sm.name}" /></td><td><c:out value="${sm.description}" /></td>
			<td><a href="<c:url value='/shipping/edit?id=${sm.id}'/>">Editar</a></td></tr>
	</c:forEach>
</table>
<h2><c:choose><c:when test="${empty shippingForm.id}">Nuevo modo de envío</c:when><c:otherwise>Editar modo de envío</c:otherwise></c:choose></h2>
<form:form modelAttribute="shippingForm" action="${pageContext.request.contextPath}/shipping/add" method="post">
	<form:hidden path="id" />
	<p><label>Nombre</label><form:input path="name" /> <form:errors path="name" cssClass="error" /></p>
	<p><label>Descripción</label><form:input path="description" /></p>
	<p><button type="submit">Guardar</button> <a href="<c:url value='/shipping/list'/>">Nuevo</a></p>
</form:form>
<%@ include file="include/footer.jsp"%>
