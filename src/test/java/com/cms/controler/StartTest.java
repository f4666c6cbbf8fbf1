package com.cms.controler;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.cms.domain.Publication;
import com.cms.domain.Rol;
import com.cms.domain.User;

import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class StartTest extends AbstractWebTest {

	@Test
	public void frontPageShowsFinalPublicationsByImportance() throws Exception {
		// With an empty database the front page still renders, with no slides.
		mvc.perform(get("/")).andExpect(status().isOk()).andExpect(view().name("index"))
				.andExpect(model().attribute("listSlide", empty()));

		User admin = subscribe("admin");
		Category category = category("Libros");
		// LEVEL_1 lands only in listPub1 and LEVEL_2 only in the slides. LEVEL_4 goes to both the
		// slides and listPub2, and LEVEL_3 to none of the front lists.
		Publication cover = publication("Portada", category, admin, ImportancePublication.LEVEL_1, 10);
		Publication slide = publication("Slide", category, admin, ImportancePublication.LEVEL_2, 20);
		Publication both = publication("Ambos", category, admin, ImportancePublication.LEVEL_4, 30);
		publication("Busqueda", category, admin, ImportancePublication.LEVEL_3, 40);
		// Gives each publication a distinct past date, one day apart by id; e.g. id 1 is 99 days
		// old and id 4 is 96.
		jdbc.update("UPDATE publication SET date = DATE_SUB(CURDATE(), INTERVAL (100 - id) DAY)");

		mvc.perform(get("/home")).andExpect(view().name("index"))
				.andExpect(model().attribute("listSlide", contains(slide, both)))
				.andExpect(model().attribute("listPub1", contains(cover)))
				.andExpect(model().attribute("listPub2", contains(both)))
				.andExpect(model().attribute("listPub3", empty()));
	}

	@Test
	public void anUnknownAddressGoesHomeAndAFailureShowsTheErrorPage() throws Exception {
		// An unknown address redirects home rather than showing an error page.
		mvc.perform(get("/error/404")).andExpect(redirectedUrl("/home"));
		subscribe("admin");
		// Even an admin gets 404 on /error/list.
		mvc.perform(get("/error/list").session(login("admin"))).andExpect(status().isNotFound());
		// A missing publication renders the error view.
		mvc.perform(get("/publication/show?id=999")).andExpect(view().name("error"));
	}

	/**
	 * A complete valid form; the mail follows the login, so subscribers made with it never share
	 * one.
	 */
	private MockHttpServletRequestBuilder subscription(String login, String name) {
		return post("/suscription/add").param("user.login", login).param("password", "secreto")
				.param("password2", "secreto").param("user.customer.name", name)
				.param("user.customer.surname", "Pérez").param("user.customer.address", "Calle 1")
				.param("user.customer.phone", "(011) 555-1234").param("user.customer.mail", login + "@example.com")
				.param("user.customer.birthday", "01/02/1990");
	}

	@Test
	public void theFirstSubscriberIsAdminAndAnEmptyNameIsRefused() throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(get("/suscription/add").session(session)).andExpect(view().name("suscription"));
		// The first subscriber, made on an empty database, becomes admin, as checked below.
		mvc.perform(subscription("ana", "Ana").session(session)).andExpect(redirectedUrl("/home"));

		session = new MockHttpSession();
		mvc.perform(get("/suscription/add").session(session));
		mvc.perform(subscription("beto", "").session(session)).andExpect(view().name("suscription"))
				.andExpect(model().attributeHasErrors("suscriptionForm"));
		// The refused form stored nothing, and the same session can resubmit it.
		assertNull(userService.getUserByLogin("beto"));
		mvc.perform(subscription("beto", "Beto").session(session)).andExpect(redirectedUrl("/home"));

		User ana = userService.getUserByLogin("ana");
		// Only the first subscriber gets ADMIN; later ones are CUSTOMER only.
		assertTrue(ana.isHasRol(Rol.ADMIN) && ana.isHasRol(Rol.CUSTOMER));
		assertEquals("secreto", ana.getPasword());
		User beto = userService.getUserByLogin("beto");
		assertTrue(beto.isHasRol(Rol.CUSTOMER));
		assertFalse(beto.isHasRol(Rol.ADMIN));
	}

	@Test
	public void loginUpdatesTheLastLoginAndTheRolesGuardThePages() throws Exception {
		subscribe("admin");
		subscribe("cliente");
		Date past = new DateTime().minusDays(3).toDate();
		// All users' last logins move three days back, so a new login shows.
		jdbc.update("UPDATE user SET lastLogin = ?", past);

		mvc.perform(post("/login").param("username", "cliente").param("password", "mal"))
				.andExpect(redirectedUrl("/login?error"));
		MockHttpSession session = login("cliente");
		// Only the user who logged in is updated. The other is compared in whole seconds, so
		// precision lost in storage doesn't matter.
		assertTrue(userService.getUserByLogin("cliente").getLastLogin().after(past));
		assertEquals(past.getTime() / 1000, userService.getUserByLogin("admin").getLastLogin().getTime() / 1000);

		mvc.perform(get("/admin").session(session)).andExpect(status().isForbidden());
		mvc.perform(get("/admin").session(login("admin"))).andExpect(view().name("admin"));
		mvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/home"));
		// After logout the same session is unauthenticated and sent to the login page.
		mvc.perform(get("/admin").session(session)).andExpect(redirectedUrl("http://localhost/login"));
	}
}
