/*
 * Spring bean named categoryValidator with a validate method taking a CategoryForm and the Errors
 * object that collects binding and validation errors for it.
 */
package com.cms.validator;

import com.cms.controler.CategoryForm;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("categoryValidator")
public class CategoryValidator implements IValidation{

	private static final long serialVersionUID = -2884550532659610052L;

	public void validate(CategoryForm categoryForm, Errors bindingResult) {
		
	}

}
