/*
 * Covers the admin pages for payment modes, shipping modes and people through MockMvc, reading the
 * saved rows back with JDBC. The payment types offered on the form lose MERCADO_PAGO once a mode
 * of that type exists, and each edit posts the row's id so the existing row is updated.
 */
package com.cms.controler;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.AbstractWebTest;
import com.cms.domain.PaymentType;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ModesTest extends AbstractWebTest {

	@Test
	public void paymentModesOfferMercadoPagoOnlyOnce() throws Exception {
		subscribe("admin");
		subscribe("cliente");
		// A customer is refused the payment mode page with 403.
		mvc.perform(get("/paymentmode/show").session(login("cliente"))).andExpect(status().isForbidden());
		MockHttpSession session = login("admin");
		mvc.perform(get("/paymentmode/show").session(session)).andExpect(view().name("paymentMode"))
				.andExpect(model().attribute("paymentTypes", contains(PaymentType.MERCADO_PAGO, PaymentType.OTHER)));
		mvc.perform(post("/paymentmode/add").param("name", "").param("paymentType", "OTHER").session(session))
				.andExpect(view().name("paymentMode")).andExpect(model().attributeHasFieldErrors("paymentModeForm", "name"));
		mvc.perform(post("/paymentmode/add").param("name", "Transferencia").param("paymentType", "OTHER").session(session))
				.andExpect(redirectedUrl("/paymentmode/show"));
		mvc.perform(post("/paymentmode/add").param("name", "MP").param("paymentType", "MERCADO_PAGO").session(session))
				.andExpect(redirectedUrl("/paymentmode/show"));
		mvc.perform(get("/paymentmode/show").session(session))
				.andExpect(model().attribute("paymentTypes", contains(PaymentType.OTHER)));

		Long mp = jdbc.queryForObject("SELECT id FROM PaymentMode WHERE paymentType = 'MERCADO_PAGO'", Long.class);
		mvc.perform(get("/paymentmode/edit").param("id", mp.toString()).session(session))
				.andExpect(model().attribute("paymentModeForm", hasProperty("paymentType", is(PaymentType.MERCADO_PAGO))));
		// Posting with the id updates the existing row instead of adding a third one.
		mvc.perform(post("/paymentmode/add").param("id", mp.toString()).param("name", "Mercado Pago")
				.param("paymentType", "MERCADO_PAGO").session(session))
				.andExpect(redirectedUrl("/paymentmode/show"));
		// NULLIF turns OTHER into NULL, and CONCAT_WS skips NULLs, so each row reads as name or
		// name:type in id order, e.g. Transferencia and Mercado Pago:MERCADO_PAGO.
		assertEquals(List.of("Transferencia", "Mercado Pago:MERCADO_PAGO"),
				jdbc.queryForList("SELECT CONCAT_WS(':', name, NULLIF(paymentType, 'OTHER')) FROM PaymentMode ORDER BY id", String.class));
	}

	@Test
	public void shippingModesAreAddedAndEdited() throws Exception {
		subscribe("admin");
		MockHttpSession session = login("admin");
		mvc.perform(get("/shipping/list").session(session)).andExpect(view().name("shipping"));
		mvc.perform(post("/shipping/add").param("name", "").session(session))
				.andExpect(view().name("shipping")).andExpect(model().attributeHasFieldErrors("shippingForm", "name"));
		mvc.perform(post("/shipping/add").param("name", "Correo").session(session)).andExpect(redirectedUrl("/shipping/list"));
		mvc.perform(post("/shipping/add").param("name", "Moto").session(session)).andExpect(redirectedUrl("/shipping/list"));
		Long moto = jdbc.queryForObject("SELECT id FROM ShippingMode WHERE name = 'Moto'", Long.class);
		mvc.perform(get("/shipping/edit").param("id", moto.toString()).session(session))
				.andExpect(model().attribute("shippingForm", hasProperty("name", is("Moto"))));
		// Editing Moto renames it and adds a description while keeping its id, so it stays second
		// in id order.
		mvc.perform(post("/shipping/add").param("id", moto.toString()).param("name", "Cadete").param("description", "En el día")
				.session(session)).andExpect(redirectedUrl("/shipping/list"));
		// A shipping mode without a description reads as its bare name, because CONCAT_WS skips
		// the NULL.
		assertEquals(List.of("Correo", "Cadete:En el día"),
				jdbc.queryForList("SELECT CONCAT_WS(':', name, description) FROM ShippingMode ORDER BY id", String.class));
	}

	@Test
	public void peopleAreListedAndAdded() throws Exception {
		subscribe("admin");
		MockHttpSession session = login("admin");
		// At first the list holds only the admin's person, named Nombre admin.
		mvc.perform(get("/person/show").session(session)).andExpect(view().name("person"))
				.andExpect(model().attribute("personList", contains(hasProperty("name", is("Nombre admin")))));
		// An empty surname gives a field error through the @NotEmpty on the entity.
		mvc.perform(post("/person/add").param("name", "Pedro").param("surname", "").session(session))
				.andExpect(model().attributeHasFieldErrors("personForm", "surname"));
		mvc.perform(post("/person/add").param("name", "Pedro").param("surname", "Paz").param("birthday", "05/06/1970")
				.session(session)).andExpect(view().name("person")).andExpect(model().hasNoErrors());
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM Customer", Integer.class).intValue());
		// The birthday text 05/06/1970 is read day first and stored as 1970-06-05.
		assertEquals("1970-06-05", jdbc.queryForObject("SELECT birthday FROM Customer WHERE surname = 'Paz'", String.class));
	}
}
