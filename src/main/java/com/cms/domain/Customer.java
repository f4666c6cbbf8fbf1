/*
 * JPA entity holding a person's name, contact data, birthday and optional photo. Bean Validation
 * requires a non-empty name and surname, and the birthday is stored as a date only and bound from
 * dd/MM/yyyy text. The photo is a separate FilePublication row that is loaded together with the
 * customer, and every JPA operation cascades to it. The uploaded MultipartFile is transient and
 * never reaches the table, so an upload is only kept if it is turned into a FilePublication before
 * saving.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.multipart.MultipartFile;

/**
 * Personal data of a suscriber (a person)
 */
@Entity
public class Customer implements Serializable {

	private static final long serialVersionUID = -3514920736625315069L;

	@Id
	@GeneratedValue
	private Long id;

	@NotEmpty
	private String name;

	@NotEmpty
	private String surname;

	private String address;

	private String phone;

	private String phone2;

	private String mail;

	private String mail2;

	/**
	 * The column keeps only the day (TemporalType.DATE), and the pattern reads the form text day
	 * first, e.g. 05/06/1970 binds as 5 June 1970.
	 */
	@Temporal(TemporalType.DATE)
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date birthday;

	/**
	 * Eager fetching means the photo row is read along with the customer, and CascadeType.ALL
	 * saves, merges and removes it together with the customer.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private FilePublication photo;

	@Transient
	private MultipartFile file;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	/**
	 * Joins name and surname with a single space, e.g. "Pedro" and "Paz" give "Pedro Paz"; nothing
	 * is stored for this value.
	 */
	public String getNames() {
		return name + " " + surname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail2() {
		return mail2;
	}

	public void setMail2(String mail2) {
		this.mail2 = mail2;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public FilePublication getPhoto() {
		return photo;
	}

	public void setPhoto(FilePublication photo) {
		this.photo = photo;
	}

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}
}
