/*
 * Checks an e-mail address with JavaMail's strict parser plus an extra '@' test.
 */
package com.cms.util;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class UtilValidate {

	public static boolean isValidEmailAddress(String email) {
		try {
			new InternetAddress(email, true).validate();
			// Reached only when parsing passed; the '@' test also rejects a bare local name such
			// as "john".
			return email.contains("@");
		} catch (AddressException e) {
			return false;
		}
	}

}
