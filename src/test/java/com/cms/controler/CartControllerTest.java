/*
 * Drives the cart pages end to end through MockMvc and checks the outcomes in the database with
 * JDBC and in the mail caught by GreenMail. A node process running stubs/mercadopago.js is started
 * once for the class on the port of the mercadoPago.api.url system property, so the Mercado Pago
 * calls and the checkout pages reach it. Before each test, shop() builds two users, one category,
 * two publications, a cash-type payment mode, a Mercado Pago payment mode and a logged-in customer
 * session. Helpers add items to the cart, press the cart form's buttons and confirm a cart,
 * returning its id for later checks on its state and its state log.
 */
package com.cms.controler;

import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.AbstractWebTest;
import com.cms.domain.Category;
import com.cms.domain.ImportancePublication;
import com.cms.domain.MPInitPoint;
import com.cms.domain.PaymentMode;
import com.cms.domain.PaymentType;
import com.cms.domain.Publication;
import com.cms.domain.ShippingMode;
import com.cms.domain.User;
import com.cms.service.MercadoPagoService;
import com.cms.service.PaymentModeService;
import com.cms.service.ShippingModeService;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.codehaus.jettison.json.JSONObject;
import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/** The carts, their payment (with the Mercado Pago stand-in stubs/mercadopago.js, started here) and their back office. */
public class CartControllerTest extends AbstractWebTest {

	/**
	 * Base URL of the Mercado Pago API taken from the system property; its port is passed to the
	 * stub, and every checkout URL checked below must start with it.
	 */
	private static final String API = System.getProperty("mercadoPago.api.url");
	/**
	 * Handle on the stub's process, shared by all tests of the class; stopStub destroys it.
	 */
	private static Process stub;

	@Autowired
	private PaymentModeService paymentModeService;
	@Autowired
	private ShippingModeService shippingModeService;
	@Autowired
	private MercadoPagoService mercadoPagoService;

	private Publication book, disc;
	private PaymentMode other, mercadoPago;
	private MockHttpSession customer;

	@BeforeClass
	public static void startStub() throws Exception {
		// Merges the stub's output and errors into target/mercadopago-stub.log rather than the
		// test console.
		ProcessBuilder builder = new ProcessBuilder("node", "stubs/mercadopago.js").redirectErrorStream(true)
				.redirectOutput(new File("target/mercadopago-stub.log"));
		builder.environment().put("PORT", String.valueOf(URI.create(API).getPort()));
		stub = builder.start();
		// Polls the root URL until the stub answers; any HTTP status counts as ready, and only a
		// ConnectException means it is not listening yet. It rethrows once i passes 100, after
		// about 101 waits of 100 ms (roughly ten seconds), or as soon as the process has exited;
		// any other IOException fails at once.
		for (int i = 0;; i++) {
			try {
				((HttpURLConnection) new URL(API + "/").openConnection()).getResponseCode();
				return;
			} catch (ConnectException e) {
				if (i > 100 || !stub.isAlive())
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	/**
	 * Runs before each test. The publications and payment modes are kept in fields because the
	 * tests send their ids as request parameters, and the customer logs in last, after both users
	 * exist.
	 */
	@Before
	public void shop() throws Exception {
		User admin = subscribe("admin");
		subscribe("cliente");
		Category category = category("Música");
		book = publication("Libro", category, admin, ImportancePublication.LEVEL_1, 10.5);
		disc = publication("Disco", category, admin, ImportancePublication.LEVEL_1, 20);
		other = paymentMode("Efectivo", PaymentType.OTHER);
		mercadoPago = paymentMode("Mercado Pago", PaymentType.MERCADO_PAGO);
		customer = login("cliente");
	}

	/**
	 * Callers read getId() from the returned object, so saveOrUpdate must leave the saved id on
	 * this same instance.
	 */
	private PaymentMode paymentMode(String name, PaymentType type) {
		PaymentMode mode = new PaymentMode();
		mode.setName(name);
		mode.setPaymentType(type);
		paymentModeService.saveOrUpdate(mode);
		return mode;
	}

	private void addToCart(Publication p) throws Exception {
		// The GET opens the publication in the customer's session, and the POST that follows names
		// no publication, so which item is added depends on that preceding GET in the same
		// session.
		mvc.perform(get("/publication/show").param("id", p.getId().toString()).session(customer));
		mvc.perform(post("/publication/show").param("addToCart", "").session(customer)).andExpect(redirectedUrl("/cart/list"));
	}

	/**
	 * Returns the error codes, not the messages, from the BindingResult that Spring keeps in the
	 * model under its prefix plus the form name, in the order they were registered, or an empty
	 * list when there are none. The request must have rendered the form, or the lookup finds no
	 * binding result.
	 */
	private List<String> errors(MvcResult result, String form) {
		BindingResult errors = (BindingResult) result.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + form);
		return errors.getAllErrors().stream().map(ObjectError::getCode).collect(Collectors.toList());
	}

	/**
	 * Posts the cart form with the pressed button as an empty parameter, plus name/value pairs
	 * taken two at a time from params; e.g. cart("goToConfirmation", "cart.paymentMode", "5")
	 * sends goToConfirmation= and cart.paymentMode=5. An odd number of params throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private MvcResult cart(String button, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/cart/add").param(button, "").session(customer);
		for (int i = 0; i < params.length; i += 2)
			request.param(params[i], params[i + 1]);
		return mvc.perform(request).andReturn();
	}

	/** A new cart with the book, confirmed with the payment mode: its id. */
	private long confirmed(PaymentMode mode) throws Exception {
		// Adds the book, shows the cart, picks the payment mode and confirms. Both the mode step
		// and the confirm must stay on cartConfirmPay, and the confirm must bind no errors.
		addToCart(book);
		mvc.perform(get("/cart/list").session(customer));
		assertEquals("cartConfirmPay", cart("goToConfirmation", "cart.paymentMode", mode.getId().toString()).getModelAndView().getViewName());
		MvcResult result = cart("confirm");
		assertEquals(Arrays.asList(), errors(result, "cartForm"));
		assertEquals("cartConfirmPay", result.getModelAndView().getViewName());
		// Picks the newest confirmed cart by its highest id, so a test that confirms several carts
		// in a row gets each new one in turn, even while earlier carts are still CONFIRMED.
		return jdbc.queryForObject("SELECT MAX(id) FROM cart WHERE stateCart = 'CONFIRMED'", Long.class);
	}

	private String state(long cart) {
		// Reads the cart's stored state name straight from the table, e.g. CONFIRMED or PAID.
		return jdbc.queryForObject("SELECT stateCart FROM cart WHERE id = ?", String.class, cart);
	}

	private List<String> stateLog(long cart) {
		// States the cart went through, oldest first by log row id, e.g. IN_PROGRESS, CONFIRMED,
		// PAID.
		return jdbc.queryForList("SELECT stateCart FROM CartStateLog WHERE cart_id = ? ORDER BY id", String.class, cart);
	}

	/** Pays the preference of the cart at the stand-in's checkout: the result JSON that the checkout shows. */
	private JSONObject payAtCheckout(long cart, String status) throws Exception {
		// Finds the checkout URL saved with the cart's Mercado Pago data; it must point at the
		// stub's /checkout with a pref_id query parameter.
		String initPoint = jdbc.queryForObject("SELECT d.initPoint FROM cart c JOIN PaymentMPData d ON d.id = c.paymentMPData_id WHERE c.id = ?",
				String.class, cart);
		assertTrue(initPoint, initPoint.startsWith(API + "/checkout?pref_id="));
		HttpURLConnection page = (HttpURLConnection) new URL(initPoint).openConnection();
		// Loads the checkout page first; the page must contain the text Compra Ecommerce.
		assertTrue(IOUtils.toString(page.getInputStream(), StandardCharsets.UTF_8).contains("Compra Ecommerce"));
		HttpURLConnection pay = (HttpURLConnection) new URL(API + "/checkout").openConnection();
		// Writing a body makes HttpURLConnection send a POST, and the Accept header asks for the
		// result as JSON instead of a page.
		pay.setDoOutput(true);
		pay.setRequestProperty("Accept", "application/json");
		try (OutputStream out = pay.getOutputStream()) {
			// Sends everything after the first '=' of the URL as the preference id, together with
			// the wanted status; e.g. .../checkout?pref_id=abc with approved posts
			// pref_id=abc&status=approved.
			out.write(("pref_id=" + initPoint.substring(initPoint.indexOf('=') + 1) + "&status=" + status).getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(IOUtils.toString(pay.getInputStream(), StandardCharsets.UTF_8));
	}

	/**
	 * Builds one cart with two publications and goes through the errors for removing nothing,
	 * confirming without a payment mode and confirming an empty cart, then cancels it.
	 */
	@Test
	public void addRemoveAndCancelWithTheCartsErrors() throws Exception {
		addToCart(book);
		addToCart(disc);
		mvc.perform(get("/cart/list").session(customer)).andExpect(view().name("cart"))
				.andExpect(model().attribute("cartForm", hasProperty("cart",
						hasProperty("cartPublications", hasSize(2)))));
		// Pressing remove with no line selected is refused with cart.notEmpty.publication.
		assertEquals(Arrays.asList("cart.notEmpty.publication"), errors(cart("removePub"), "cartForm"));
		// selectedPublications takes cart_publication row ids, not publication ids, so the book's
		// line is looked up first; only one line exists for the book here.
		long bookLine = jdbc.queryForObject("SELECT id FROM cart_publication WHERE publication_id = ?", Long.class, book.getId());
		assertEquals("/cart/list", cart("removePub", "selectedPublications", String.valueOf(bookLine)).getResponse().getRedirectedUrl());
		// After the removal the join table holds only the disc's line.
		assertEquals(Arrays.asList(disc.getId()), jdbc.queryForList("SELECT p.publication_id FROM cart_cart_publication c "
				+ "JOIN cart_publication p ON p.id = c.cartPublications_id", Long.class));

		mvc.perform(get("/cart/list").session(customer));
		// With a publication left but no payment mode chosen, confirm gives
		// cart.empty.paymentMode.error.
		assertEquals(Arrays.asList("cart.empty.paymentMode.error"), errors(cart("confirm"), "cartForm"));
		long discLine = jdbc.queryForObject("SELECT id FROM cart_publication WHERE publication_id = ?", Long.class, disc.getId());
		cart("removePub", "selectedPublications", String.valueOf(discLine));
		mvc.perform(get("/cart/list").session(customer));
		cart("goToConfirmation", "cart.paymentMode", other.getId().toString());
		// Now a payment mode is set but no publication remains, and confirm gives
		// cart.notEmpty.publication instead.
		assertEquals(Arrays.asList("cart.notEmpty.publication"), errors(cart("confirm"), "cartForm"));

		addToCart(book);
		mvc.perform(get("/cart/list").session(customer));
		// Cancel redirects home and turns the cart into CANCEL instead of deleting the row, and
		// afterwards the customer's cart view holds no cart.
		assertEquals("/home", cart("cancel").getResponse().getRedirectedUrl());
		assertEquals(0L, (long) jdbc.queryForObject("SELECT COUNT(*) FROM cart WHERE stateCart = 'IN_PROGRESS'", Long.class));
		assertEquals(1L, (long) jdbc.queryForObject("SELECT COUNT(*) FROM cart WHERE stateCart = 'CANCEL'", Long.class));
		mvc.perform(get("/cart/list").session(customer)).andExpect(model().attribute("cartForm",
				hasProperty("cart", nullValue())));
	}

	/**
	 * For a non-Mercado Pago mode, a second confirm is refused once the cart is confirmed, payment
	 * then works once, and a second payment is refused with the same code.
	 */
	@Test
	public void confirmAndPayWithAnotherPaymentMode() throws Exception {
		long id = confirmed(other);
		assertEquals(Arrays.asList("cart.state.notInProgress"), errors(cart("confirm"), "cartForm"));
		// Paying a confirmed cart redirects to its show page, sets PAID and logs all three states
		// in order.
		assertEquals("/cart/show?id=" + id, cart("payment").getResponse().getRedirectedUrl());
		assertEquals("PAID", state(id));
		assertEquals(Arrays.asList("IN_PROGRESS", "CONFIRMED", "PAID"), stateLog(id));
		assertEquals(Arrays.asList("cart.state.notInProgress"), errors(cart("payment"), "cartForm"));
	}

	/**
	 * Three carts cover the three ways a Mercado Pago payment is settled or refused: an approved
	 * checkout result posted back, a pending result that is then tampered with or swapped, and a
	 * notification by collection id.
	 */
	@Test
	public void mercadoPagoPaysByTheCheckoutsResultOrByTheNotification() throws Exception {
		long paid = confirmed(mercadoPago);
		JSONObject approved = payAtCheckout(paid, "approved");
		// The checkout result carries the cart id as external_reference, which ties the result to
		// the cart.
		assertEquals(String.valueOf(paid), approved.getString("external_reference"));
		// Posting the approved result as jsonMP pays the cart, and its collection_id is stored
		// with the cart's Mercado Pago data.
		cart("payment", "jsonMP", approved.toString());
		assertEquals("PAID", state(paid));
		assertEquals(approved.getString("collection_id"), jdbc.queryForObject(
				"SELECT d.collectionId FROM cart c JOIN PaymentMPData d ON d.id = c.paymentMPData_id WHERE c.id = ?", String.class, paid));

		long pending = confirmed(mercadoPago);
		JSONObject result = payAtCheckout(pending, "pending");
		// A pending result leaves the cart CONFIRMED.
		cart("payment", "jsonMP", result.toString());
		assertEquals("CONFIRMED", state(pending));
		// the state is asked to Mercado Pago: neither an edited result nor another cart's payment pays it
		cart("payment", "jsonMP", result.put("collection_status", "approved").toString());
		assertEquals("CONFIRMED", state(pending));
		// Reusing the first cart's approved result here is reported as
		// cart.payment.mercadoPago.error.
		assertEquals(Arrays.asList("cart.payment.mercadoPago.error"), errors(cart("payment", "jsonMP", approved.toString()), "cartForm"));
		assertEquals("CONFIRMED", state(pending));

		long notified = confirmed(mercadoPago);
		String collection = payAtCheckout(notified, "approved").getString("collection_id");
		// Paying at the checkout without posting the result back changes nothing; the cart stays
		// CONFIRMED until the notification arrives.
		assertEquals("CONFIRMED", state(notified));
		// An id the stub does not know still gets 200 OK, and it is recorded like any other
		// notification, as the query further down shows.
		mvc.perform(get("/cart/notification").param("id", "404")).andExpect(status().isOk());
		// The notification for the real collection id moves the cart to PAID, logs the states in
		// order and sends one mail with the payment result subject.
		mvc.perform(post("/cart/notification").param("id", collection)).andExpect(status().isOk());
		assertEquals("PAID", state(notified));
		assertEquals(Arrays.asList("IN_PROGRESS", "CONFIRMED", "PAID"), stateLog(notified));
		assertEquals(Arrays.asList("404", collection),
				jdbc.queryForList("SELECT idNotification FROM MercadoPagoNotification ORDER BY id", String.class));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		assertEquals("Resultado de Pago con Mercado Pago", greenMail.getReceivedMessages()[0].getSubject());
	}

	/**
	 * Builds a preference directly through the service with an apostrophe in the title; the
	 * checkout page must show it HTML-escaped as &#39;.
	 */
	@Test
	public void aTitleWithAQuoteStartsTheCheckout() throws Exception {
		MPInitPoint initPoint = new MPInitPoint("cms-client", "cms-secret");
		initPoint.setTitleInitPoint("Libro d'Artagnan");
		initPoint.setQuantityInitPoint(1);
		initPoint.setCurrencyInitPoint("ARS");
		initPoint.setUnitPriceInitPoint(10.5);
		initPoint.setExternalReference("7");
		// The test then reads getInitPoint() from the same object, so the call must fill in the
		// checkout URL there.
		mercadoPagoService.initPoint(initPoint);
		assertTrue(IOUtils.toString(new URL(initPoint.getInitPoint()).openStream(), StandardCharsets.UTF_8).contains("Libro d&#39;Artagnan"));
	}

	/**
	 * Lists the customer's previous carts, filters them by date, adds a comment that mails the
	 * admin, and checks that another user cannot open the cart.
	 */
	@Test
	public void previousCartsAndACommentThatMailsTheShop() throws Exception {
		long id = confirmed(other);
		mvc.perform(get("/cart/list").param("previous", "").session(customer)).andExpect(view().name("cartList"))
				.andExpect(model().attribute("cartForm", hasProperty("cartList", hasSize(1))));
		// A range of tomorrow only leaves out today's cart, so the filtered list is empty; dates
		// are sent as dd/MM/yyyy text.
		String tomorrow = new DateTime().plusDays(1).toString("dd/MM/yyyy");
		mvc.perform(post("/cart/list").param("dateFrom", tomorrow).param("dateTo", tomorrow).session(customer))
				.andExpect(model().attribute("cartForm", hasProperty("cartList", hasSize(0))));

		// For the customer the show page has no shipping mode list; the admin's view of a cart has
		// one.
		mvc.perform(get("/cart/show").param("id", String.valueOf(id)).session(customer)).andExpect(view().name("cartShow"))
				.andExpect(model().attribute("cartForm", hasProperty("shippingModeList", nullValue())));
		// An empty comment is refused and stays on cartShow. The edit posts name no cart, so they
		// act on the cart shown just before in this session.
		mvc.perform(post("/cart/edit").param("addComment", "").param("comment", "").session(customer))
				.andExpect(view().name("cartShow")).andExpect(model().attributeHasErrors("cartForm"));
		mvc.perform(post("/cart/edit").param("addComment", "").param("comment", "¿Cuándo llega?").session(customer))
				.andExpect(redirectedUrl("/cart/show?id=" + id));
		assertEquals("¿Cuándo llega?", jdbc.queryForObject("SELECT description FROM Comment", String.class));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		// The comment mail goes to the shop's admin address, admin@localhost.
		assertEquals("admin@localhost", greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString());

		subscribe("otro");
		// A different user opening this cart gets the error view.
		mvc.perform(get("/cart/show").param("id", String.valueOf(id)).session(login("otro"))).andExpect(view().name("error"));
	}

	/**
	 * With two confirmed carts, the customer is refused the admin pages with 403. The admin finds
	 * both carts by login and state, accepts one with shipping data after a refused attempt and
	 * rejects the other, and the customer gets one mail for each.
	 */
	@Test
	public void theAdminSearchesAcceptsWithShippingAndRejectsMailingTheCustomer() throws Exception {
		long accepted = confirmed(other);
		long rejected = confirmed(other);
		ShippingMode courier = new ShippingMode();
		courier.setName("Correo");
		shippingModeService.saveOrUpdate(courier);
		mvc.perform(get("/cart/list/toaccept").session(customer)).andExpect(status().isForbidden());
		mvc.perform(post("/cart/edit").param("rejectOneCart", "").session(customer)).andExpect(status().isForbidden());

		MockHttpSession admin = login("admin");
		mvc.perform(get("/cart/list/toaccept").session(admin)).andExpect(view().name("cartPendingToAccept"))
				.andExpect(model().attribute("cartPendingToAcceptForm", hasProperty("carts", hasSize(2))));
		// _selectedStatesCart=on is Spring's marker for a checkbox group sent with nothing ticked,
		// and the login otro matches no cart.
		mvc.perform(post("/cart/edit").param("listByUser", "").param("searchByUser", "otro").param("_selectedStatesCart", "on").session(admin))
				.andExpect(model().attribute("cartPendingToAcceptForm", hasProperty("carts", hasSize(0))));
		// Searching cliente with only CONFIRMED ticked finds both carts.
		mvc.perform(post("/cart/edit").param("listByUser", "").param("searchByUser", "cliente").param("selectedStatesCart", "CONFIRMED")
				.session(admin)).andExpect(model().attribute("cartPendingToAcceptForm", hasProperty("carts", hasSize(2))));

		mvc.perform(get("/cart/show").param("id", String.valueOf(accepted)).session(admin))
				.andExpect(model().attribute("cartForm", hasProperty("shippingModeList", hasSize(1))));
		// Accepting with no shipping mode, yesterday as the send date and an empty control code
		// yields these three error codes, in this order.
		MvcResult refused = mvc.perform(post("/cart/edit").param("acceptOneCart", "").param("shipping.shippingMode", "")
				.param("shipping.dateSend", new DateTime().minusDays(1).toString("dd/MM/yyyy")).param("shipping.controlCode", "")
				.session(admin)).andExpect(view().name("cartShow")).andReturn();
		assertEquals(Arrays.asList("cart.shippingMode.empty", "cart.shipping.dateSend.after", "cart.shipping.controlCode.empty"),
				errors(refused, "cartForm"));
		// With a mode, tomorrow's date and a code, the cart becomes ACCEPT and its Shipping row
		// keeps the code.
		mvc.perform(post("/cart/edit").param("acceptOneCart", "").param("shipping.shippingMode", courier.getId().toString())
				.param("shipping.dateSend", new DateTime().plusDays(1).toString("dd/MM/yyyy")).param("shipping.controlCode", "AB-1")
				.session(admin)).andExpect(redirectedUrl("/cart/show?id=" + accepted));
		assertEquals("ACCEPT", state(accepted));
		assertEquals("AB-1", jdbc.queryForObject("SELECT s.controlCode FROM cart c JOIN Shipping s ON s.id = c.shipping_id WHERE c.id = ?",
				String.class, accepted));
		// Rejecting the cart that was just accepted is refused with cart.state.notConfirmed.
		assertEquals(Arrays.asList("cart.state.notConfirmed"),
				errors(mvc.perform(post("/cart/edit").param("rejectOneCart", "").session(admin)).andReturn(), "cartForm"));

		// Showing the second cart makes it the target of the reject post that follows, since that
		// post names no cart.
		mvc.perform(get("/cart/show").param("id", String.valueOf(rejected)).session(admin));
		mvc.perform(post("/cart/edit").param("rejectOneCart", "").session(admin)).andExpect(redirectedUrl("/cart/show?id=" + rejected));
		assertEquals("REJECT", state(rejected));
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		// Subjects are sorted before the comparison so the order in which the two mails arrive
		// does not matter; getSubject throws a checked exception, so it is wrapped to be used in
		// the lambda.
		assertEquals(Arrays.asList("Carrito Procesado", "Carrito Rechazado"), Arrays.stream(greenMail.getReceivedMessages())
				.map(m -> { try { return m.getSubject(); } catch (Exception e) { throw new RuntimeException(e); } }).sorted().collect(Collectors.toList()));
		assertEquals("cliente@example.com", greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}
}
