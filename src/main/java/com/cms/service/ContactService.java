/*
 * Sends a contact form by mail, passing the visitor's email and the configured mail.to address to
 * MailSenderService.
 */
package com.cms.service;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ContactService implements Serializable {

	private static final long serialVersionUID = -5607420434705794779L;

	@Value("${mail.to}")
	private String to;

	@Autowired
	private MailSenderService mailSenderService;

	public void send(String name, String email, String phone, String subject,
			String description) {
		// The body is the description, a blank line, then name and phone, e.g. "D\n\nN - P".
		mailSenderService.sendMail(email, to, subject, description + "\n\n" + name + " - " + phone, false);
	}

}
