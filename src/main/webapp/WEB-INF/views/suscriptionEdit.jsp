<%@ include file="include/header.jsp"%>
<h1>Datos del suscriptor <c:out value="${suscriptionForm.user.login}" /></h1>
<c:if test="${not empty suscriptionForm.user.customer.photo}"><img class="thumb" src="<c:url value='/publication/image/${suscriptionForm.user.customer.photo.id}'/>" alt=""></c:if>
<form:form modelAttribute="suscriptionForm" action="${pageContext.request.contextPath}/suscription/edit" method="post" enctype="multipart/form-data">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Usuario</label><form:input path="user.login" /></p>
	<p><label>Nombre</label><form:input path="user.customer.name" /></p>
	<p><label>Apellido</label><form:input path="user.customer.surname" /></p>
	<p><label>Dirección</label><form:input path="user.customer.address" /></p>
	<p><label>Teléfono</label><form:input path="user.customer.phone" /></p>
	<p><label>Teléfono 2</label><form:input path="user.customer.phone2" /></p>
	<p><label>Correo electrónico</label><form:input path="user.customer.mail" /></p>
	<p><label>Correo electrónico 2</label><form:input path="user.customer.mail2" /></p>
	<p><label>Fecha de nacimiento (dd/mm/aaaa)</label><form:input path="user.customer.birthday" /></p>
	<p><label>Foto</label><input type="file" name="user.customer.file"></p>
	<p><label>Nueva contraseña</label><form:password path="password" /></p>
	<p><label>Repetir contraseña</label><form:password path="password2" /></p>
	<sec:authorize access="hasAuthority('ADMIN')">
		<p><label>Roles</label><form:checkboxes path="selectedRols" items="${suscriptionForm.rolList}" itemLabel="name" /></p>
	</sec:authorize>
	<p><button type="submit" name="editUserSuscription">Guardar</button></p>
</form:form>
<%@ include file="include/footer.jsp"%>
