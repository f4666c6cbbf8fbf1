<%@ include file="include/header.jsp"%>
<h1>Reportes</h1>
<form:form modelAttribute="reportForm" action="${pageContext.request.contextPath}/report/list" method="post">
	<form:errors path="*" element="div" cssClass="errors" />
	<p><label>Año</label><form:select path="year" items="${reportForm.years}" /></p>
	<p><label>Desde el mes</label><form:select path="monthFrom" items="${reportForm.monthOfYears}" itemLabel="monthName" /></p>
	<p><label>Hasta el mes</label><form:select path="monthTo" items="${reportForm.monthOfYears}" itemLabel="monthName" /></p>
	<p><label>Reporte</label><form:select path="reportTypeSelect" items="${reportForm.reportTypes}" itemLabel="name" /></p>
	<p><button type="submit">Ver</button></p>
</form:form>
<c:forEach items="${[dtoSumTotalByMonth, dtoCountSalesByPublication, dtoQuatityBySuscription]}" var="dto">
	<c:if test="${not empty dto}">
		<h2><c:out value="${dto.title}" /></h2>
		<c:set var="max" value="${0}" />
		<c:forEach items="${dto.totals}" var="e"><c:if test="${e.value > max}"><c:set var="max" value="${e.value}" /></c:if></c:forEach>
		<table>
			<c:forEach items="${dto.totals}" var="e">
				<tr><th><c:out value="${e.key}" /></th><td><fmt:formatNumber value="${e.value}" maxFractionDigits="2" /></td>
					<td style="width:20em"><div style="background:#47a;height:1em;width:${max > 0 ? e.value * 100 / max : 0}%"></div></td></tr>
			</c:forEach>
		</table>
	</c:if>
</c:forEach>
<c:if test="${not empty dtoDetailPublicationByProduct}">
	<h2>Detalle de publicaciones vendidas por producto</h2>
	<table>
		<tr><th>Publicación</th><th>Cantidad</th><th>Total</th></tr>
		<c:forEach items="${dtoDetailPublicationByProduct.listPublications}" var="d">
			<tr><td><c:out value="${d.name}" /></td><td>${d.count}</td><td>$ <fmt:formatNumber value="${d.total}" minFractionDigits="2" maxFractionDigits="2" /></td></tr>
		</c:forEach>
		<tr><th>Total</th><th>${dtoDetailPublicationByProduct.count}</th><th>$ <fmt:formatNumber value="${dtoDetailPublicationByProduct.total}" minFractionDigits="2" maxFractionDigits="2" /></th></tr>
	</table>
</c:if>
<%@ include file="include/footer.jsp"%>
