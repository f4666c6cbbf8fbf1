/*
 * Holds a contact message for Bean Validation: name, email, subject and msg carry @NotEmpty, so
 * null or "" fails, and email must also pass the @Email format check; phone has no constraint and
 * may be left empty.
 */
package com.cms.controler;

import java.io.Serializable;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotEmpty;

public class ContactForm implements Serializable {

	private static final long serialVersionUID = 4630195862430375416L;

	@NotEmpty
	private String name;
	@NotEmpty
	@Email
	private String email;
	private String phone;
	@NotEmpty
	private String subject;
	@NotEmpty
	private String msg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
