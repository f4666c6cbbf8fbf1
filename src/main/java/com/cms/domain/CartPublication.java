/*
 * Persists one line of a cart: a publication reference, a quantity and a stored line total
 * recomputed whenever the quantity is set. maxQuantity is transient and never reaches the
 * database.
 */
package com.cms.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A publication in a cart, with its quantity and its total (summed by the reports)
 */
@Entity
@Table(name = "cart_publication")
public class CartPublication implements Serializable {

	private static final long serialVersionUID = -1148032919339478519L;

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne(fetch = FetchType.EAGER)
	private Publication publication;

	private Integer quantity;

	private Double sumTotal;

	@Transient
	private Integer maxQuantity;

	public Long getId() {
		return id;
	}

	public Publication getPublication() {
		return publication;
	}

	public void setPublication(Publication publication) {
		this.publication = publication;
	}

	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * Requires publication to be set first and quantity to be non-null, otherwise the
	 * multiplication throws NullPointerException; for example quantity 3 with a publication value
	 * of 12.5 stores 37.5.
	 */
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
		this.sumTotal = quantity * publication.getValue();
	}

	public Integer getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	/**
	 * Returns 0 for a line whose quantity was never set, so line totals can be added up without
	 * null checks.
	 */
	public double getTotal() {
		return sumTotal == null ? 0 : sumTotal;
	}

	/**
	 * Identity is the database id: unsaved lines all hash to 0 and equal only themselves.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CartPublication other = (CartPublication) obj;
		return id != null && id.equals(other.id);
	}
}
