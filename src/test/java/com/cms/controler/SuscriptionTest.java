/*
 * Exercises the subscription pages through MockMvc: a customer edits their own data and password,
 * and an admin searches, shows and edits another subscriber's roles. The edit helper builds a
 * complete edit post with fixed customer data. errorCodes sends that post, requires the edit view
 * to come back and returns the validation error codes from the form's binding result. Each test
 * checks the stored state through userService after the requests. The first test ends by logging
 * in through the login form, once with the old password and once with the new one.
 */
package com.cms.controler;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.AbstractWebTest;
import com.cms.domain.Rol;
import com.cms.domain.User;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.validation.BindingResult;

public class SuscriptionTest extends AbstractWebTest {

	/**
	 * Only the login, mail, phone and both passwords vary; the name, surname, address and birthday
	 * string stay fixed.
	 */
	private MockHttpServletRequestBuilder edit(MockHttpSession session, String login, String mail, String phone,
			String password, String password2) {
		return post("/suscription/edit").session(session).param("editUserSuscription", "")
				.param("user.login", login).param("user.customer.name", "Carla").param("user.customer.surname", "Gómez")
				.param("user.customer.address", "Calle 2").param("user.customer.phone", phone)
				.param("user.customer.mail", mail).param("user.customer.birthday", "03/04/1985")
				.param("password", password).param("password2", password2);
	}

	/**
	 * Error codes are returned in the binding result's order, so a case with a single error can be
	 * compared as a one-element list.
	 */
	private List<String> errorCodes(MockHttpServletRequestBuilder request) throws Exception {
		BindingResult result = (BindingResult) mvc.perform(request).andExpect(view().name("suscriptionEdit")).andReturn()
				.getModelAndView().getModel().get(BindingResult.MODEL_KEY_PREFIX + "suscriptionForm");
		return result.getAllErrors().stream().map(e -> e.getCode()).collect(Collectors.toList());
	}

	@Test
	public void aCustomerChangesTheirDataAndPasswordAndLogsInWithIt() throws Exception {
		subscribe("admin");
		subscribe("carla");
		MockHttpSession session = login("carla");
		// A customer may not open another user's edit page, whether by login or by id.
		mvc.perform(get("/suscription/edit").param("lg", "admin").session(session)).andExpect(status().isForbidden());
		mvc.perform(get("/suscription/edit").param("id", "1").session(session)).andExpect(status().isForbidden());
		// Opening one's own page by login is allowed.
		mvc.perform(get("/suscription/edit").param("lg", "carla").session(session)).andExpect(view().name("suscriptionEdit"));

		// Mismatched passwords give exactly one error.
		assertEquals(List.of("user.password.notEquals"), errorCodes(edit(session, "carla", "c@x.com", "555", "nueva1", "otra11")));
		// A three-letter password that matches its repeat gives only the length error.
		assertEquals(List.of("user.password.lenght.error"), errorCodes(edit(session, "carla", "c@x.com", "555", "abc", "abc")));
		// Empty passwords raise no password error here, so only the taken login and the letter in
		// the phone are reported.
		assertThat(errorCodes(edit(session, "admin", "c@x.com", "55a", "", "")),
				containsInAnyOrder("user.login.exist.error", "customer.phone.invalid"));
		// A mail already used by another account is refused.
		assertEquals(List.of("user.mail.exist.error"), errorCodes(edit(session, "carla", "admin@example.com", "555", "", "")));
		// The password is still the one given at subscription, so none of the rejected posts
		// changed the user.
		assertEquals("carlacarla", userService.getUserByLogin("carla").getPasword());

		// A phone with parentheses and a space passes, and matching six-letter passwords are
		// accepted.
		mvc.perform(edit(session, "carla", "c@x.com", "(011) 555", "nueva1", "nueva1"))
				.andExpect(view().name("suscriptionEdit")).andExpect(model().hasNoErrors());
		User carla = userService.getUserByLogin("carla");
		assertEquals("Carla", carla.getCustomer().getName());
		assertEquals("c@x.com", carla.getCustomer().getMail());
		assertEquals("nueva1", carla.getPasword());
		// Editing one's own data leaves the roles as they were: customer only.
		assertTrue(carla.isHasRol(Rol.CUSTOMER) && !carla.isHasRol(Rol.ADMIN));

		// After the change the old password is refused and the new one leads to the home page.
		mvc.perform(post("/login").param("username", "carla").param("password", "carlacarla")).andExpect(redirectedUrl("/login?error"));
		mvc.perform(post("/login").param("username", "carla").param("password", "nueva1")).andExpect(redirectedUrl("/home"));
	}

	@Test
	public void anAdminFindsASubscriberShowsItAndGivesItTheAdminRole() throws Exception {
		subscribe("admin");
		User juan = subscribe("juanperez");
		// A customer is refused the subscriber list.
		mvc.perform(get("/suscription/list").session(login("juanperez"))).andExpect(status().isForbidden());

		MockHttpSession session = login("admin");
		mvc.perform(get("/suscription/list").session(session)).andExpect(view().name("suscriptionList"));
		// The upper-case search text finds juanperez alone, and empty text returns both
		// subscribers.
		mvc.perform(post("/suscription/list").param("textToSearch", "PEREZ").session(session))
				.andExpect(model().attribute("suscriptionList", contains(juan)));
		mvc.perform(post("/suscription/list").param("textToSearch", "").session(session))
				.andExpect(model().attribute("suscriptionList", containsInAnyOrder(juan, userService.getUserByLogin("admin"))));

		// Show puts the chosen user into the form.
		mvc.perform(get("/suscription/show").param("id", juan.getId().toString()).session(session))
				.andExpect(view().name("suscriptionShow")).andExpect(model().attribute("suscriptionForm", hasProperty("user", is(juan))));
		mvc.perform(get("/suscription/edit").param("id", juan.getId().toString()).session(session)).andExpect(view().name("suscriptionEdit"));
		// The admin's post sends no login, mail or password, only the address, phone, birthday and
		// both roles.
		mvc.perform(post("/suscription/edit").session(session).param("editUserSuscription", "")
				.param("user.customer.address", "Calle 3").param("user.customer.phone", "555")
				.param("user.customer.birthday", "03/04/1985").param("selectedRols", "ADMIN", "CUSTOMER"))
				.andExpect(model().hasNoErrors());
		User updated = userService.getUserByLogin("juanperez");
		assertTrue(updated.isHasRol(Rol.ADMIN) && updated.isHasRol(Rol.CUSTOMER));
		// With no password posted, the stored one stays as it was.
		assertEquals("juanperezjuanperez", updated.getPasword());
	}
}
