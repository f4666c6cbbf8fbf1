/*
 * Carries the search input for publications: free text, the chosen categories and an ordering
 * constant. All three start null and nothing here supplies a default for any of them.
 */
package com.cms.controler;

import com.cms.domain.Category;
import com.cms.service.PublicationSearchCriteriaAvailableOrder;

import java.io.Serializable;
import java.util.List;

public class PublicationSearchForm implements Serializable {

	private static final long serialVersionUID = 3046542467437431920L;

	private String textToSearch;
	private List<Category> selectedCategories;
	/**
	 * The constant's getFieldName gives the property to sort on; DATE maps to "date".
	 */
	private PublicationSearchCriteriaAvailableOrder order;

	public String getTextToSearch() {
		return textToSearch;
	}

	public void setTextToSearch(String textToSearch) {
		this.textToSearch = textToSearch;
	}

	public List<Category> getSelectedCategories() {
		return selectedCategories;
	}

	public void setSelectedCategories(List<Category> selectedCategories) {
		this.selectedCategories = selectedCategories;
	}

	public PublicationSearchCriteriaAvailableOrder getOrder() {
		return order;
	}

	public void setOrder(PublicationSearchCriteriaAvailableOrder order) {
		this.order = order;
	}
}
