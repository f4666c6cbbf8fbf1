/*
 * Persists how and when a cart was sent: a shipping mode, a send date and a control code, none of
 * them required.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Shipping of an accepted cart
 */
@Entity
public class Shipping implements Serializable {

	private static final long serialVersionUID = -4434905722962542226L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Fetched with the shipping and not cascaded, so the mode must already be stored when a
	 * shipping is saved.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private ShippingMode shippingMode;

	/**
	 * Stored as a date only, so any time of day is dropped; form text binds with the
	 * day/month/four-digit-year pattern.
	 */
	@Temporal(TemporalType.DATE)
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date dateSend;

	private String controlCode;

	public Long getId() {
		return id;
	}

	public ShippingMode getShippingMode() {
		return shippingMode;
	}

	public void setShippingMode(ShippingMode shippingMode) {
		this.shippingMode = shippingMode;
	}

	public Date getDateSend() {
		return dateSend;
	}

	public void setDateSend(Date dateSend) {
		this.dateSend = dateSend;
	}

	public String getControlCode() {
		return controlCode;
	}

	public void setControlCode(String controlCode) {
		this.controlCode = controlCode;
	}
}
