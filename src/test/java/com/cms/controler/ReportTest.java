/*
 * Drives the report pages end to end through MockMvc. As a customer it builds three paid carts,
 * two of them accepted, then logs in as admin and checks each report type for the current year
 * against figures worked out from those carts. The cart helper runs the cart service steps while
 * the customer's authentication is set in the security context. The report helper posts the full
 * January to December range and returns one model attribute. An invalid month range is checked
 * last, once the data is in place.
 */
package com.cms.controler;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasEntry;
import static org.hamcrest.Matchers.hasProperty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.AbstractWebTest;
import com.cms.domain.Cart;
import com.cms.domain.CartPublication;
import com.cms.domain.ImportancePublication;
import com.cms.domain.MonthOfYear;
import com.cms.domain.PaymentMode;
import com.cms.domain.PaymentType;
import com.cms.domain.Publication;
import com.cms.domain.Shipping;
import com.cms.domain.ShippingMode;
import com.cms.domain.User;
import com.cms.service.CartService;
import com.cms.service.PaymentModeService;
import com.cms.service.ReportDetailProductDto;
import com.cms.service.ReportDto;
import com.cms.service.ShippingModeService;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.BindingResult;

public class ReportTest extends AbstractWebTest {

	@Autowired
	private CartService cartService;
	@Autowired
	private PaymentModeService paymentModeService;
	@Autowired
	private ShippingModeService shippingModeService;

	/**
	 * Runs after each test, even a failing one, so an authentication set by hand cannot carry over
	 * to later tests on the same thread.
	 */
	@After
	public void clearSecurityContext() {
		SecurityContextHolder.clearContext();
	}

	/** A paid cart of the logged customer (the first publication `firstQuantity` times), accepted if asked. */
	private void cart(PaymentMode paymentMode, ShippingMode shippingMode, boolean accepted, int firstQuantity, Publication... publications) throws Exception {
		Cart cart = cartService.createCart();
		for (Publication p : publications) {
			cart.addPublication(p);
		}
		// Only lines whose publication equals the first argument get firstQuantity; the other
		// lines keep the quantity addPublication gave them.
		for (CartPublication cp : cart.getCartPublications()) {
			if (cp.getPublication().equals(publications[0])) {
				cp.setQuantity(firstQuantity);
			}
		}
		cartService.saveOrUpdate(cart);
		cart.setPaymentMode(paymentMode);
		cartService.confirm(cart);
		cartService.payment(cart, null);
		// Unaccepted carts stop after payment and get no shipping, and the reports below leave
		// them out.
		if (accepted) {
			Shipping shipping = new Shipping();
			shipping.setShippingMode(shippingMode);
			cart.setShipping(shipping);
			cartService.accept(cart);
		}
	}

	/** The model object `dto` of a report of the whole current year. */
	private Object report(MockHttpSession session, String type, String dto) throws Exception {
		// Sends the current year with the whole month range so every cart made in the test falls
		// inside it, and fails unless the report view is rendered.
		return mvc.perform(post("/report/list").session(session).param("year", String.valueOf(new DateTime().getYear()))
				.param("monthFrom", "JANUARY").param("monthTo", "DECEMBER").param("reportTypeSelect", type))
				.andExpect(view().name("report")).andReturn().getModelAndView().getModel().get(dto);
	}

	@Test
	public void theReportsSumTheAcceptedCarts() throws Exception {
		User admin = subscribe("admin");
		subscribe("cliente");
		// With the book at 10 and the disc at 25, the accepted carts add up to 2 × 10 + 25 + 10 =
		// 55, the figure the totals below expect.
		Publication book = publication("Libro", category("Libros"), admin, ImportancePublication.LEVEL_1, 10);
		Publication disc = publication("Disco", category("Discos"), admin, ImportancePublication.LEVEL_1, 25);
		PaymentMode other = new PaymentMode();
		other.setName("Efectivo");
		other.setPaymentType(PaymentType.OTHER);
		paymentModeService.saveOrUpdate(other);
		ShippingMode post = new ShippingMode();
		post.setName("Correo");
		shippingModeService.saveOrUpdate(post);

		// Carts are created while the customer is authenticated, so they belong to cliente; the
		// context is cleared before the MockMvc requests, which carry their own sessions.
		List<GrantedAuthority> authorities = AuthorityUtils.createAuthorityList("CUSTOMER");
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
				new org.springframework.security.core.userdetails.User("cliente", "clientecliente", authorities), "clientecliente", authorities));
		// Three carts: the book twice plus the disc (45), the book alone (10), and an unaccepted
		// disc (25) that no report counts.
		cart(other, post, true, 2, book, disc);
		cart(other, post, true, 1, book);
		cart(other, post, false, 1, disc);
		SecurityContextHolder.clearContext();

		// A customer is refused the report list.
		mvc.perform(get("/report/list").session(login("cliente"))).andExpect(status().isForbidden());
		MockHttpSession session = login("admin");
		// Totals are keyed by month name, so the current month's name is looked up to read this
		// month's sum.
		String month = MonthOfYear.getMonth(new DateTime().getMonthOfYear()).getMonthName();
		// A plain GET with no posted form already fills the monthly sum.
		mvc.perform(get("/report/list").session(session)).andExpect(view().name("report"))
				.andExpect(model().attribute("dtoSumTotalByMonth", hasProperty("totals", hasEntry(month, 55.0))));

		ReportDto byMonth = (ReportDto) report(session, "TOTAL_PUBLICATION", "dtoSumTotalByMonth");
		// One entry for each month of the year, including months with no sales.
		assertEquals(12, byMonth.getTotals().size());
		assertEquals(55.0, byMonth.getTotals().get(month));
		ReportDto byCategory = (ReportDto) report(session, "COUNT_SALES_PUBLICATION", "dtoCountSalesByPublication");
		// By category: 2 + 1 books and the one accepted disc; the unit in the unaccepted cart is
		// not counted.
		assertEquals(Map.of("Libros", 3, "Discos", 1), byCategory.getTotals());
		ReportDto subscriptions = (ReportDto) report(session, "COUNT_SUSCRIPTION", "dtoQuatityBySuscription");
		// Both subscriptions made above fall in the current month.
		assertEquals(2, subscriptions.getTotals().get(month));
		Map<?, ?> detail = (Map<?, ?>) report(session, "DETAIL_PUBLICATIONS_PRODUCT", "dtoDetailPublicationByProduct");
		// The detail map holds the overall total, the unit count 3 + 1 = 4, and one row per
		// publication, with the book first at 3 units worth 3 × 10 = 30.
		assertEquals(55.0, detail.get("total"));
		assertEquals(4, detail.get("count"));
		ReportDetailProductDto first = (ReportDetailProductDto) ((List<?>) detail.get("listPublications")).get(0);
		assertEquals(3, first.getCount());
		assertEquals(30.0, first.getTotal(), 0.001);
		assertThat(first.getName(), containsString("Libro"));

		// Posting December before January with no year is rejected: no report is built and the
		// form comes back with a global error.
		BindingResult refused = (BindingResult) mvc.perform(post("/report/list").session(session).param("monthFrom", "DECEMBER")
				.param("monthTo", "JANUARY")).andExpect(view().name("report")).andExpect(model().attributeDoesNotExist("dtoSumTotalByMonth"))
				.andReturn().getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "reportForm");
		assertEquals("Range.date.notValid", refused.getGlobalError().getCode());
		// The rejected form still carries all twelve months.
		assertEquals(12, ((ReportForm) refused.getTarget()).getMonthOfYears().size());
	}
}
