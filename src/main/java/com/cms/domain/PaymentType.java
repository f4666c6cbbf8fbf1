/*
 * Lists the two payment kinds, each with a display label.
 */
package com.cms.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum PaymentType {

	MERCADO_PAGO("Mercado Pago"), OTHER("Otro medio de pago");

	private String name;

	private PaymentType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isMercadoPago() {
		return equals(MERCADO_PAGO);
	}

	/**
	 * Returns a fresh ArrayList on every call, so callers may add or remove entries without
	 * affecting the enum or each other.
	 */
	public static List<PaymentType> getList() {
		return new ArrayList<>(Arrays.asList(values()));
	}
}
