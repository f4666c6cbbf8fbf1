<%@ include file="include/header.jsp"%>
<h1>Bienvenido</h1>
<section>
	<h2>Destacados</h2>
	<c:forEach items="${listSlide}" var="p">
		<div>
			<c:if test="${p.hasImages}"><img class="thumb" src="<c:url value='/publication/image/${p.firstImage.id}'/>" alt=""></c:if>
			<a href="<c:url value='/publication/show?id=${p.id}'/>"><c:out value="${p.title}" /></a>
		</div>
	</c:forEach>
	<c:if test="${empty listSlide}"><p>No hay publicaciones destacadas.</p></c:if>
</section>
<div class="columns">
	<c:forEach items="${[listPub1, listPub2, listPub3]}" var="column">
		<div>
			<c:forEach items="${column}" var="p">
				<article>
					<h3><a href="<c:url value='/publication/show?id=${p.id}'/>"><c:out value="${p.title}" /></a></h3>
					<c:if test="${p.hasImages}"><img class="thumb" src="<c:url value='/publication/image/${p.firstImage.id}'/>" alt=""></c:if>
					<p><c:out value="${p.descriptionTextTruncate}" /></p>
					<p>$ <fmt:formatNumber value="${p.value}" minFractionDigits="2" maxFractionDigits="2" /></p>
				</article>
			</c:forEach>
		</div>
	</c:forEach>
</div>
<%@ include file="include/footer.jsp"%>
