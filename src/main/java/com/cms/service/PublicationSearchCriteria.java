/*
 * Serializable holder for publication search filters: free text, categories, importance levels and
 * sort orders. Callers fill it through the constructor, setters or addOrder. Nothing here
 * validates or combines the filters.
 */
package com.cms.service;

import com.cms.domain.Category;
import com.cms.domain.ImportancePublication;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublicationSearchCriteria implements Serializable {

	private static final long serialVersionUID = -2678495328124371303L;

	private String textToSearch;
	/**
	 * Unlike the two sets, categories starts as null unless it is set through the constructor or
	 * the setter.
	 */
	private List<Category> categories;
	private Set<ImportancePublication> importancesPublication = new HashSet<>();
	/**
	 * A HashSet gives no defined iteration order. Because PublicationSearchCriteriaOrder does not
	 * override equals, two orders on the same field are both kept.
	 */
	private Set<PublicationSearchCriteriaOrder> orders = new HashSet<>();

	public PublicationSearchCriteria() {
	}

	public PublicationSearchCriteria(String textToSearch, List<Category> category) {
		super();
		this.textToSearch = textToSearch;
		setCategories(category);
	}

	public String getTextToSearch() {
		return textToSearch;
	}

	public void setTextToSearch(String textToSearch) {
		this.textToSearch = textToSearch;
	}

	public Set<PublicationSearchCriteriaOrder> getOrders() {
		return orders;
	}

	public void setOrders(Set<PublicationSearchCriteriaOrder> orders) {
		this.orders = orders;
	}

	/**
	 * Fails if setOrders has replaced the set with null.
	 */
	public void addOrder(PublicationSearchCriteriaOrder order) {
		orders.add(order);
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> category) {
		this.categories = category;
	}

	public Set<ImportancePublication> getImportancesPublication() {
		return importancesPublication;
	}

	public void setImportancesPublication(Set<ImportancePublication> importancesPublication) {
		this.importancesPublication = importancesPublication;
	}
	
	
}
