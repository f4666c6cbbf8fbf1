<%@ include file="include/header.jsp"%>
<h1>Acerca de</h1>
<p>Tienda en línea: catálogo de publicaciones, carrito de compras con pago por Mercado Pago u otro medio, y administración del comercio.</p>
<%@ include file="include/footer.jsp"%>
