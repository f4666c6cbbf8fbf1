/*
 * Stores one incoming Mercado Pago notification by its external identifier, with when it arrived,
 * when it was last checked and how many checks were made. attempts is an Integer and stays null
 * until set, so counting up needs a starting value first.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Notification (IPN) received from Mercado Pago
 */
@Entity
public class MercadoPagoNotification implements Serializable {

	private static final long serialVersionUID = 1946325410352906212L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Kept apart from the generated id; nothing here makes it unique, so the same notification
	 * identifier can be stored more than once.
	 */
	private String idNotification;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dateLastCheck;

	private Integer attempts;

	public Long getId() {
		return id;
	}

	public String getIdNotification() {
		return idNotification;
	}

	public void setIdNotification(String idNotification) {
		this.idNotification = idNotification;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDateLastCheck() {
		return dateLastCheck;
	}

	public void setDateLastCheck(Date dateLastCheck) {
		this.dateLastCheck = dateLastCheck;
	}

	public Integer getAttempts() {
		return attempts;
	}

	public void setAttempts(Integer attempts) {
		this.attempts = attempts;
	}
}
