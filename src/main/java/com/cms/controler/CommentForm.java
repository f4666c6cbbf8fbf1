/*
 * Wraps a list of publications so a form can bind and post them together; the no-argument
 * constructor leaves the list null, and the other stores the given list reference without copying
 * it.
 */
package com.cms.controler;

import com.cms.domain.Publication;

import java.io.Serializable;
import java.util.List;

public class CommentForm implements Serializable {

	private static final long serialVersionUID = -2817335934380384640L;

	private List<Publication> publications;

	public CommentForm() {
	}

	public CommentForm(List<Publication> publications) {
		this.publications = publications;
	}

	public List<Publication> getPublications() {
		return publications;
	}

	public void setPublications(List<Publication> publications) {
		this.publications = publications;
	}
}
