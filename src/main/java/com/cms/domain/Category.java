/*
 * Persists a named category that may carry one uploaded file record and a deletion timestamp. The
 * upload arrives in the transient file field, which is never stored; the persisted link is
 * filePublication, which is saved, merged and removed together with the category through the
 * cascade.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.web.multipart.MultipartFile;

@Entity
@Table(name = "category")
public class Category implements Serializable {

	private static final long serialVersionUID = 8475302865429741541L;

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Rejects null or zero-length names; a name made only of spaces still passes this check.
	 */
	@NotEmpty
	private String name;

	/**
	 * Only stored and returned here; no method in this class reads it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateDeleted;

	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private FilePublication filePublication;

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

	public Date getDateDeleted() {
		return dateDeleted;
	}

	public void setDateDeleted(Date dateDeleted) {
		this.dateDeleted = dateDeleted;
	}

	public FilePublication getFilePublication() {
		return filePublication;
	}

	public void setFilePublication(FilePublication filePublication) {
		this.filePublication = filePublication;
	}

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	/**
	 * Equality follows the id alone, so two new categories are never equal and every unsaved one
	 * hashes to 0.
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
		Category other = (Category) obj;
		return id != null && id.equals(other.id);
	}
}
