<%@ include file="include/header.jsp"%>
<h1>Publicaciones</h1>
<form:form modelAttribute="publicationSearchForm" action="${pageContext.request.contextPath}/publication/list" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Texto</label><form:input path="textToSearch" /></p>
	<p><label>Categorías</label><form:checkboxes path="selectedCategories" items="${categoryList}" itemValue="id" itemLabel="name" /></p>
	<p><button type="submit" name="search">Buscar</button></p>
</form:form>
<p>Categorías:
	<c:forEach items="${categoryList}" var="cat">
		<c:if test="${empty cat.dateDeleted}"><a href="<c:url value='/publication/list?idcat=${cat.id}'/>"><c:out value="${cat.name}" /></a></c:if>
	</c:forEach>
</p>
<c:if test="${not empty publicationList}">
	<table>
		<tr><th>Título</th><th>Imagen</th><th>Valor</th><c:if test="${param.adm != null}"><th>Estado</th><th></th></c:if></tr>
		<c:forEach items="${publicationList}" var="p">
			<tr>
				<td><a href="<c:url value='/publication/show?id=${p.id}'/>"><c:out value="${p.title}" /></a></td>
				<td><c:if test="${p.hasImages}"><img class="thumb" src="<c:url value='/publication/image/${p.firstImage.id}'/>" alt=""></c:if></td>
				<td>$ <fmt:formatNumber value="${p.value}" minFractionDigits="2" maxFractionDigits="2" /></td>
				<c:if test="${param.adm != null}">
					<td><c:out value="${p.publicationState.name}" /></td>
					<td><a href="<c:url value='/publication/edit?id=${p.id}'/>">Editar</a></td>
				</c:if>
			</tr>
		</c:forEach>
	</table>
</c:if>
<c:if test="${publicationList != null and empty publicationList}"><p>No se encontraron publicaciones.</p></c:if>
<c:if test="${param.adm != null}"><p><a href="<c:url value='/publication/add'/>">Nueva publicación</a></p></c:if>
<%@ include file="include/footer.jsp"%>
