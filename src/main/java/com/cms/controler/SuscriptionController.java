/*
 * Handles user subscriptions: a search page, sign-up, a read-only view and editing. The show and
 * edit pages wrap a User in a SuscriptionEditForm that carries the user's current roles as an
 * array and the full role list. The form is held in the session as "suscriptionForm", so the edit
 * GET and the later edit POST work on the same object. Both POST handlers run the injected
 * validator on top of any annotation checks before calling userService.
 */
package com.cms.controler;

import com.cms.domain.Rol;
import com.cms.domain.User;
import com.cms.validator.SuscriptionValidator;

import java.io.Serializable;
import java.util.Arrays;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/suscription")
@Scope("request")
@SessionAttributes("suscriptionForm")
public class SuscriptionController extends CommonController implements
		Serializable {
	private static final long serialVersionUID = -6662279321243969471L;

	@Autowired
	@Qualifier("suscriptionValidator")
	private SuscriptionValidator suscriptionValidator;
	
	@RequestMapping(value = "/list", method = RequestMethod.GET) 
	public ModelAndView list() {
		ModelMap map = new ModelMap();
		// The list page starts with an empty search form and no results; results only appear after
		// the POST search.
		map.put("suscriptionListForm", new SuscriptionListForm());
		return new ModelAndView("suscriptionList", map);
	}

	@RequestMapping(value = "/add", method = RequestMethod.GET) 
	public ModelAndView newSuscriber() {
		ModelMap map = new ModelMap();
		map.put("suscriptionForm", new SuscriptionEditForm(userService.newUser()));
		return new ModelAndView("suscription", map);
	}
	
	@RequestMapping(value = "/list", method = RequestMethod.POST) 
	public ModelAndView search(
			@ModelAttribute("suscriptionListForm") SuscriptionListForm suscriptionListForm,
			BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("suscriptionListForm", suscriptionListForm);
		// StringUtils.isEmpty is true for null or "", so a blank search shows the last 100 users
		// instead of running a search.
		if(StringUtils.isEmpty(suscriptionListForm.getTextToSearch())){
			map.put("suscriptionList", userService.listLast(100));
		}else{	
			map.put("suscriptionList", userService.search(suscriptionListForm.getTextToSearch()));
		}
		return new ModelAndView("suscriptionList", map);
	}

	/**
	 * This mapping and editByLogin share the /edit path and are told apart by the "id" or "lg"
	 * request parameter. Both build the same edit form.
	 */
	@RequestMapping(params = "id", value = "/edit", method = RequestMethod.GET) 
	public ModelAndView editById(@RequestParam(value="id") long id) {
		ModelMap map = new ModelMap();
		User user = userService.findById(id);
		return edit(map, user);
	}
	
	@RequestMapping(params = "id", value = "/show", method = RequestMethod.GET) 
	public ModelAndView showById(@RequestParam(value="id") long id) {
		ModelMap map = new ModelMap();
		User user = userService.findById(id);
		SuscriptionEditForm suscriptionEditForm = new SuscriptionEditForm();
		suscriptionEditForm.setUser(user);
		// The roles are copied into an array sized to the collection, so toArray fills that array.
		// The selected-role field takes an array.
		suscriptionEditForm.setSelectedRols(user.getRols().toArray(new Rol[user.getRols().size()]));
		suscriptionEditForm.setRolList(Rol.getRolList());
		map.put("suscriptionForm", suscriptionEditForm);
		return new ModelAndView("suscriptionShow", map);
	}
	
	@RequestMapping(params = "lg", value = "/edit", method = RequestMethod.GET)
	public ModelAndView editByLogin(@RequestParam(value="lg")
		String login) {
		ModelMap map = new ModelMap();
		User user = userService.getUserByLogin(login);
		return edit(map, user);
	}
	
	/**
	 * Shared by both edit lookups, so either way the edit page gets the same form layout.
	 */
	private ModelAndView edit(ModelMap map, User user){
		SuscriptionEditForm suscriptionEditForm = new SuscriptionEditForm();
		suscriptionEditForm.setUser(user);
		suscriptionEditForm.setSelectedRols(user.getRols().toArray(new Rol[user.getRols().size()]));
		suscriptionEditForm.setRolList(Rol.getRolList());
		map.put("suscriptionForm", suscriptionEditForm);
		return new ModelAndView("suscriptionEdit", map);
	}
	
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public ModelAndView add(
			@ModelAttribute("suscriptionForm") @Valid
			SuscriptionEditForm suscriptionForm,
			BindingResult result,
			RedirectAttributes redirectAttributes) {
		ModelMap map = new ModelMap();
		
		// The validator runs even when @Valid found errors, and it adds its own to the same
		// result. Either way, errors send the user back to the sign-up view.
		suscriptionValidator.validate(suscriptionForm, result);
		if(result.hasErrors()) return new ModelAndView("suscription", map);

		// The password entered on the form is copied onto the User before subscribing, because
		// suscribe receives only the User.
		suscriptionForm.getUser().setPasword(suscriptionForm.getPassword());
		
		userService.suscribe(suscriptionForm.getUser());
		map.put("suscriptionForm", new SuscriptionEditForm(userService.newUser()));

		// The message goes into redirect attributes, so it is meant to survive the redirect that
		// goHome returns.
		setSuccessfulMessage(redirectAttributes);
		return super.goHome();
	}
	
	
	/**
	 * The editUserSuscription parameter picks this handler for POSTs to /edit.
	 */
	@RequestMapping(params="editUserSuscription", value = "/edit", method = RequestMethod.POST) 
	public ModelAndView editSuscriptionUser(
			@ModelAttribute("suscriptionForm") SuscriptionEditForm suscriptionForm,
			BindingResult result, 
			RedirectAttributes redirectAttributes
			) {
		ModelMap map = new ModelMap();
		map.put("suscriptionForm", suscriptionForm);
		
		suscriptionValidator.validate(suscriptionForm, result);
		if(result.hasErrors()) return new ModelAndView("suscriptionEdit", map);

		// The password and selected roles are passed separately from the User, so update receives
		// what was entered on the form for them.
		userService.update(
				suscriptionForm.getUser(), 
				suscriptionForm.getPassword(),
				Arrays.asList(suscriptionForm.getSelectedRols()));
		
		// There is no redirect here: the message is put in the model and the edit page is rendered
		// in the same response.
		setSuccessfulMessage(map);
		return new ModelAndView("suscriptionEdit", map);
	}
}
