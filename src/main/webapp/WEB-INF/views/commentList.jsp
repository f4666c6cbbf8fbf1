<%@ include file="include/header.jsp"%>
<h1>Mis comentarios</h1>
<sec:authentication property="name" var="me" />
<c:forEach items="${commentForm.publications}" var="p">
	<h2><a href="<c:url value='/publication/show?id=${p.id}'/>"><c:out value="${p.title}" /></a></h2>
	<c:forEach items="${p.comments}" var="c">
		<c:if test="${c.user.login == me}">
			<p>(<fmt:formatDate value="${c.date}" pattern="dd/MM/yyyy HH:mm" />) <c:out value="${c.description}" /></p>
			<p>Respuesta: <c:choose><c:when test="${c.hasAnswer}"><c:out value="${c.answer.description}" /></c:when><c:otherwise>sin respuesta todavía</c:otherwise></c:choose></p>
		</c:if>
	</c:forEach>
</c:forEach>
<c:if test="${empty commentForm.publications}"><p>No hay comentarios.</p></c:if>
<%@ include file="include/footer.jsp"%>
