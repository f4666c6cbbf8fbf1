/*
 * Lists the lifecycle states of a publication, each with a Spanish display label returned by
 * getName.
 */
package com.cms.domain;

public enum PublicationState {

	DRAFT("Borrador"), FINAL("Activa"), DELETED("Eliminado");

	private String name;

	private PublicationState(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
}
