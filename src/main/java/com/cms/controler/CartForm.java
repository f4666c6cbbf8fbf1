/*
 * Carries a cart and the data a cart page binds through Spring: the payment and shipping options
 * to choose from, a shipping record, selected publication keys, a comment, a date range and a list
 * of carts. Every field starts null except shipping, which starts as an empty Shipping so nested
 * shipping fields can bind without first creating an object.
 */
package com.cms.controler;

import com.cms.domain.Cart;
import com.cms.domain.PaymentMode;
import com.cms.domain.Shipping;
import com.cms.domain.ShippingMode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

public class CartForm implements Serializable {

	private static final long serialVersionUID = -1405838232464305271L;

	private Cart cart;
	private List<PaymentMode> paymentsModeList;
	private List<ShippingMode> shippingModeList;
	/**
	 * Created up front, unlike the other fields, so a binder writing shipping.shippingMode or
	 * shipping.dateSend finds an object; setShipping(null) removes that guarantee.
	 */
	private Shipping shipping = new Shipping();
	private String[] selectedPublications;
	private String jsonMP;
	private String comment;
	/**
	 * Both range dates are parsed from form text with the day/month/four-digit-year pattern.
	 */
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date dateFrom;
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date dateTo;
	private List<Cart> cartList;

	public CartForm() {
	}

	/**
	 * Leaves the option lists, dates and cartList null; only shipping is pre-filled.
	 */
	public CartForm(Cart cart) {
		this.cart = cart;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public List<PaymentMode> getPaymentsModeList() {
		return paymentsModeList;
	}

	public void setPaymentsModeList(List<PaymentMode> paymentsModeList) {
		this.paymentsModeList = paymentsModeList;
	}

	public List<ShippingMode> getShippingModeList() {
		return shippingModeList;
	}

	public void setShippingModeList(List<ShippingMode> shippingModeList) {
		this.shippingModeList = shippingModeList;
	}

	public Shipping getShipping() {
		return shipping;
	}

	public void setShipping(Shipping shipping) {
		this.shipping = shipping;
	}

	public String[] getSelectedPublications() {
		return selectedPublications;
	}

	public void setSelectedPublications(String[] selectedPublications) {
		this.selectedPublications = selectedPublications;
	}

	public String getJsonMP() {
		return jsonMP;
	}

	public void setJsonMP(String jsonMP) {
		this.jsonMP = jsonMP;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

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

	public List<Cart> getCartList() {
		return cartList;
	}

	public void setCartList(List<Cart> cartList) {
		this.cartList = cartList;
	}
}
