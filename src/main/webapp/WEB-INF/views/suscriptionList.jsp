<%@ include file="include/header.jsp"%>
<h1>Suscriptores</h1>
<form:form modelAttribute="suscriptionListForm" action="${pageContext.request.contextPath}/suscription/list" method="post">
	<p><label>Usuario o nombre</label><form:input path="textToSearch" /> <button type="submit">Buscar</button></p>
</form:form>
<c:if test="${not empty suscriptionList}">
	<table>
		<tr><th>Usuario</th><th>Nombre</th><th>Correo electrónico</th><th>Alta</th><th>Último ingreso</th><th></th></tr>
		<c:forEach items="${suscriptionList}" var="u">
			<tr>
				<td><c:out value="${u.login}" /></td>
				<td><c:out value="${u.customer.names}" /></td>
				<td><c:out value="${u.customer.mail}" /></td>
				<td><fmt:formatDate value="${u.date}" pattern="dd/MM/yyyy" /></td>
				<td><fmt:formatDate value="${u.lastLogin}" pattern="dd/MM/yyyy HH:mm" /></td>
				<td><a href="<c:url value='/suscription/show?id=${u.id}'/>">Ver</a> <a href="<c:url value='/suscription/edit?id=${u.id}'/>">Editar</a></td>
			</tr>
		</c:forEach>
	</table>
</c:if>
<c:if test="${suscriptionList ne null and empty suscriptionList}"><p>No se encontraron suscriptores.</p></c:if>
<%@ include file="include/footer.jsp"%>
