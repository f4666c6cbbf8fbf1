/*
 * Records one cart state at a timestamp, linked to its cart by a many-to-one reference; the id is
 * generated and has no setter.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Each state that a cart had
 */
@Entity
public class CartStateLog implements Serializable {

	private static final long serialVersionUID = 5016911254432811371L;

	@Id
	@GeneratedValue
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	@ManyToOne
	private Cart cart;

	/**
	 * Stored as the constant's name, so reordering StateCart constants is harmless but renaming
	 * one leaves old rows without a matching constant.
	 */
	@Enumerated(EnumType.STRING)
	private StateCart stateCart;

	public Long getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public StateCart getStateCart() {
		return stateCart;
	}

	public void setStateCart(StateCart stateCart) {
		this.stateCart = stateCart;
	}
}
