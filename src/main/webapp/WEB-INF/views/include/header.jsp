<%@ page contentType="text/html; charset=UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags"%>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form"%>
<%@ taglib prefix="sec" uri="http://www.springframework.org/security/tags"%>
<!DOCTYPE html>
<html lang="es">
<head>
<meta charset="UTF-8">
<title>Tienda</title>
<style>
body { font-family: sans-serif; margin: 0 2em 2em 2em; }
nav { background: #234; padding: .6em; margin: 0 -2em 1em -2em; }
nav a { color: #fff; margin-right: 1em; text-decoration: none; }
.ok { color: #060; } .error, .errors { color: #b00; }
table { border-collapse: collapse; } td, th { border: 1px solid #ccc; padding: .3em .6em; }
.columns { display: flex; gap: 2em; } .columns > div { flex: 1; }
label { display: inline-block; min-width: 12em; }
img.thumb { max-width: 200px; max-height: 150px; }
</style>
</head>
<body>
<%-- The flags come from CommonController; a page that has none shows every link. --%>
<c:set var="cartOn" value="${empty publicationToCartEnable or publicationToCartEnable}" />
<nav>
	<a href="<c:url value='/home'/>">Inicio</a>
	<a href="<c:url value='/publication/list'/>">Publicaciones</a>
	<a href="<c:url value='/contact'/>">Contacto</a>
	<a href="<c:url value='/home/about'/>">Acerca de</a>
	<sec:authorize access="isAnonymous()">
		<c:if test="${empty suscriptionEnable or suscriptionEnable}">
			<a href="<c:url value='/suscription/add'/>">Suscribirse</a>
		</c:if>
		<c:if test="${empty loginVisible or loginVisible}">
			<a href="<c:url value='/login'/>">Ingresar</a>
		</c:if>
	</sec:authorize>
	<sec:authorize access="isAuthenticated()">
		<a href="<c:url value='/comment/list/user'/>">Mis comentarios</a>
		<c:if test="${cartOn}">
			<a href="<c:url value='/cart/list'/>">Mi carrito</a>
			<a href="<c:url value='/cart/list?previous'/>">Mis compras</a>
		</c:if>
		<a href="<c:url value='/suscription/edit'><c:param name='lg'><sec:authentication property='name'/></c:param></c:url>">Mis datos</a>
		<sec:authorize access="hasAuthority('ADMIN')">
			<a href="<c:url value='/admin'/>">Administración</a>
		</sec:authorize>
		<a href="<c:url value='/logout'/>">Salir (<sec:authentication property="name" />)</a>
	</sec:authorize>
</nav>
<c:if test="${not empty SUCCESSFUL_MESSAGE}"><p class="ok"><spring:message code="${SUCCESSFUL_MESSAGE}" /></p></c:if>
<c:if test="${not empty NON_SUCCESSFUL_MESSAGE}"><p class="error"><spring:message code="${NON_SUCCESSFUL_MESSAGE}" /></p></c:if>
