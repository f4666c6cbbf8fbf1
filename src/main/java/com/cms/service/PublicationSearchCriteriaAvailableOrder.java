/*
 * Enumerates the permitted sort orders for a publication search, each tied to the property name
 * sorted on; DATE sorts on "date".
 */
package com.cms.service;

public enum PublicationSearchCriteriaAvailableOrder {

	DATE("date");

	private String fieldName;

	private PublicationSearchCriteriaAvailableOrder(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
