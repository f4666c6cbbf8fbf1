/*
 * Builds notification e-mails about publications and hands them to MailSenderService, one message
 * per comment. New comments go to the default recipient configured in MailSenderService, while
 * answers go to each comment author's customer mail. Both bodies start with an HTML link to the
 * publication built by getHref.
 */
package com.cms.service;

import com.cms.domain.Comment;
import com.cms.domain.Publication;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MailPublicationService {

	@Autowired
	MailSenderService mailSenderService;
	@Value("${url.app}")
	private String urlApp;
	@Value("${url.publication.show}")
	private String urlPublicationShow;

	public void sendNewComment(Publication p, List<Comment> comments) {
		for (Comment comment : comments) {
			mailSenderService.sendMail("Nuevo Comentario para responder", "Publicacion " + getHref(p.getTitle(), p.getId()) + " - " + comment.getDescription(), true);
		}
	}

	public void sendNewAnswer(Publication p, List<Comment> comments) {
		for (Comment comment : comments) {
			// Each comment must carry a user, customer and answer, or this chain fails for that
			// comment.
			mailSenderService.sendMail(comment.getUser().getCustomer().getMail(), "Nuevo Respuesta a Comentario",
					"Publicacion " + getHref(p.getTitle(), p.getId()) + " - " + comment.getAnswer().getDescription(), true);
		}

	}

	/**
	 * Joins the parts with no separator, so urlApp "app/", urlPublicationShow "show/" and id 7
	 * give the href "app/show/7".
	 */
	private String getHref(String text, Long idPublication) {
		String format = "<a href=\"%s%s%s\">%s</a>";
		return String.format(format, urlApp, urlPublicationShow, idPublication, text);
	}

}
