/*
 * Spring MVC controller under /cart that moves a cart through its lifecycle. A user lists the cart
 * in progress, goes to the confirmation page, confirms, pays through MercadoPago, cancels or
 * removes publications. Admins accept, reject or comment on carts. Several POST handlers share
 * /add or /edit, and Spring picks one by which button parameter the request carries.
 * @SessionAttributes keeps "cartForm" and "cartPendingToAcceptForm" in the HTTP session, so each
 * POST binds onto the form a GET handler stored. Each step validates into the BindingResult, then
 * either re-renders a view or calls CartService and redirects.
 */
package com.cms.controler;

import com.cms.domain.Cart;
import com.cms.domain.Rol;
import com.cms.domain.StateCart;
import com.cms.service.MercadoPagoService;
import com.cms.service.MercadoPagoServiceException;
import com.cms.validator.CartValidator;
import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = "/cart")
@Scope("request")
@SessionAttributes({ "cartForm", "cartPendingToAcceptForm" })
public class CartController extends CommonController implements Serializable {

	private static final long serialVersionUID = -4961560883193622544L;

	// Holds the per-step checks (go to confirmation, confirm, payment, cancel, removal, accept,
	// reject) that write their errors into the BindingResult.
	@Autowired
	@Qualifier("cartValidator")
	private CartValidator cartValidator;

	// Hides the inherited field of the same name, so notification goes through this one.
	@Autowired
	private MercadoPagoService mercadoPagoService;

	// Builds a new form from the cart in progress plus the payment modes to choose from. Stored in
	// the model, it becomes the session "cartForm" that the /add handlers bind onto.
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public ModelAndView listInProgress() {
		ModelMap map = new ModelMap();
		CartForm cartForm = new CartForm(cartService.findInProgress());
		cartForm.setPaymentsModeList(paymentModeService.listAll());
		map.put("cartForm", cartForm);
		return new ModelAndView("cart", map);
	}

	@RequestMapping(value = "/show", method = RequestMethod.GET)
	public ModelAndView showCart(@RequestParam("id") long id) {
		ModelMap map = new ModelMap();
		CartForm cartForm = new CartForm(this.cartService.findById(id));
		// The shipping mode list is filled only when the cart is confirmed and the viewer is an
		// authenticated admin, so only that case gets choices for accept.
		if (cartForm.getCart().getStateCart().isConfirmed() && super.isUserAuthenticated()
				&& super.getUserAuthenticated().isHasRol(Rol.ADMIN)) {
			 cartForm.setShippingModeList(this.shippingModeService.listShippingModes());
		}
		map.put("cartForm", cartForm);
		return new ModelAndView("cartShow", map);
	}
	
	// Chosen over listInProgress when the GET to /list carries a "previous" parameter.
	@RequestMapping(params = "previous", value = "/list", method = RequestMethod.GET)
	public ModelAndView listPrevious() {
		ModelMap map = new ModelMap();
		CartForm cartForm = new CartForm();
		// The default window is the last six months up to now, for the authenticated user's carts
		// in CONFIRMED, ACCEPT or REJECT.
		Date dateFrom = DateTime.now().minusMonths(6).toDate();
		Date dateTo = DateTime.now().toDate();
		cartForm.setDateFrom(dateFrom);
		cartForm.setDateTo(dateTo);
		cartForm.setCartList(super.cartService.findByStates(dateFrom, dateTo,
				Arrays.asList(StateCart.CONFIRMED, StateCart.ACCEPT, StateCart.REJECT), super.getUserAuthenticated()));
		map.put("cartForm", cartForm);
		return new ModelAndView("cartList", map);
	}

	@RequestMapping(value = "/list", method = RequestMethod.POST)
	public ModelAndView searchPrevious(@ModelAttribute("cartForm") @Valid CartForm cartForm, BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		if (result.hasErrors()) {
			return new ModelAndView("cartList", map);
		}
		// The one-year default applies only when both dates are empty. If just one is given, the
		// null bound is passed to findByStates as is.
		if(cartForm.getDateFrom() == null && cartForm.getDateTo() == null){
			Date dateFrom = DateTime.now().plusYears(-1).toDate();
			Date dateTo = DateTime.now().toDate();
			cartForm.setDateFrom(dateFrom);
			cartForm.setDateTo(dateTo);
		}
		cartForm.setCartList(super.cartService.findByStates(cartForm.getDateFrom(), cartForm.getDateTo(),
				Arrays.asList(StateCart.CONFIRMED, StateCart.ACCEPT, StateCart.REJECT), super.getUserAuthenticated()));
		return new ModelAndView("cartList", map);
	}	

	@RequestMapping(value = "/list/toaccept", method = RequestMethod.GET)
	public ModelAndView listPendingToAccept() {
		ModelMap map = new ModelMap();
		CartPendingToAcceptForm cartForm = new CartPendingToAcceptForm(cartService.findPendingToAccept());
		cartForm.setStatesCart(StateCart.getStates());
		// Only CONFIRMED is preselected in the filter, but the carts shown come from
		// findPendingToAccept, not from that selection.
		cartForm.setSelectedStatesCart(Sets.newHashSet(StateCart.CONFIRMED));
		map.put("cartPendingToAcceptForm", cartForm);
		return new ModelAndView("cartPendingToAccept", map);
	}

	@RequestMapping(params = "listByUser", value = "/edit", method = RequestMethod.POST)
	public ModelAndView listByUser(@ModelAttribute("cartPendingToAcceptForm") CartPendingToAcceptForm cartForm,
			BindingResult result) {
		ModelMap map = new ModelMap();
		List<StateCart> states;
		// An empty selection means no filter, so every state is searched.
		if (cartForm.getSelectedStatesCart().isEmpty()) {
			states = StateCart.getStates();
		} else {
			states = Arrays.asList(cartForm.getSelectedStatesCart().toArray(new StateCart[cartForm.getSelectedStatesCart().size()]));
		}
		List<Cart> carts = cartService.findByStatesAndUser(states, cartForm.getSearchByUser());
		// Copying into a HashSet drops duplicate carts and does not keep the service's order.
		cartForm.setCarts(new HashSet<>(carts));
		map.put("cartPendingToAcceptForm", cartForm);
		return new ModelAndView("cartPendingToAccept", map);
	}

	

	@RequestMapping(params = "goToConfirmation", value = "/add", method = RequestMethod.POST)
	public ModelAndView goToConfirmation(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		cartValidator.validateGoConfirmation(cartForm, result);
		if (result.hasErrors()) {
			// The cart is reloaded from the one in progress before the cart page is shown again.
			cartForm.setCart(cartService.findInProgress());
			return new ModelAndView("cart", map);
		}
		return new ModelAndView("cartConfirmPay", map);
	}

	@RequestMapping(params = "confirm", value = "/add", method = RequestMethod.POST)
	public ModelAndView confirm(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		cartValidator.validateConfirm(cartForm, result);
		if (result.hasErrors()) {
			return new ModelAndView("cart", map);
		}
		try {
			// A MercadoPagoServiceException becomes a global error on the same page. Success also
			// renders cartConfirmPay, with the confirmed cart in the form.
			cartService.confirm(cartForm.getCart());
		} catch (MercadoPagoServiceException e) {
			result.reject("cart.payment.mercadoPago.error");
			return new ModelAndView("cartConfirmPay", map);
		}
		return new ModelAndView("cartConfirmPay", map);
	}
	
	@RequestMapping(params = "payment", value = "/add", method = RequestMethod.POST)
	public ModelAndView payment(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		cartValidator.validatePayment(cartForm, result);
		if (result.hasErrors()) {
			return new ModelAndView("cart", map);
		}
		try {
			// The JSON bound from the page is handed to the service together with the cart.
			cartService.payment(cartForm.getCart(), cartForm.getJsonMP());
		} catch (MercadoPagoServiceException e) {
			result.reject("cart.payment.mercadoPago.error");
			return new ModelAndView("cartConfirmPay", map);
		}
		// After payment the browser is redirected to the cart's show page, so a refresh does not
		// post the payment again.
		return new ModelAndView("redirect:/cart/show?id=" + cartForm.getCart().getId());
	}

	@RequestMapping(params = "cancel", value = "/add", method = RequestMethod.POST)
	public ModelAndView cancel(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		cartValidator.validateCancel(cartForm, result);
		// A valid cancel goes home. Otherwise the cart page shows the validator's errors.
		if (!result.hasErrors()) {
			cartService.cancel(cartForm.getCart());
			return super.goHome();
		}
		return new ModelAndView("cart", map);
	}

	@RequestMapping(params = "removePub", value = "/add", method = RequestMethod.POST)
	public ModelAndView removePub(@ModelAttribute("cartForm") @Valid CartForm cartForm, BindingResult result) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		cartValidator.removePublication(cartForm, result);
		if (!result.hasErrors()) {
			List<Long> ids = new ArrayList<>();
			// Selected ids arrive as strings. A non-numeric one makes Long.valueOf throw
			// NumberFormatException, which the inherited exception handler turns into the error
			// view.
			for (String id : cartForm.getSelectedPublications()) {
				ids.add(Long.valueOf(id));
			}
			cartService.removePublications(cartForm.getCart(), ids);
			return new ModelAndView("redirect:/cart/list");
		}
		return new ModelAndView("cart", map);
	}

	@RequestMapping(params = "acceptOneCart", value = "/edit", method = RequestMethod.POST)
	public ModelAndView acceptOneCart(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result,
			RedirectAttributes redirectAttributes) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		// The chosen shipping is copied onto the cart before validation so validateAccept sees it.
		// It is reset at the end if validation fails, so the session cart keeps no rejected value.
		cartForm.getCart().setShipping(cartForm.getShipping());
		cartValidator.validateAccept(cartForm, result);
		if (!result.hasErrors()) {
			cartService.accept(cartForm.getCart());
			setSuccessfulMessage(redirectAttributes);
			return new ModelAndView("redirect:/cart/show?id=" + cartForm.getCart().getId());
		}
		cartForm.getCart().setShipping(null);
		return new ModelAndView("cartShow", map);
	}

	@RequestMapping(params = "rejectOneCart", value = "/edit", method = RequestMethod.POST)
	public ModelAndView rejectOneCart(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result,
			RedirectAttributes redirectAttributes) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		// Rejecting clears any shipping before validation, so the rejected cart is saved without
		// one.
		cartForm.getCart().setShipping(null);
		cartValidator.validateReject(cartForm, result);
		if (!result.hasErrors()) {
			cartService.reject(cartForm.getCart());
			setSuccessfulMessage(redirectAttributes);
			return new ModelAndView("redirect:/cart/show?id=" + cartForm.getCart().getId());
		}
		return new ModelAndView("cartShow", map);
	}
	
	/** Payment notification (IPN) of Mercado Pago's server: answered 200 with no body. */
	@RequestMapping(value = "/notification", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseStatus(HttpStatus.OK)
	public void notification(@RequestParam("id") String id) {
		mercadoPagoService.notification(id);
	}

	@RequestMapping(params = "addComment", value = "/edit", method = RequestMethod.POST)
	public ModelAndView addComment(@ModelAttribute("cartForm") CartForm cartForm, BindingResult result,
			RedirectAttributes redirectAttributes) {
		ModelMap map = new ModelMap();
		map.put("cartForm", cartForm);
		// StringUtils.isEmpty is true only for null or "", so a comment of blanks passes this
		// check.
		if(StringUtils.isEmpty(cartForm.getComment())){
			result.reject("cart.comment.empty");
		}
		if (!result.hasErrors()) {
			// The comment is tied to the authenticated user and saved with the whole cart.
			cartForm.getCart().addComment(cartForm.getComment(),super.getUserAuthenticated());
			cartService.saveOrUpdate(cartForm.getCart());
			setSuccessfulMessage(redirectAttributes);
			return new ModelAndView("redirect:/cart/show?id=" + cartForm.getCart().getId());
		}
		return new ModelAndView("cartShow", map);
	}

}
