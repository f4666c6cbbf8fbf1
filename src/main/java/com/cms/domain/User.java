/*
 * Persists a site account: a unique login, a password string, a set of roles, a state, a
 * failed-login counter, creation and last-login timestamps and a customer profile. Roles load
 * eagerly from a collection table of constant names, and the profile is cascaded, so it is saved
 * and removed with the user.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Suscriber of the site. No primitive fields nor initialized fields: it is searched by Example.
 */
@Entity
@Table(name = "user")
public class User implements Serializable {

	private static final long serialVersionUID = 2978455167425823414L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Declared unique, so with a schema built from this mapping a second user with the same login
	 * fails to save.
	 */
	@Column(unique = true)
	private String login;

	private String pasword;

	@ElementCollection(fetch = FetchType.EAGER)
	@Enumerated(EnumType.STRING)
	private Set<Rol> rols;

	@Enumerated(EnumType.STRING)
	private StateUser state;

	/**
	 * An Integer that stays null until set, so incrementing it needs a starting number first.
	 */
	private Integer failedAttempts;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	@Temporal(TemporalType.TIMESTAMP)
	private Date lastLogin;

	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private Customer customer;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPasword() {
		return pasword;
	}

	public void setPasword(String pasword) {
		this.pasword = pasword;
	}

	public Set<Rol> getRols() {
		return rols;
	}

	public void setRols(Set<Rol> rols) {
		this.rols = rols;
	}

	/**
	 * Creates the set on first use, since rols stays null until then; adding a role already
	 * present changes nothing.
	 */
	public void addRol(Rol rol) {
		if (rols == null) {
			rols = new HashSet<>();
		}
		rols.add(rol);
	}

	/**
	 * A user with no role set answers false for every role instead of failing.
	 */
	public boolean isHasRol(Rol rol) {
		return rols != null && rols.contains(rol);
	}

	public StateUser getState() {
		return state;
	}

	public void setState(StateUser state) {
		this.state = state;
	}

	public Integer getFailedAttempts() {
		return failedAttempts;
	}

	public void setFailedAttempts(Integer failedAttempts) {
		this.failedAttempts = failedAttempts;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Date lastLogin) {
		this.lastLogin = lastLogin;
	}

	/**
	 * Never returns null: the first call on a user without a profile attaches a new empty
	 * Customer, which the cascade then saves with the user, so even a read changes the entity.
	 */
	public Customer getCustomer() {
		if (customer == null) {
			customer = new Customer();
		}
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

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
		User other = (User) obj;
		return id != null && id.equals(other.id);
	}
}
