/*
 * Stores one state a publication was in, with a timestamp and a many-to-one link back to the
 * publication; the id is generated and has no setter.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Each state that a publication had
 */
@Entity
public class PublicationStateLog implements Serializable {

	private static final long serialVersionUID = -3951416367651066425L;

	@Id
	@GeneratedValue
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the publication loads
	 * with the log row.
	 */
	@ManyToOne
	private Publication publication;

	/**
	 * Written as the constant name, so reordering PublicationState constants is harmless but
	 * renaming one leaves old rows without a match.
	 */
	@Enumerated(EnumType.STRING)
	private PublicationState publicationState;

	public Long getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Publication getPublication() {
		return publication;
	}

	public void setPublication(Publication publication) {
		this.publication = publication;
	}

	public PublicationState getPublicationState() {
		return publicationState;
	}

	public void setPublicationState(PublicationState publicationState) {
		this.publicationState = publicationState;
	}
}
