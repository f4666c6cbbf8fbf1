/*
 * Serializable bean holding one payment's data: client id and secret, an access token, one item's
 * title, quantity, currency and unit price, an external reference, and the init point. Getters and
 * setters only store and return these fields; nothing here validates or combines them.
 */
package com.cms.domain;

import java.io.Serializable;

/**
 * Represents a payment by MP
 */
public class MPInitPoint implements Serializable
{
	/**
	 * Fixed serialVersionUID keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -6087588626780199380L;
	private String			  clientId;
	private String			  clientSecret;
	private String			  initPoint;
	private String			  accessToken;
	private String			  titleInitPoint;
	/**
	 * Quantity and unit price are primitives, so unset values read as 0 and 0.0 rather than null.
	 */
	private int				  quantityInitPoint;
	private String			  currencyInitPoint;
	private double			  unitPriceInitPoint;
	private String			  externalReference;
	
	/**
	 * Leaves every field at its default.
	 */
	public MPInitPoint()
	{
	}
	
	/**
	 * Sets only the two credentials; token, item fields, reference and init point stay unset until
	 * their setters run.
	 */
	public MPInitPoint(String clientId, String clientSecret)
	{
		super();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
	public String getInitPoint()
	{
		return initPoint;
	}
	public void setInitPoint(String initPoint)
	{
		this.initPoint = initPoint;
	}
	
	public String getExternalReference()
	{
		return externalReference;
	}
	public void setExternalReference(String externalReference)
	{
		this.externalReference = externalReference;
	}
	public String getTitleInitPoint()
	{
		return titleInitPoint;
	}
	public void setTitleInitPoint(String titleInitPoint)
	{
		this.titleInitPoint = titleInitPoint;
	}
	public int getQuantityInitPoint()
	{
		return quantityInitPoint;
	}
	public void setQuantityInitPoint(int quantityInitPoint)
	{
		this.quantityInitPoint = quantityInitPoint;
	}
	public String getCurrencyInitPoint()
	{
		return currencyInitPoint;
	}
	public void setCurrencyInitPoint(String currencyInitPoint)
	{
		this.currencyInitPoint = currencyInitPoint;
	}
	public double getUnitPriceInitPoint()
	{
		return unitPriceInitPoint;
	}
	public void setUnitPriceInitPoint(double unitPriceInitPoint)
	{
		this.unitPriceInitPoint = unitPriceInitPoint;
	}
	public String getAccessToken()
	{
		return accessToken;
	}
	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}
	public String getClientId()
	{
		return clientId;
	}
	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}
	public String getClientSecret()
	{
		return clientSecret;
	}
	public void setClientSecret(String clientSecret)
	{
		this.clientSecret = clientSecret;
	}
}
