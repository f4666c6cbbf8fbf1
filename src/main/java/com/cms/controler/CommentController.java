/*
 * Lists publications with unanswered comments so they can be answered, lists the signed-in user's
 * commented publications, and saves submitted answers. Both list handlers wrap the publications in
 * a CommentForm stored under "commentForm". The session attribute keeps that form between
 * requests, so the POST to /add binds onto the same form. Saving passes the form's publications to
 * publicationService and redirects back to the list.
 */
package com.cms.controler;

import com.cms.domain.Comment;
import com.cms.domain.Publication;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/comment")
@Scope("request")
@SessionAttributes("commentForm")
public class CommentController extends CommonController implements Serializable {
	
	private static final long serialVersionUID = -1626351392025197942L;

	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public ModelAndView list() {
		ModelMap map = new ModelMap();
		List<Publication> listPublicationsWithOutRespondComment = publicationService.listPublicationsWithOutRespondComment();
		// Each unanswered comment gets an empty answer authored by the current user, which gives
		// the form an answer object to bind the reply into.
		for(Publication p: listPublicationsWithOutRespondComment){
			for(Comment c:p.getComments()){
				if(!c.isHasAnswer()){
					c.setAnswer(new Comment("",super.getUserAuthenticated()));
				}
			}
		}
		map.put("commentForm", new CommentForm(listPublicationsWithOutRespondComment));
		return new ModelAndView("comment", map);
	}
	
	@RequestMapping(value = "/list/user", method = RequestMethod.GET)
	public ModelAndView listUser() {
		ModelMap map = new ModelMap();
		List<Publication> listPublicationsWithComment = publicationService.listPublicationWithCommentByUser(super.getUserAuthenticated());
		map.put("commentForm", new CommentForm(listPublicationsWithComment));
		return new ModelAndView("commentList", map);
	}
	
	@RequestMapping(params = "saveComments", value = "/add", method = RequestMethod.POST)
	public ModelAndView add(@ModelAttribute("commentForm") @Valid CommentForm commentForm, BindingResult result) {
		ModelMap map = new ModelMap();
		// Only a valid form is saved, and the redirect then reloads the list with fresh data.
		if (!result.hasErrors()) {
			this.publicationService.saveOrUpdates(commentForm.getPublications());
			return new ModelAndView("redirect:/comment/list");
		}
		// On validation errors nothing is saved and the comment view is shown again.
		return new ModelAndView("comment", map);
	}

}
