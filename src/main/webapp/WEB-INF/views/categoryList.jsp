<%@ include file="include/header.jsp"%>
<h1>Categorías</h1>
<spring:hasBindErrors name="categoryForm">
	<div class="errors"><c:forEach items="${errors.allErrors}" var="e"><p><spring:message message="${e}" /></p></c:forEach></div>
</spring:hasBindErrors>
<table>
	<tr><th>Nombre</th><th>Imagen</th><th>Estado</th><th></th></tr>
	<c:forEach items="${categoryList}" var="cat">
		<tr>
			<td><c:out value="${cat.name}" /></td>
			<td><c:if test="${not empty cat.filePublication}"><img class="thumb" src="<c:url value='/publication/image/${cat.filePublication.id}'/>" alt=""></c:if></td>
			<td><c:choose><c:when test="${empty cat.dateDeleted}">Activa</c:when><c:otherwise>Eliminada el <fmt:formatDate value="${cat.dateDeleted}" pattern="dd/MM/yyyy" /></c:otherwise></c:choose></td>
			<td><a href="<c:url value='/category/edit?id=${cat.id}'/>">Editar</a></td>
		</tr>
	</c:forEach>
</table>
<p><a href="<c:url value='/category/add'/>">Nueva categoría</a></p>
<%@ include file="include/footer.jsp"%>
