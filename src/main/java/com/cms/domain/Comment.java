/*
 * Persists a user's text with its timestamp and state, plus an optional reply that is itself a
 * Comment. The reply is linked one-to-one with full cascade, so saving or deleting a comment does
 * the same to its answer, and it is fetched eagerly along with the comment.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Comment of a user on a publication or a cart, with its answer
 */
@Entity
public class Comment implements Serializable {

	private static final long serialVersionUID = 3329562003366712358L;

	@Id
	@GeneratedValue
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	/**
	 * Column sized for up to 4000 characters of text.
	 */
	@Column(length = 4000)
	private String description;

	@ManyToOne(fetch = FetchType.EAGER)
	private User user;

	@Enumerated(EnumType.STRING)
	private StateComment state;

	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private Comment answer;

	public Comment() {
	}

	/**
	 * Stamps the current time and starts the comment as ACTIVE; the no-argument constructor leaves
	 * date and state null.
	 */
	public Comment(String description, User user) {
		this.description = description;
		this.user = user;
		this.date = new Date();
		this.state = StateComment.ACTIVE;
	}

	public Long getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public User getUser() {
		return user;
	}

	public StateComment getState() {
		return state;
	}

	public Comment getAnswer() {
		return answer;
	}

	public void setAnswer(Comment answer) {
		this.answer = answer;
	}

	/**
	 * Named isHas so bean-style access sees a boolean property called hasAnswer; it is true as
	 * soon as an answer object is attached, even before that answer is saved.
	 */
	public boolean isHasAnswer() {
		return answer != null;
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
		Comment other = (Comment) obj;
		return id != null && id.equals(other.id);
	}
}
