/*
 * Manages shopping carts through their life cycle and persists them with Hibernate. A cart is
 * opened IN_PROGRESS for the authenticated user and then confirmed, which creates a Mercado Pago
 * payment preference when that payment type is chosen. It is marked PAID from a browser callback
 * or a Mercado Pago notification, and other calls accept, reject or cancel it. Every state change
 * here goes through Cart.changeState and is saved with the inherited saveOrUpdate, so this class's
 * own saveOrUpdate override, which mails about comments, is only reached by outside callers.
 * Queries are built with Criteria and return distinct carts.
 */
package com.cms.service;

import com.cms.domain.Cart;
import com.cms.domain.CartPublication;
import com.cms.domain.Comment;
import com.cms.domain.MPInitPoint;
import com.cms.domain.PaymentMPData;
import com.cms.domain.Rol;
import com.cms.domain.StateCart;
import com.cms.domain.StatusMP;
import com.cms.domain.User;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class CartService extends Dao<Cart> {

	private static final long serialVersionUID = 4016365091909060922L;

	private final static Logger logger = Logger.getLogger(CartService.class);

	@Autowired
	private UserService userService;

	@Autowired
	MailSenderService mailSenderService;

	@Autowired
	private MercadoPagoService mercadoPagoService;

	/**
	 * Mercado Pago credentials from configuration, used for the preference built by confirm and
	 * the payment lookup in payment(Cart, String).
	 */
	@Value("${mercadoPago.Client_id}")
	private String clientIdMP;

	@Value("${mercadoPago.Client_secret}")
	private String clientSecretMP;

	@Override
	public Cart findById(Long id) {
		// A missing id fails with ServiceRuntimeException rather than returning null.
		Cart c = super.findById(id);
		if (c == null)
			throw new ServiceRuntimeException("Not found id " + id);
		// Only the cart's owner or an admin may read it: an authenticated non-admin who does not
		// own the cart, or no authenticated user at all, gets a SecurityException.
		User u = userService.getUserAuthenticated();
		if (u == null || !u.equals(c.getUser())) {
			if (u == null || !u.isHasRol(Rol.ADMIN)) {
				throw new SecurityException();
			}
		}
		// Comments and state logs are initialized here so they can be read after the Hibernate
		// session that loaded the cart is gone.
		materializeLazy(c);
		return c;
	}

	/**
	 * If exist a Cart in-progress return this Cart, otherwise create a new one in-progress
	 * 
	 * @return Cart
	 */
	public Cart createCart() {
		User u = userService.getUserAuthenticated();
		if (u == null)
			throw new UsernameNotFoundException("User invalid");

		// Reuses the user's existing IN_PROGRESS cart, so repeated calls return the same cart
		// instead of opening a second one.
		Cart cart = findInProgressByUser(u);
		if (cart != null)
			return cart;
		cart = new Cart();
		cart.setUser(u);
		cart.changeState(StateCart.IN_PROGRESS);
		// The inherited save is used, so no comment mail is sent for a new cart.
		super.saveOrUpdate(cart);
		return cart;
	}


	@Override
	public void saveOrUpdate(Cart cart) {

		// The check runs before the save because it relies on new comments still having a null id.
		boolean sendMailToUser = false;

		if (CollectionUtils.isNotEmpty(cart.getComments())) {
			for (Comment c : cart.getComments()) {
				// a new comment written by an admin is notified to the user.
				if (c.getId() == null && c.getUser().isHasRol(Rol.ADMIN)) {
					sendMailToUser = true;
					break;
				}
			}
		}

		super.saveOrUpdate(cart);

		// A mail is sent on every save of a cart that has comments: to the customer when an admin
		// added a new comment, otherwise through the overload without an address with the
		// subscriber's names and login, even when no comment is new.
		if (CollectionUtils.isNotEmpty(cart.getComments())) {
			if (sendMailToUser) {
				mailSenderService
						.sendMail(
						    cart.getUser().getCustomer().getMail(),
								"Nuevo Comentario",
								"Nuevo Comentario en su Carrito ID." + cart.getId(), false);
			} else {
				mailSenderService.sendMail(
								"Nuevo Comentario",
								"Nuevo Comentario en Carrito. Suscriptor:  "
										+ cart.getUser().getCustomer().getNames() + " Login: "
										+ cart.getUser().getLogin(), false);
			}
		}

	}

	/**
	 * @param cart
	 * @throws MercadoPagoServiceException
	 */
	public void confirm(Cart cart) throws MercadoPagoServiceException {
		// A cart without a payment type cannot be confirmed.
		if (cart.getPaymentMode().getPaymentType() == null)
			throw new ServiceRuntimeException("PaymentMode.PaymentType null Cart id " + cart.getId());

		// The preference is created only once, so confirming again keeps the existing
		// PaymentMPData and its init point. The whole total is sold as one unit, and the cart id
		// becomes the external reference, e.g. cart 42 gives "42", which payment later compares
		// against.
		if (cart.getPaymentMode().getPaymentType().isMercadoPago() && cart.getPaymentMPData() == null) {
			MPInitPoint initPoint = new MPInitPoint(clientIdMP, clientSecretMP);
			initPoint.setTitleInitPoint("Compra Ecommerce");
			initPoint.setQuantityInitPoint(1);
			initPoint.setCurrencyInitPoint("ARS");
			initPoint.setUnitPriceInitPoint(cart.getTotal());
			initPoint.setExternalReference(cart.getId().toString());
			// The init point and access token copied below are read back from this object after
			// the call.
			mercadoPagoService.initPoint(initPoint);

			PaymentMPData data = new PaymentMPData(clientIdMP, clientSecretMP);
			data.setTitleInitPoint(initPoint.getTitleInitPoint());
			data.setDateCreated(new Date());
			data.setQuantityInitPoint(initPoint.getQuantityInitPoint());
			data.setCurrencyInitPoint(initPoint.getCurrencyInitPoint());
			data.setUnitPriceInitPoint(initPoint.getUnitPriceInitPoint());
			data.setExternalReference(initPoint.getExternalReference());
			data.setAccessToken(initPoint.getAccessToken());
			data.setInitPoint(initPoint.getInitPoint());

			cart.setPaymentMPData(data);
		}

		// Other payment types reach CONFIRMED with no payment data.
		cart.changeState(StateCart.CONFIRMED);
		super.saveOrUpdate(cart);

	}

	/**
	 * Records the result of a payment. For Mercado Pago the payment named by the json response
	 * received by the client is looked up at Mercado Pago, its answer is stored in the cart and the
	 * Cart State changes to PAID when the payment is approved.
	 * Other payment types change the Cart State to PAID directly.
	 * 
	 * @param cart
	 * @param json
	 * @throws MercadoPagoServiceException
	 */
	public void payment(Cart cart, String json) throws MercadoPagoServiceException {
		// Only CONFIRMED carts accept a payment, which also rejects a second payment once the cart
		// is PAID.
		if (!cart.getStateCart().isConfirmed())
			throw new ServiceRuntimeException("Cart id " + cart.getId() + " with invalid state "
					+ cart.getStateCart());

		if (cart.getPaymentMode().getPaymentType() == null)
			throw new ServiceRuntimeException("PaymentMode.PaymentType null Cart id " + cart.getId());


		if (cart.getPaymentMode().getPaymentType().isMercadoPago()) {

			// Only the collection id and preference id come from the browser's JSON; status and
			// external reference come from Mercado Pago's answer.
			MPJSONResponseFromJsUtil mpJson = new MPJSONResponseFromJsUtil(json);
			// the state of the payment is Mercado Pago's, not the one the browser sends
			IResponseMercadoPago mpResponse = mercadoPagoService.checkFromNotification(mpJson.getId(), clientIdMP, clientSecretMP);
			// Rejects a payment made for another cart: cart 42 needs the external reference "42".
			if (!cart.getId().toString().equals(mpResponse.getExternalReference()))
				throw new MercadoPagoServiceException("Payment " + mpResponse.getId() + " is not of Cart id " + cart.getId());

			// Relies on the PaymentMPData created by confirm; it is updated whether or not the
			// payment is approved.
			cart.getPaymentMPData().setCollectionId(mpResponse.getId());
			cart.getPaymentMPData().setCollectionStatus(mpResponse.getStatus());
			cart.getPaymentMPData().setExternalReference(mpResponse.getExternalReference());
			cart.getPaymentMPData().setPreferenceId(mpJson.getPreferenceId());

			// A payment that is not approved leaves the cart CONFIRMED, so a later call or
			// notification can still move it to PAID.
			if (cart.getPaymentMPData().getStatusMP().isApproved())
				cart.changeState(StateCart.PAID);

			super.saveOrUpdate(cart);

		} else {
			// Payments of other types are recorded as PAID without any external check.
			cart.changeState(StateCart.PAID);
			super.saveOrUpdate(cart);

		}
	}

	/**
	 * Mercado Pago notifies a change of status of a transaction. Se more info in
	 * {@link IResponseMercadoPago}
	 * 
	 * @param mpResponse
	 */
	public void payment(IResponseMercadoPago mpResponse) {

		// The external reference holds the cart id written by confirm; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		long id = Long.parseLong(mpResponse.getExternalReference());
		Cart cart = super.findById(id);
		String msg;

		// Unknown carts, carts not CONFIRMED and carts not paid by Mercado Pago are logged with an
		// exception for the stack trace and ignored, without throwing to the caller.
		if (cart == null) {
			msg = "Cart not found - Notification id " + mpResponse.getId() + " externarl reference "
					+ mpResponse.getExternalReference();
			logger.error(msg, new IllegalStateException());
			return;
		}

		if (!cart.getStateCart().isConfirmed()) {
			msg = "Cart id " + cart.getId() + " with invalid state " + cart.getStateCart();
			logger.error(msg, new IllegalStateException());
			return;
		}

		if (!cart.getPaymentMode().getPaymentType().isMercadoPago()) {
			msg = "Cart id " + cart.getId() + " with invalid PaymentType "
					+ cart.getPaymentMode().getPaymentType();
			logger.error(msg, new ServiceRuntimeException(msg));
			return;
		}

		// A repeated notification with the status already stored returns without saving or
		// mailing; an unrecognized status, for which StatusMP.get returns null, always goes on to
		// be stored.
		StatusMP statusMP = StatusMP.get(mpResponse.getStatus());
		if (statusMP != null && statusMP.equals(cart.getPaymentMPData().getStatusMP()))
			return;

		cart.getPaymentMPData().setCollectionId(mpResponse.getId());
		cart.getPaymentMPData().setCollectionStatus(mpResponse.getStatus());
		cart.getPaymentMPData().setExternalReference(mpResponse.getExternalReference());


		// The approval check reads the status back from the payment data after the new collection
		// status is set.
		if (cart.getPaymentMPData().getStatusMP().isApproved())
			cart.changeState(StateCart.PAID);

		super.saveOrUpdate(cart);

		// Uses the overload without a recipient address and reports the stored collection status
		// and the description of its StatusMP.
		mailSenderService.sendMail("Resultado de Pago con Mercado Pago",
				"El pago ha sido procesado por MP para el Carrito  " + cart.getId() + " Codigo de Pago MP "
						+ cart.getPaymentMPData().getCollectionStatus() + " Estado "
						+ cart.getPaymentMPData().getStatusMP().getDescription(), false);

	}

	/**
	 * Accept a Cart
	 * 
	 * @param cart
	 */
	public void accept(Cart cart) {
		// The state is saved as ACCEPT first, then the customer's address is mailed with the cart
		// id.
		cart.changeState(StateCart.ACCEPT);
		super.saveOrUpdate(cart);

		mailSenderService.sendMail(
				cart.getUser().getCustomer().getMail(),
						"Carrito Procesado",
				"Su carrito ha sido procesado ID." + cart.getId(), false);
	}

	/**
	 * Reject a Cart
	 * 
	 * @param cart
	 */
	public void reject(Cart cart) {
		// A rejected cart loses its shipping before being saved as REJECT, and the customer is
		// then mailed.
		cart.setShipping(null);
		cart.changeState(StateCart.REJECT);
		super.saveOrUpdate(cart);
		mailSenderService.sendMail(
				cart.getUser().getCustomer().getMail(),
						"Carrito Rechazado",
				"Su carrito ha sido rechazado ID." + cart.getId(), false);
	}

	/**
	 * Cancel a Cart
	 * 
	 * @param cart
	 */
	public void cancel(Cart cart) {
		// Cancelling sends no mail.
		cart.changeState(StateCart.CANCEL);
		super.saveOrUpdate(cart);
	}

	/**
	 * Remove from Cart the cartPublications indicate by ids
	 * 
	 * @param cart
	 * @param idsPublications
	 */
	public void removePublications(Cart cart, List<Long> idsPublications) {
		// An empty id list returns without saving.
		if (idsPublications.isEmpty())
			return;

		List<CartPublication> toRemove = Lists.newArrayList();
		// Ids that match no publication are ignored; matches are collected first and removed
		// afterwards, so the cart's collection is not changed while it is being iterated.
		for (Long id : idsPublications) {
			for (CartPublication cp : cart.getCartPublications()) {
				if (id.equals(cp.getId())) {
					toRemove.add(cp);
				}
			}
		}

		cart.getCartPublications().removeAll(toRemove);
		super.saveOrUpdate(cart);
	}

	public Cart findInProgress() {
		// Like createCart it requires an authenticated user, but it returns null instead of
		// creating a cart when none is in progress.
		User u = userService.getUserAuthenticated();
		if (u == null)
			throw new UsernameNotFoundException("User invalid");
		return findInProgressByUser(u);
	}

	/**
	 * Find In-Progress cart by User
	 * 
	 * @param u
	 * @return
	 */
	private Cart findInProgressByUser(User u) {
		Criteria crit = getSession().createCriteria(getClazz());
		// DISTINCT_ROOT_ENTITY collapses duplicate Cart rows that joined collections can produce.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.add(Restrictions.eq("user", u));
		crit.add(Restrictions.eq("stateCart", StateCart.IN_PROGRESS));

		List<Cart> l = crit.list();
		if (l.isEmpty())
			return null;

		// More than one IN_PROGRESS cart is only logged; the first cart in the unsorted result
		// list is returned.
		if (l.size() > 1) {
			logger.error("There are more than one elemente IN_PROGRESS with user.id " + u.getId());
		}
		Cart cart = l.get(0);
		materializeLazy(cart);
		return cart;
	}

	/**
	 * Find all Cart Pending To Accept
	 * 
	 * @return lista de carritos en estado CONFIRMED
	 */
	public List<Cart> findPendingToAccept() {

		User userAuthenticated = userService.getUserAuthenticated();

		// Only admins may list pending carts; the result is CONFIRMED carts, oldest date first.
		if (userAuthenticated == null || !userAuthenticated.isHasRol(Rol.ADMIN))
			throw new SecurityException("No permision");

		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.add(Restrictions.eq("stateCart", StateCart.CONFIRMED));
		crit.addOrder(Order.asc("date"));
		return crit.list();

	}

	/**
	 * User Admin search by state and user.login.
	 * 
	 * @param stateCarts
	 *            IN (x,y,z)
	 * @param user
	 * @return
	 */
	public List<Cart> findByStatesAndUser(List<StateCart> stateCarts, String user) {
		Criteria crit = getSession().createCriteria(this.getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
    // An empty or null login skips the user join; otherwise ilike compares the login
    // case-insensitively as given, with no wildcards added, so "abc" matches "ABC" but not "abcd"
    // unless the caller passes %.
    if (!StringUtils.isEmpty(user)) {
			crit.createCriteria("user").add(Restrictions.ilike("login", user));
		}
		// The state list goes straight into an IN clause.
		crit.add(Restrictions.in("stateCart", stateCarts));
		crit.addOrder(Order.asc("date"));
		return crit.list();
	}

	/**
	 * Cart List based in dateFrom, dateTo, user and List<states>
	 * 
	 * @param dateFrom
	 * @param dateTo
	 * @param stateCarts
	 * @param user
	 * @return
	 */
	public List<Cart> findByStates(Date dateFrom, Date dateTo, List<StateCart> stateCarts, User user) {
		// check parameter

		if (user == null)
			throw new UsernameNotFoundException("User invalid");

		// A null user is rejected before the query. between is inclusive at both ends, and results
		// are newest first, with the higher id first among carts of the same date.
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

		crit.add(Restrictions.eq("user", user));
		crit.add(Restrictions.in("stateCart", stateCarts));

		crit.add(Restrictions.between("date", dateFrom, dateTo));
		crit.addOrder(Order.desc("date"));
		crit.addOrder(Order.desc("id"));
		return crit.list();

	}

	/*
	 * Cart List base on parameter
	 */
	public List<Cart> find(CartSearchCriteria cartSearch) {
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// The date range is always applied, so both dates must be set; user and states are
		// optional filters, and an empty state list means no state filter.
		crit.add(Restrictions.between("date", cartSearch.getDateFrom(), cartSearch.getDateTo()));

		if (cartSearch.getUser() != null)
			crit.add(Restrictions.eq("user", cartSearch.getUser()));

		if (!cartSearch.getStateCart().isEmpty())
			crit.add(Restrictions.in("stateCart", cartSearch.getStateCart()));

		// orderBy is used as a Cart property name exactly as given; when it is empty no ordering
		// is added.
		if (!StringUtils.isEmpty(cartSearch.getOrderBy())) {
			if (cartSearch.isOrderDesc()) {
				crit.addOrder(Order.desc(cartSearch.getOrderBy()));
			} else {
				crit.addOrder(Order.asc(cartSearch.getOrderBy()));
			}
		}

		return crit.list();
	}

	/**
	 * Does nothing for a null cart; otherwise forces the comments and state-log collections to
	 * load.
	 */
	private void materializeLazy(Cart cart) {
		if (cart == null)
			return;
		Hibernate.initialize(cart.getComments());
		Hibernate.initialize(cart.getCartStateLogs());
	}

	@Override
	public Class<Cart> getClazz() {
		return Cart.class;
	}


}
