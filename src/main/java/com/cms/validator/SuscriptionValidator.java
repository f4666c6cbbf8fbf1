/*
 * Checks a subscription edit form's customer details, login, password and roles. Each failed check
 * adds an error code to Errors; checking does not stop at the first failure, so one call can
 * report several problems. Login and both mail addresses are checked for uniqueness through
 * UserService. A stored user that matches the value is allowed when it equals the form's own user,
 * so a user can keep their own login and mails.
 */
package com.cms.validator;

import com.cms.controler.SuscriptionEditForm;
import com.cms.domain.User;
import com.cms.service.UserService;
import com.cms.util.UtilValidate;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("suscriptionValidator")
public class SuscriptionValidator implements IValidation {

	private static final long serialVersionUID = -4820086359337311622L;
	
	private final int minYearBirthday = -90;
	private final int minDayBirthday = -1;
	/**
	 * Phone numbers may contain only digits, hyphen, dot, parentheses, plus and space.
	 */
	private final String validCharInPhone = "0123456789-.()+ ";
	
	@Autowired private UserService userService;
	@Value("${user.password.minlenght}") private int minLenghtPassword; //Longitud mínima de la contraseña

	public void validate(SuscriptionEditForm suscriptionForm, Errors errors) {
		if(StringUtils.isEmpty(suscriptionForm.getUser().getCustomer().getName())){
			errors.reject("NotEmpty.customer.name");
		}
		if(StringUtils.isEmpty(suscriptionForm.getUser().getCustomer().getSurname())){
			errors.reject("NotEmpty.customer.surname");
		}
		if(StringUtils.isEmpty(suscriptionForm.getUser().getCustomer().getAddress())){
			errors.reject("NotEmpty.customer.address");
		}
		if(StringUtils.isEmpty(suscriptionForm.getUser().getCustomer().getPhone())){
			errors.reject("NotEmpty.customer.phone");
		}
		else{
			// The character check runs only on a non-empty phone, so a missing phone gives one
			// error rather than two.
			if(!StringUtils.containsOnly(suscriptionForm.getUser().getCustomer().getPhone(), validCharInPhone)){
				errors.reject("customer.phone.invalid");
			}
		}		
		// The second phone is optional and is checked only when filled in.
		if(StringUtils.isNotEmpty(suscriptionForm.getUser().getCustomer().getPhone2())){
			if(!StringUtils.containsOnly(suscriptionForm.getUser().getCustomer().getPhone2(), validCharInPhone)){
				errors.reject("customer.phone2.invalid");
			}
		}
		
		if(suscriptionForm.getUser().getCustomer().getBirthday()==null){
			errors.reject("NotNull.customer.birthday");
		}
		else{
			DateTime dt = new DateTime(suscriptionForm.getUser().getCustomer().getBirthday());
			// The birthday must be strictly later than now minus 90 years and strictly earlier
			// than now minus one day, so a birthday of today is rejected.
			if(!dt.isAfter(DateTime.now().plusYears(minYearBirthday)) || !dt.isBefore(DateTime.now().plusDays(minDayBirthday))){
				errors.reject("NotValid.customer.birthday");
			}
		}
		
		if(StringUtils.isEmpty(suscriptionForm.getUser().getCustomer().getMail())){
			errors.reject("NotEmpty.customer.mail");
		}
		else{
			if(!UtilValidate.isValidEmailAddress(suscriptionForm.getUser().getCustomer().getMail())){
				errors.reject("customer.mails.invalid");
			}
			else{
				// Only a well-formed address is looked up, which avoids a query for an invalid
				// mail.
				User user = userService.getUserByMails(suscriptionForm.getUser().getCustomer().getMail());
				if(user!=null && !user.equals(suscriptionForm.getUser())){
					errors.reject("user.mail.exist.error");
				}
			}
		}
		if(!StringUtils.isEmpty(suscriptionForm.getUser().getCustomer().getMail2())){
			if(!UtilValidate.isValidEmailAddress(suscriptionForm.getUser().getCustomer().getMail2())){
				errors.reject("customer.mails.invalid");
			}
			else{
				User user = userService.getUserByMails(suscriptionForm.getUser().getCustomer().getMail2());
				if(user!=null && !user.equals(suscriptionForm.getUser())){
					errors.reject("user.mail2.exist.error");
				}
				// Equality with the first mail is tested only once the second mail is well formed.
				if(StringUtils.equals(suscriptionForm.getUser().getCustomer().getMail(), suscriptionForm.getUser().getCustomer().getMail2())){
					errors.reject("customer.mails.equal.error");
				}
			}
		}
		
		if(StringUtils.isEmpty(suscriptionForm.getUser().getLogin())){
			errors.reject("user.login.empty.error");
		}
		else{
			User user = userService.getUserByLogin(suscriptionForm.getUser().getLogin());
			if(user!=null && !user.equals(suscriptionForm.getUser())){
				errors.reject("user.login.exist.error");
			}
		}
		
		// A blank password is an error only when the user has no stored password either. Length is
		// checked before the match with the confirmation, so a short password reports only its
		// length.
		if(StringUtils.isEmpty(suscriptionForm.getPassword())){
			if(StringUtils.isEmpty(suscriptionForm.getUser().getPasword())){
				errors.reject("NotEmpty.user.pasword");
			}
		}
		else if(suscriptionForm.getPassword().length()<minLenghtPassword){
			// The configured minimum is passed as the message argument: with 8 configured, a
			// 5-character password gives user.password.lenght.error with argument "8".
			errors.reject("user.password.lenght.error",new String[]{String.valueOf(minLenghtPassword)},null);
		}
		else if(!suscriptionForm.getPassword().equals(suscriptionForm.getPassword2())){
			errors.rejectValue("password", "user.password.notEquals");
		}
		
		// The chain above skips this case: a blank password with a filled confirmation also counts
		// as a mismatch.
		if(StringUtils.isEmpty(suscriptionForm.getPassword()) &&
				!StringUtils.isEmpty(suscriptionForm.getPassword2())){
			errors.rejectValue("password", "user.password.notEquals");
		}
		
		// Roles are required only when the user has none and getSelectedRols returns null; an
		// empty but non-null selection passes.
		if(CollectionUtils.isEmpty(suscriptionForm.getUser().getRols()) &&
				suscriptionForm.getSelectedRols()==null){
			errors.reject("user.rol.empty.error");
		}
	}
	
}
