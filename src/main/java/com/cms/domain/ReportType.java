/*
 * Enumerates the report kinds, each with a Spanish display title. One boolean check per kind lets
 * callers branch without comparing constants directly.
 */
package com.cms.domain;

public enum ReportType {

	TOTAL_PUBLICATION("Total Publicaciones Vendidas por mes"),
	COUNT_SALES_PUBLICATION("Cantidad Publicaciones Vendidas por Categoria"),
	COUNT_SUSCRIPTION("Cantidad Suscripciones por mes"),
	/**
	 * The title embeds StateCart.ACCEPT's label, so it reads "Detalle de Publicaciones por
	 * Producto (Aceptado)".
	 */
	DETAIL_PUBLICATIONS_PRODUCT("Detalle de Publicaciones por Producto (" + StateCart.ACCEPT.getName() + ")");
	
	private String name;

	private ReportType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public boolean isTotalPublication() {
		return equals(TOTAL_PUBLICATION);
	}
	
	public boolean isCountSalesPublication() {
		return equals(COUNT_SALES_PUBLICATION);
	}
	
	public boolean isCountSuscription() {
		return equals(COUNT_SUSCRIPTION);
	}
	
	public boolean isDetailPublication() {
		return equals(DETAIL_PUBLICATIONS_PRODUCT);
	}
	
	
	
}
