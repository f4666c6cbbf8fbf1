/*
 * Sends e-mail through Spring's JavaMailSender using a sender, a default recipient and an on/off
 * switch from configuration. The three sendMail overloads only fill in the configured from and to
 * addresses, and all delegate to send. send builds a MIME message and sends it, and it throws no
 * exception back to the caller.
 */
package com.cms.service;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MailSenderService {

	private final static Logger logger = Logger.getLogger(MailSenderService.class);
	@Autowired
	private JavaMailSender mailSender;
	@Value("${mail.from}")
	private String mailFrom;
	@Value("${mail.to}")
	private String to;
	@Value("${mail.enable}")
	private String enable;

	/**
	 * With Spring async support enabled, the caller returns without waiting for delivery.
	 */
	@Async
	public void sendMail(String subject, String msg, boolean isHtml) {
		send(mailFrom, to, subject, msg, isHtml);
	}

	@Async
	public void sendMail(String to, String subject, String msg, boolean isHtml) {
		send(mailFrom, to, subject, msg, isHtml);
	}

	@Async
	public void sendMail(String from, String to, String subject, String msg, boolean isHtml) {
		send(from, to, subject, msg, isHtml);
	}

	private void send(String from, String to, String subject, String msg, boolean isHtml) {
		// Only the text "true", ignoring case, enables sending; a missing or other value silently
		// drops every mail.
		if (!Boolean.valueOf(enable)) {
			return;
		}
		MimeMessage message = mailSender.createMimeMessage();
		MimeMessageHelper helper = new MimeMessageHelper(message);
		try {
			helper.setFrom(from);
			helper.setTo(to);
			helper.setSubject(subject);
			helper.setText(msg, isHtml);
			mailSender.send(message);
		} catch (Exception e) {
			// Failures are logged, not rethrown, so callers never learn a mail was lost.
			logger.error("Error sending mail " + message.toString(), e);
		}

	}
}
