/*
 * Wraps one Category as the bound form object; @Valid makes validating the form also check the
 * Category's own constraints.
 */
package com.cms.controler;

import com.cms.domain.Category;

import java.io.Serializable;

import javax.validation.Valid;

public class CategoryForm implements Serializable {

	private static final long serialVersionUID = 2905245713218606137L;

	@Valid
	private Category category;

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
}
