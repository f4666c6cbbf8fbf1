<%@ include file="include/header.jsp"%>
<c:set var="p" value="${publicationForm.publication}" />
<h1>Publicación</h1>
<form:form modelAttribute="publicationForm" action="${pageContext.request.contextPath}/publication/add" method="post" enctype="multipart/form-data">
	<p><label>Título</label><form:input path="publication.title" size="60" /> <form:errors path="publication.title" cssClass="errors" /></p>
	<p><label>Descripción (HTML)</label><form:textarea path="publication.description" rows="8" cols="60" /> <form:errors path="publication.description" cssClass="errors" /></p>
	<p><label>Código interno</label><form:input path="publication.internalCode" /> <form:errors path="publication.internalCode" cssClass="errors" /></p>
	<p><label>Categoría</label><form:select path="publication.category" items="${publicationForm.categoryFiltered}" itemValue="id" itemLabel="name" /> <form:errors path="publication.category" cssClass="errors" /></p>
	<p><label>Estado</label><form:select path="publication.publicationState" items="${publicationStateList}" itemLabel="name" /> <form:errors path="publication.publicationState" cssClass="errors" /></p>
	<p><label>Importancia</label><form:select path="publication.importance" items="${publicationImportanceList}" itemLabel="name" /> <form:errors path="publication.importance" cssClass="errors" /></p>
	<p><label>Valor</label><form:input path="publication.value" /> <form:errors path="publication.value" cssClass="errors" /></p>
	<p><label>Disponibilidad</label><form:input path="publication.availability" /> <form:errors path="publication.availability" cssClass="errors" /></p>
	<p><label>Agregar archivos</label><input type="file" name="publication.files" multiple></p>
	<c:if test="${not empty p.filesPublication}">
		<c:set var="ids" value="" />
		<table>
			<tr><th>Id</th><th>Archivo</th><th>Orden</th><th>Borrar</th></tr>
			<c:forEach items="${p.images}" var="f">
				<c:set var="ids" value="${ids}${empty ids ? '' : ','}${f.id}" />
				<tr><td>${f.id}</td><td><img class="thumb" src="<c:url value='/publication/image/${f.id}'/>" alt=""> <c:out value="${f.name}" /></td><td>${f.order}</td><td><form:checkbox path="selectedFiles" value="${f.id}" /></td></tr>
			</c:forEach>
			<c:forEach items="${p.filesPublicationWithoutImages}" var="f">
				<c:set var="ids" value="${ids}${empty ids ? '' : ','}${f.id}" />
				<tr><td>${f.id}</td><td><a href="<c:url value='/publication/file/${f.id}'/>"><c:out value="${f.name}" /></a></td><td>${f.order}</td><td><form:checkbox path="selectedFiles" value="${f.id}" /></td></tr>
			</c:forEach>
		</table>
		<p><label>Orden (ids separados por coma)</label><input name="reorderFiles" value="${ids}" size="40"></p>
	</c:if>
	<p><button type="submit" name="save">Guardar</button></p>
</form:form>
<c:if test="${not empty p.id}"><p><a href="<c:url value='/publication/show?id=${p.id}'/>">Ver publicación</a></p></c:if>
<p><a href="<c:url value='/publication/list?adm'/>">Mis publicaciones</a></p>
<%@ include file="include/footer.jsp"%>
