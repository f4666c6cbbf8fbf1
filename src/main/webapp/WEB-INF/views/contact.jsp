<%@ include file="include/header.jsp"%>
<h1>Contacto</h1>
<form:form modelAttribute="contactForm" action="${pageContext.request.contextPath}/contact" method="post">
	<p><label>Nombre</label><form:input path="name" /> <form:errors path="name" cssClass="errors" /></p>
	<p><label>Correo electrónico</label><form:input path="email" /> <form:errors path="email" cssClass="errors" /></p>
	<p><label>Teléfono</label><form:input path="phone" /> <form:errors path="phone" cssClass="errors" /></p>
	<p><label>Asunto</label><form:input path="subject" /> <form:errors path="subject" cssClass="errors" /></p>
	<p><label>Mensaje</label><form:textarea path="msg" rows="6" cols="60" /> <form:errors path="msg" cssClass="errors" /></p>
	<p><button type="submit">Enviar</button></p>
</form:form>
<%@ include file="include/footer.jsp"%>
