/*
 * Bundles a user being edited with two password entries and role choices: rolList holds the roles
 * on offer and selectedRols those picked. The passwords live here, apart from the User, and
 * nothing in this class compares password with password2 or copies either into the user.
 */
package com.cms.controler;

import com.cms.domain.Rol;
import com.cms.domain.User;

import java.io.Serializable;
import java.util.List;

public class SuscriptionEditForm implements Serializable {

	private static final long serialVersionUID = 1774529624853004447L;

	private User user;
	private String password;
	private String password2;
	private Rol[] selectedRols;
	private List<Rol> rolList;

	public SuscriptionEditForm() {
	}

	public SuscriptionEditForm(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword2() {
		return password2;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}

	public Rol[] getSelectedRols() {
		return selectedRols;
	}

	public void setSelectedRols(Rol[] selectedRols) {
		this.selectedRols = selectedRols;
	}

	public List<Rol> getRolList() {
		return rolList;
	}

	public void setRolList(List<Rol> rolList) {
		this.rolList = rolList;
	}
}
