/*
 * Persists a shipping option with a required, non-empty name and an optional description.
 */
package com.cms.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.validator.constraints.NotEmpty;

@Entity
public class ShippingMode implements Serializable {

	private static final long serialVersionUID = -6017312440924470281L;

	@Id
	@GeneratedValue
	private Long id;

	@NotEmpty
	private String name;

	private String description;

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

	/**
	 * Hash and equality depend only on the generated id: unsaved modes all hash to 0 and equal
	 * only themselves, and a form-built mode equals the stored one once setId gives it the same
	 * id.
	 */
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
		ShippingMode other = (ShippingMode) obj;
		return id != null && id.equals(other.id);
	}
}
