/*
 * Spring bean named publicationValidator with a validate method taking a PublicationForm and the
 * Errors object that collects binding and validation errors for that form.
 */
package com.cms.validator;

import com.cms.controler.PublicationForm;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("publicationValidator")
public class PublicationValidator implements IValidation{

	private static final long serialVersionUID = -980918203465455920L;

	public void validate(PublicationForm publicationForm, Errors bindingResult) {
		
	}

}
