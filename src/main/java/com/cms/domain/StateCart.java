/*
 * Models the shopping cart's states, each pairing a short Spanish name with a longer Spanish
 * description. One boolean check per state lets callers test a cart's state without comparing
 * constants directly.
 */
package com.cms.domain;

import java.util.Arrays;
import java.util.List;

public enum StateCart {

	IN_PROGRESS("En progreso", "En progreso de compra"), 
	CONFIRMED("Confirmado", "Se ha confirmado la compra"), 
	PAID("Pagado", "Se ha pagado la compra"), 
	CANCEL("Cancelado", "Se ha cancelado el carrito"),
	ACCEPT("Aceptado", "Se ha procesado la compra"), 
	REJECT("No Aceptado", "Se ha anulado la compra");

	private String name;
	private String description;

	private StateCart(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Arrays.asList over values() yields a fixed-size list. values() builds a fresh array on each
	 * call, so changes to the list cannot alter the enum.
	 */
	public static List<StateCart> getStates() {
		return Arrays.asList(StateCart.values());
	}
	
	public boolean isInProgress() {
		return equals(IN_PROGRESS);
	}
	
	public boolean isConfirmed() {
		return equals(CONFIRMED);
	}
	
	public boolean isPaid() {
		return equals(PAID);
	}
	
	public boolean isCancel() {
		return equals(CANCEL);
	}
	
	public boolean isAccept() {
		return equals(ACCEPT);
	}
	
	public boolean isReject() {
		return equals(REJECT);
	}

}
