/*
 * Backs the form for carts awaiting acceptance. It carries the carts to validate, a user search
 * text, the offered cart states and the chosen ones, plus two derived checks the view can query.
 * The @Valid set cascades validation to every cart.
 */
package com.cms.controler;

import com.cms.domain.Cart;
import com.cms.domain.StateCart;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;

public class CartPendingToAcceptForm implements Serializable {

	private static final long serialVersionUID = 6167328119874151670L;

	@Valid
	private Set<Cart> carts;
	private String searchByUser;
	private Set<StateCart> selectedStatesCart;
	private List<StateCart> statesCart;

	public CartPendingToAcceptForm() {
		super();
	}

	/**
	 * Copying the list into a HashSet drops its order and merges carts that are equal under Cart's
	 * equals. A null list throws NullPointerException.
	 */
	public CartPendingToAcceptForm(List<Cart> carts) {
		super();
		this.setCarts(new HashSet<>(carts));
	}

	public Set<Cart> getCarts() {
		return carts;
	}

	public void setCarts(Set<Cart> carts) {
		this.carts = carts;
	}

	public String getSearchByUser() {
		return searchByUser;
	}

	public void setSearchByUser(String searchByUser) {
		this.searchByUser = searchByUser;
	}

	public List<StateCart> getStatesCart() {
		return statesCart;
	}

	public void setStatesCart(List<StateCart> statesCart) {
		this.statesCart = statesCart;
	}

	public Set<StateCart> getSelectedStatesCart() {
		return selectedStatesCart;
	}

	public void setSelectedStatesCart(Set<StateCart> selectedStatesCart) {
		this.selectedStatesCart = selectedStatesCart;
	}

	public boolean isHasCarts() {
		return this.carts != null && !this.getCarts().isEmpty();
	}

	/**
	 * Returns true as soon as one cart's state reports confirmed; a null or empty set gives false
	 * without looping.
	 */
	public boolean isHasCartsPending() {
		if (CollectionUtils.isEmpty(this.getCarts())) {
			return false;
		}
		for (Cart c : carts) {
			if (c.getStateCart().isConfirmed()) {
				return true;
			}
		}
		return false;
	}
}
