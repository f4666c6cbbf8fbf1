/*
 * Holds the data of one Mercado Pago payment: the credentials, the item values sent with the init
 * point, the init point and preference id, and the collection data and raw response. Every field
 * is plain stored state; the only derived value is getStatusMP, which maps collectionStatus to a
 * StatusMP.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Data of the payment of a Cart by Mercado Pago
 */
@Entity
public class PaymentMPData implements Serializable {

	private static final long serialVersionUID = -7868743844131696656L;
	@Id
	@GeneratedValue
	private Long id;
	/**
	 * Timestamp column, so both date and time of creation are kept.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateCreated;
	private String clientId;
	private String clientSecret;
	private String initPoint;
	private String accessToken;
	private String titleInitPoint;
	/**
	 * quantityInitPoint and unitPriceInitPoint are primitives and read 0 until set, unlike the
	 * String fields, which read null.
	 */
	private int quantityInitPoint;
	private String currencyInitPoint;
	private double unitPriceInitPoint;
	private String externalReference;
	private String collectionId;
	private String collectionStatus;
	/**
	 * Stored separately from externalReference; nothing in this class compares the two.
	 */
	private String externalReferenceResponse;
	private String preferenceId;
	/**
	 * The only column given an explicit length, 4000 characters; the other strings take the JPA
	 * default of 255.
	 */
	@Column(length = 4000)
	private String response;

	public PaymentMPData() {
	}

	/**
	 * Sets only the credentials; id and dateCreated stay null and the numeric fields 0, and
	 * super() is Object's empty constructor.
	 */
	public PaymentMPData(String clientId, String clientSecret) {
		super();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public String getInitPoint() {
		return initPoint;
	}

	public void setInitPoint(String initPoint) {
		this.initPoint = initPoint;
	}

	public String getTitleInitPoint() {
		return titleInitPoint;
	}

	public void setTitleInitPoint(String titleInitPoint) {
		this.titleInitPoint = titleInitPoint;
	}

	public int getQuantityInitPoint() {
		return quantityInitPoint;
	}

	public void setQuantityInitPoint(int quantityInitPoint) {
		this.quantityInitPoint = quantityInitPoint;
	}

	public String getCurrencyInitPoint() {
		return currencyInitPoint;
	}

	public void setCurrencyInitPoint(String currencyInitPoint) {
		this.currencyInitPoint = currencyInitPoint;
	}

	public double getUnitPriceInitPoint() {
		return unitPriceInitPoint;
	}

	public void setUnitPriceInitPoint(double unitPriceInitPoint) {
		this.unitPriceInitPoint = unitPriceInitPoint;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getExternalReference() {
		return externalReference;
	}

	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public void setCollectionStatus(String collectionStatus) {
		this.collectionStatus = collectionStatus;
	}

	public String getExternalReferenceResponse() {
		return externalReferenceResponse;
	}

	public void setExternalReferenceResponse(String externalReferenceResponse) {
		this.externalReferenceResponse = externalReferenceResponse;
	}

	public String getPreferenceId() {
		return preferenceId;
	}

	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public Long getId() {
		return id;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * String.valueOf turns a null collectionStatus into the text "null" before the lookup, so
	 * StatusMP.get always receives a non-null string.
	 */
	public StatusMP getStatusMP() {
		return StatusMP.get(String.valueOf(collectionStatus));
	}

}
