<%@ include file="include/header.jsp"%>
<h1>Error</h1>
<p class="error">Ocurrió un error al procesar su pedido. Intente nuevamente.</p>
<%@ include file="include/footer.jsp"%>
