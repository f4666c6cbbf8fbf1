<%@ include file="include/header.jsp"%>
<c:set var="u" value="${suscriptionForm.user}" />
<h1>Suscriptor <c:out value="${u.login}" /></h1>
<c:if test="${not empty u.customer.photo}"><img class="thumb" src="<c:url value='/publication/image/${u.customer.photo.id}'/>" alt=""></c:if>
<table>
	<tr><th>Nombre</th><td><c:out value="${u.customer.names}" /></td></tr>
	<tr><th>Dirección</th><td><c:out value="${u.customer.address}" /></td></tr>
	<tr><th>Teléfonos</th><td><c:out value="${u.customer.phone}" /> <c:out value="${u.customer.phone2}" /></td></tr>
	<tr><th>Correos electrónicos</th><td><c:out value="${u.customer.mail}" /> <c:out value="${u.customer.mail2}" /></td></tr>
	<tr><th>Fecha de nacimiento</th><td><fmt:formatDate value="${u.customer.birthday}" pattern="dd/MM/yyyy" /></td></tr>
	<tr><th>Alta</th><td><fmt:formatDate value="${u.date}" pattern="dd/MM/yyyy" /></td></tr>
	<tr><th>Último ingreso</th><td><fmt:formatDate value="${u.lastLogin}" pattern="dd/MM/yyyy HH:mm" /></td></tr>
	<tr><th>Roles</th><td><c:forEach items="${suscriptionForm.selectedRols}" var="r">${r.name} </c:forEach></td></tr>
</table>
<p><a href="<c:url value='/suscription/edit?id=${u.id}'/>">Editar</a> <a href="<c:url value='/suscription/list'/>">Volver</a></p>
<%@ include file="include/footer.jsp"%>
