<%@ include file="include/header.jsp"%>
<c:set var="p" value="${publicationForm.publication}" />
<h1><c:out value="${p.title}" /></h1>
<%-- addComment redirects with the message as a parameter --%>
<c:if test="${not empty param.SUCCESSFUL_MESSAGE}"><p class="ok"><spring:message code="successful.message" /></p></c:if>
<p>Categoría: <c:out value="${p.category.name}" /></p>
<div>${p.description}</div>
<p>Valor: $ <fmt:formatNumber value="${p.value}" minFractionDigits="2" maxFractionDigits="2" /></p>
<p>Disponibilidad: <c:choose><c:when test="${p.hasAvailability}"><c:out value="${p.availability}" /> unidades</c:when><c:otherwise>sin unidades</c:otherwise></c:choose></p>
<c:forEach items="${p.images}" var="img">
	<img class="thumb" src="<c:url value='/publication/image/${img.id}'/>" alt="<c:out value='${img.name}' />">
</c:forEach>
<c:if test="${p.hasFilesWihtOutImages}">
	<h2>Archivos</h2>
	<ul>
		<c:forEach items="${p.filesPublicationWithoutImages}" var="f">
			<li><a href="<c:url value='/publication/file/${f.id}'/>"><c:out value="${f.name}" /></a></li>
		</c:forEach>
	</ul>
</c:if>
<sec:authorize access="isAuthenticated()">
	<form:form modelAttribute="publicationForm" action="${pageContext.request.contextPath}/publication/show" method="post">
		<form:errors path="*" element="div" cssClass="errors" />
		<c:if test="${publicationToCartEnable and p.hasAvailability}">
			<p><button type="submit" name="addToCart">Agregar al carrito</button></p>
		</c:if>
		<p><label>Comentario</label><form:textarea path="comment" rows="3" cols="60" /></p>
		<p><button type="submit" name="addComment">Comentar</button></p>
	</form:form>
</sec:authorize>
<h2>Comentarios</h2>
<c:forEach items="${p.comments}" var="c">
	<div>
		<p><b><c:out value="${c.user.login}" /></b> (<fmt:formatDate value="${c.date}" pattern="dd/MM/yyyy HH:mm" />): <c:out value="${c.description}" /></p>
		<c:if test="${c.hasAnswer}"><p>Respuesta: <c:out value="${c.answer.description}" /></p></c:if>
	</div>
</c:forEach>
<c:if test="${empty p.comments}"><p>Sin comentarios.</p></c:if>
<%@ include file="include/footer.jsp"%>
