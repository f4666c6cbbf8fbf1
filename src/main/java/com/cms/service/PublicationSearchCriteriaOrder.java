/*
 * One sort instruction for a publication search: which available order to apply and in which
 * direction.
 */
package com.cms.service;

import java.io.Serializable;

public class PublicationSearchCriteriaOrder implements Serializable {

	private static final long serialVersionUID = -4180563494768885333L;
	private PublicationSearchCriteriaAvailableOrder order;
	/**
	 * Ascending unless setOrderAsc(false) is called; the only constructor takes just the order
	 * field.
	 */
	private boolean orderAsc = true;

	public PublicationSearchCriteriaOrder(PublicationSearchCriteriaAvailableOrder order) {
		this.order = order;
	}

	public PublicationSearchCriteriaAvailableOrder getOrder() {
		return order;
	}

	public void setOrder(PublicationSearchCriteriaAvailableOrder order) {
		this.order = order;
	}

	public boolean isOrderAsc() {
		return orderAsc;
	}

	public void setOrderAsc(boolean orderAsc) {
		this.orderAsc = orderAsc;
	}

}
