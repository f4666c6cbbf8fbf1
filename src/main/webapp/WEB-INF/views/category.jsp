<%@ include file="include/header.jsp"%>
<h1>Categoría</h1>
<form:form modelAttribute="categoryForm" action="${pageContext.request.contextPath}/category/add" method="post" enctype="multipart/form-data">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Nombre</label><form:input path="category.name" /></p>
	<c:if test="${not empty categoryForm.category.filePublication}">
		<p><img class="thumb" src="<c:url value='/publication/image/${categoryForm.category.filePublication.id}'/>" alt=""></p>
	</c:if>
	<p><label>Imagen</label><input type="file" name="category.file"></p>
	<p>
		<button type="submit" name="save">Guardar</button>
		<c:if test="${not empty categoryForm.category.id and empty categoryForm.category.dateDeleted}"><button type="submit" name="remove">Eliminar</button></c:if>
	</p>
</form:form>
<p><a href="<c:url value='/category/list'/>">Volver a la lista</a></p>
<%@ include file="include/footer.jsp"%>
