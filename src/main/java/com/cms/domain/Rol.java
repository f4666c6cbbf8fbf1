/*
 * Defines user roles with Spanish labels. getRolList returns every role in declaration order,
 * ADMIN then CUSTOMER.
 */
package com.cms.domain;

import java.util.Arrays;
import java.util.List;

public enum Rol {

	ADMIN("Administrador"), CUSTOMER("Cliente");

	private String name;

	private Rol(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static List<Rol> getRolList() {
		return Arrays.asList(Rol.values());
	}

}
