<%@ include file="include/header.jsp"%>
<h1>Personas</h1>
<table>
	<tr><th>Nombre</th><th>Dirección</th><th>Teléfono</th><th>Correo electrónico</th></tr>
	<c:forEach items="${personList}" var="p">
		<tr><td><c:out value="${p.names}" /></td><td><c:out value="${p.address}" /></td><td><c:out value="${p.phone}" /></td><td><c:out value="${p.mail}" /></td></tr>
	</c:forEach>
</table>
<h2>Nueva persona</h2>
<form:form modelAttribute="personForm" action="${pageContext.request.contextPath}/person/add" method="post">
	<p><label>Nombre</label><form:input path="name" /> <form:errors path="name" cssClass="error" /></p>
	<p><label>Apellido</label><form:input path="surname" /> <form:errors path="surname" cssClass="error" /></p>
	<p><label>Dirección</label><form:input path="address" /></p>
	<p><label>Teléfono</label><form:input path="phone" /></p>
	<p><label>Correo electrónico</label><form:input path="mail" /></p>
	<p><label>Fecha de nacimiento (dd/mm/aaaa)</label><form:input path="birthday" /> <form:errors path="birthday" cssClass="error" /></p>
	<p><button type="submit">Guardar</button></p>
</form:form>
<%@ include file="include/footer.jsp"%>
