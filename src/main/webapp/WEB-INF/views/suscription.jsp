<%@ include file="include/header.jsp"%>
<h1>Suscribirse</h1>
<form:form modelAttribute="suscriptionForm" action="${pageContext.request.contextPath}/suscription/add" method="post" enctype="multipart/form-data">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Usuario</label><form:input path="user.login" /></p>
	<p><label>Contraseña</label><form:password path="password" /></p>
	<p><label>Repetir contraseña</label><form:password path="password2" /></p>
	<p><label>Nombre</label><form:input path="user.customer.name" /></p>
	<p><label>Apellido</label><form:input path="user.customer.surname" /></p>
	<p><label>Dirección</label><form:input path="user.customer.address" /></p>
	<p><label>Teléfono</label><form:input path="user.customer.phone" /></p>
	<p><label>Teléfono 2</label><form:input path="user.customer.phone2" /></p>
	<p><label>Correo electrónico</label><form:input path="user.customer.mail" /></p>
	<p><label>Correo electrónico 2</label><form:input path="user.customer.mail2" /></p>
	<p><label>Fecha de nacimiento (dd/mm/aaaa)</label><form:input path="user.customer.birthday" /></p>
	<p><label>Foto</label><input type="file" name="user.customer.file"></p>
	<p><button type="submit">Suscribirse</button></p>
</form:form>
<%@ include file="include/footer.jsp"%>
