<%@ include file="include/header.jsp"%>
<h1>Comentarios para responder</h1>
<form:form modelAttribute="commentForm" action="${pageContext.request.contextPath}/comment/add" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<c:forEach items="${commentForm.publications}" var="p" varStatus="ps">
		<h2><a href="<c:url value='/publication/show?id=${p.id}'/>"><c:out value="${p.title}" /></a></h2>
		<c:forEach items="${p.comments}" var="c" varStatus="cs">
			<c:if test="${c.hasAnswer and empty c.answer.id}">
				<p><b><c:out value="${c.user.login}" /></b> (<fmt:formatDate value="${c.date}" pattern="dd/MM/yyyy HH:mm" />): <c:out value="${c.description}" /></p>
				<p><label>Respuesta</label><form:textarea path="publications[${ps.index}].comments[${cs.index}].answer.description" rows="3" cols="60" /></p>
			</c:if>
		</c:forEach>
	</c:forEach>
	<c:choose>
		<c:when test="${empty commentForm.publications}"><p>No hay comentarios sin responder.</p></c:when>
		<c:otherwise><p><button type="submit" name="saveComments">Guardar respuestas</button></p></c:otherwise>
	</c:choose>
</form:form>
<%@ include file="include/footer.jsp"%>
