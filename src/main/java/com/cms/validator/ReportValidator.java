/*
 * Adds the global error Range.date.notValid unless the form's end month is after or equal to its
 * start month; both months must be non-null.
 */
package com.cms.validator;

import com.cms.controler.ReportForm;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("reportValidator")
public class ReportValidator implements IValidation {

	private static final long serialVersionUID = -5486135225631547653L;

	public void validate(ReportForm form, Errors errors) {
		if(!form.getMonthTo().afterOrEqual(form.getMonthFrom())){
			errors.reject("Range.date.notValid");
		}
	}

}
