/*
 * Base class for the controllers. It gives them the injected services and helpers for the home
 * redirect, the current user and success messages. Its three @ModelAttribute methods run before
 * each handler of a subclass and put configuration flags, read from properties as strings, into
 * every model as booleans. Its @ExceptionHandler logs any exception a subclass handler throws and
 * shows the "error" view.
 */
package com.cms.controler;

import com.cms.domain.User;
import com.cms.service.CartService;
import com.cms.service.CategoryService;
import com.cms.service.CommentService;
import com.cms.service.FilePublicationService;
import com.cms.service.MercadoPagoService;
import com.cms.service.PaymentModeService;
import com.cms.service.PersonService;
import com.cms.service.PublicationService;
import com.cms.service.ReportService;
import com.cms.service.ShippingModeService;
import com.cms.service.UserService;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class CommonController implements Serializable {

	private static final long serialVersionUID = 8245417880097883060L;

	/**
	 * Parsed with Boolean.valueOf, so only "true" in any letter case enables it, and any other
	 * text gives false.
	 */
	@Value("${commerce.cart.enable}")
	private String cartEnable;

	@Value("${commerce.login.visible}")
	private String loginVisible;

	@Value("${commerce.suscription.enable}")
	private String suscriptionEnable;

	protected static final String SUCCESSFUL_MESSAGE = "successful.message";
	protected static final String NON_SUCCESSFUL_MESSAGE = "nonsuccessful.message";
	/**
	 * Named after CommonController even when a subclass logs through it.
	 */
	protected Logger logger = Logger.getLogger(CommonController.class);

	@Autowired
	protected CategoryService categoryService;
	@Autowired
	protected PersonService personService;
	@Autowired
	protected UserService userService;
	@Autowired
	protected PublicationService publicationService;
	@Autowired
	protected FilePublicationService filePublicationService;
	@Autowired
	protected PaymentModeService paymentModeService;
	@Autowired
	protected CommentService commentService;
	@Autowired
	protected CartService cartService;
	@Autowired
	protected ReportService reportService;
	@Autowired
	protected ShippingModeService shippingModeService;
	@Autowired
	protected MercadoPagoService mercadoPagoService;

	protected ModelAndView goHome() {
		return new ModelAndView("redirect:/home");
	}

	protected boolean isUserAuthenticated() {
		return this.userService.isUserAuthenticated();
	}

	protected User getUserAuthenticated() {
		return this.userService.getUserAuthenticated();
	}

	/**
	 * A flash attribute survives the redirect that follows. The key is the constant's name and the
	 * value is the message key "successful.message".
	 */
	protected void setSuccessfulMessage(RedirectAttributes redirectAttributes) {
		redirectAttributes.addFlashAttribute("SUCCESSFUL_MESSAGE", SUCCESSFUL_MESSAGE);
	}

	/**
	 * For views rendered directly rather than reached by redirect.
	 */
	protected void setSuccessfulMessage(ModelMap map) {
		map.put("SUCCESSFUL_MESSAGE", SUCCESSFUL_MESSAGE);
	}

	protected void setNoSuccessfulMessage(ModelMap map) {
		map.put("NON_SUCCESSFUL_MESSAGE", NON_SUCCESSFUL_MESSAGE);
	}

	@ModelAttribute("publicationToCartEnable")
	public boolean isPublicationToCartEnable() {
		return Boolean.valueOf(this.cartEnable);
	}

	@ModelAttribute("loginVisible")
	public boolean isLoginVisible() {
		return Boolean.valueOf(this.loginVisible);
	}

	@ModelAttribute("suscriptionEnable")
	public boolean isSuscriptionEnable() {
		return Boolean.valueOf(this.suscriptionEnable);
	}

	@ExceptionHandler(Exception.class)
	public String error(Exception e) {
		this.logger.error(e.getMessage(), e);
		// With debug logging on, the exception is rethrown wrapped instead of showing the error
		// view, so it reaches the servlet container with its stack trace.
		if(this.logger.isDebugEnabled()){
			throw new RuntimeException(e);
		}
		return "error";
	}
}
