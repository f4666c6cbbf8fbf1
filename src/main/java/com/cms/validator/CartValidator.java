/*
 * Checks a cart submitted through a CartForm before each cart action, recording global error codes
 * on the Spring Errors object instead of throwing. Each public method guards one action.
 * Confirming, paying, cancelling and removing publications require publications and a suitable
 * state, while accepting and rejecting require a confirmed cart. Callers inspect the Errors
 * afterwards to decide whether the action may proceed.
 */
package com.cms.validator;

import com.cms.controler.CartForm;
import com.cms.domain.Cart;
import com.cms.domain.CartStateLog;
import com.cms.domain.StateCart;
import com.cms.service.PublicationService;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("cartValidator")
public class CartValidator implements IValidation {

	private static final long serialVersionUID = -571263213884069011L;

	/**
	 * Used only to render the confirmation date inside the dateSend error message, so the message
	 * shows day precision even though the comparison uses full timestamps.
	 */
	private final String dateFormat = "dd/MM/yyyy";

	@Autowired private PublicationService publicationService;

	/**
	 * The three checks are independent, so a cart that is empty, past IN_PROGRESS and without a
	 * payment mode collects all three errors in one pass.
	 */
	public void validateConfirm(CartForm cartForm, Errors bindingResult) {
		if(cartForm.getCart().getCartPublications().isEmpty()){
			bindingResult.reject("cart.notEmpty.publication");
		}
		if (!StateCart.IN_PROGRESS.equals(cartForm.getCart().getStateCart())) {
			bindingResult.reject("cart.state.notInProgress");
		}
		if(cartForm.getCart().getPaymentMode()==null){
			bindingResult.reject("cart.empty.paymentMode.error");
		}
	}
	
	public void validateGoConfirmation(CartForm cartForm, Errors bindingResult){
	}
	
	public void validatePayment(CartForm cartForm, Errors bindingResult){
		if(cartForm.getCart().getCartPublications().isEmpty()){
			bindingResult.reject("cart.notEmpty.publication");
		}
		// Payment is allowed only once the cart state reports itself confirmed; an empty cart can
		// get both errors.
		if (!cartForm.getCart().getStateCart().isConfirmed()) {
			bindingResult.reject("cart.state.notInProgress");
		}
	}
	
	public void validateCancel(CartForm cartForm, Errors bindingResult){
		if(cartForm.getCart().getCartPublications().isEmpty()){
			bindingResult.reject("cart.notEmpty.publication");
		}
		if (!StateCart.IN_PROGRESS.equals(cartForm.getCart().getStateCart())) {
			bindingResult.reject("cart.state.notInProgress");
		}
	}
	
	public void removePublication(CartForm cartForm, Errors bindingResult){
		// The state is checked only when some publications are selected, so a null or empty
		// selection yields just one error.
		if (ArrayUtils.isEmpty(cartForm.getSelectedPublications())) {
			bindingResult.reject("cart.notEmpty.publication");
		} else if (!StateCart.IN_PROGRESS.equals(cartForm.getCart().getStateCart())) {
			bindingResult.reject("cart.state.notInProgress");
		}
	}
	
	public void validateAccept(CartForm cartForm, Errors bindingResult){
		Cart cart = cartForm.getCart();
		// An unconfirmed cart stops here with its id as the message argument; no shipping field is
		// examined.
		if(!cart.getStateCart().isConfirmed()){
			bindingResult.reject("cart.state.notConfirmed", new String[]{cartForm.getCart().getId().toString()}, null);
		}
		else{
			if(cart.getShipping().getShippingMode()==null){
				bindingResult.reject("cart.shippingMode.empty");
			}
			if(cart.getShipping().getDateSend()==null){
				bindingResult.reject("cart.shipping.dateSend.empty");
			}
			else{
				// The reference point is the moment the cart entered CONFIRMED, read from its
				// state log.
				CartStateLog cartStateLog = cart.getStateLogByState(StateCart.CONFIRMED);
				DateTime stateConfirmed = new DateTime(cartStateLog.getDate());
				DateTime dateSend = new DateTime(cart.getShipping().getDateSend());
				// Rejects a send date strictly earlier than the confirmation instant; for example,
				// a confirmation at 15:00 and a send date at midnight of that day fail, though
				// both format to the same day in the message.
				if(!dateSend.isEqual(stateConfirmed) && !dateSend.isAfter(stateConfirmed)){
					DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat);
					bindingResult.reject("cart.shipping.dateSend.after",new String[]{stateConfirmed.toString(formatter)}, null);
				}
			}
			// StringUtils.isEmpty treats null and the empty string alike, while a whitespace-only
			// code passes.
			if(StringUtils.isEmpty(cart.getShipping().getControlCode())){
				bindingResult.reject("cart.shipping.controlCode.empty");
			}
		}
	}
	
	public void validateReject(CartForm cartForm, Errors bindingResult){
		if(!cartForm.getCart().getStateCart().isConfirmed()){
			bindingResult.reject("cart.state.notConfirmed",new String[]{cartForm.getCart().getId().toString()}, null);
		}
	}
	
}
