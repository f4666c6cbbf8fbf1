<%@ include file="include/header.jsp"%>
<h1>Ingresar</h1>
<c:if test="${param.error != null}"><p class="error">Usuario o contraseña incorrectos.</p></c:if>
<form action="<c:url value='/login'/>" method="post">
	<p><label for="username">Usuario</label><input id="username" name="username" type="text"></p>
	<p><label for="password">Contraseña</label><input id="password" name="password" type="password"></p>
	<p><button type="submit">Ingresar</button></p>
</form>
<%@ include file="include/footer.jsp"%>
