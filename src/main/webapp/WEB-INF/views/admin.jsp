<%@ include file="include/header.jsp"%>
<h1>Administración</h1>
<ul>
	<li><a href="<c:url value='/category/list'/>">Categorías</a> (<a href="<c:url value='/category/add'/>">nueva</a>)</li>
	<li><a href="<c:url value='/publication/list?adm'/>">Mis publicaciones</a> (<a href="<c:url value='/publication/add'/>">nueva</a>)</li>
	<li><a href="<c:url value='/comment/list'/>">Comentarios para responder</a></li>
	<li><a href="<c:url value='/cart/list/toaccept'/>">Carritos para aceptar</a></li>
	<li><a href="<c:url value='/paymentmode/show'/>">Modos de pago</a></li>
	<li><a href="<c:url value='/shipping/list'/>">Modos de envío</a></li>
	<li><a href="<c:url value='/person/show'/>">Personas</a></li>
	<li><a href="<c:url value='/suscription/list'/>">Suscriptores</a></li>
	<li><a href="<c:url value='/report/list'/>">Reportes</a></li>
</ul>
<%@ include file="include/footer.jsp"%>
