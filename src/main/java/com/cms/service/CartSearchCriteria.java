/*
 * Collects the filters for a cart search (a date range, a user and a list of cart states) plus a
 * sort field name and direction.
 */
package com.cms.service;

import com.cms.domain.StateCart;
import com.cms.domain.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CartSearchCriteria implements Serializable {

	private static final long serialVersionUID = -5216540153312296498L;
	private Date dateFrom;
	private Date dateTo;
	private User user;
	/**
	 * Starts empty rather than null, so callers can add states straight away; setStateCart can
	 * still replace it with null.
	 */
	private List<StateCart> stateCart = new ArrayList<>();
	private String orderBy;
	/**
	 * Defaults to false, so the order is not descending unless set.
	 */
	private boolean orderDesc;

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<StateCart> getStateCart() {
		return stateCart;
	}

	public void setStateCart(List<StateCart> stateCart) {
		this.stateCart = stateCart;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(boolean orderDesc) {
		this.orderDesc = orderDesc;
	}
}
