/*
 * Persists a payment option: a required name, an optional description and a required PaymentType
 * stored by constant name. Equality and hash follow only the generated id, so an option edited in
 * a form matches its stored copy once setId gives it the same id.
 */
package com.cms.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
public class PaymentMode implements Serializable {

	private static final long serialVersionUID = 2466113617406046442L;

	@Id
	@GeneratedValue
	private Long id;

	@NotEmpty
	private String name;

	private String description;

	/**
	 * Validation rejects a missing type; the value is written as the text MERCADO_PAGO or OTHER,
	 * so renaming a constant leaves existing rows without a match.
	 */
	@NotNull
	@Enumerated(EnumType.STRING)
	private PaymentType paymentType;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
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
		PaymentMode other = (PaymentMode) obj;
		return id != null && id.equals(other.id);
	}
}
