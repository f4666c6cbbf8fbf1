package com.cms;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.cms.domain.Category;
import com.cms.domain.ImportancePublication;
import com.cms.domain.Publication;
import com.cms.domain.PublicationState;
import com.cms.domain.User;
import com.cms.service.CategoryService;
import com.cms.service.PublicationService;
import com.cms.service.UserService;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.StatementCallback;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.web.FilterChainProxy;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The contexts that web.xml loads, with the security filter chain, on the cms_test database of MariaDB
 * (emptied before each test) and GreenMail as the SMTP server.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration({ "file:src/main/webapp/WEB-INF/spring/root-context.xml",
				"file:src/main/webapp/WEB-INF/spring/security-context.xml" }),
		@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/servlet-context.xml") })
public abstract class AbstractWebTest {

	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(new ServerSetup(Integer.getInteger("mail.port", 3025), null, "smtp"));

	@Autowired
	protected WebApplicationContext wac;
	@Autowired
	protected UserService userService;
	@Autowired
	protected CategoryService categoryService;
	@Autowired
	protected PublicationService publicationService;
	@Autowired
	private DataSource dataSource;
	@Autowired
	private FilterChainProxy springSecurityFilterChain;

	protected MockMvc mvc;
	protected JdbcTemplate jdbc;

	@Before
	public void setUpDatabaseAndMvc() {
		jdbc = new JdbcTemplate(dataSource);
		// The table list is read from the database, so every table, join tables included, is
		// emptied without keeping a list by hand.
		List<String> tables = jdbc.queryForList("SHOW TABLES", String.class);
		// All statements run on one Statement, so they share one connection. That matters because
		// FOREIGN_KEY_CHECKS is a per-session setting.
		jdbc.execute((StatementCallback<Void>) statement -> {
			// With key checks off, TRUNCATE works on referenced tables whatever order SHOW TABLES
			// returns. Checks are switched back on once all are empty.
			statement.execute("SET FOREIGN_KEY_CHECKS = 0");
			for (String table : tables) {
				statement.execute("TRUNCATE TABLE `" + table + "`");
			}
			statement.execute("SET FOREIGN_KEY_CHECKS = 1");
			return null;
		});
		// The security filter chain is added so MockMvc enforces logins and roles. Without it, the
		// forbidden and redirect-to-login checks in the tests would not hold.
		mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(springSecurityFilterChain).build();
	}

	/** Subscribes a user through UserService: the first one is ADMIN. Its password is its login twice. */
	protected User subscribe(String login) {
		User user = userService.newUser();
		user.setLogin(login);
		// The doubled login is the password login() posts, e.g. "admin" gives "adminadmin".
		user.setPasword(login + login);
		user.getCustomer().setName("Nombre " + login);
		user.getCustomer().setSurname("Apellido");
		user.getCustomer().setMail(login + "@example.com");
		userService.suscribe(user);
		return user;
	}

	/** Logs in through the login form and returns the session that holds the authentication. */
	protected MockHttpSession login(String login) throws Exception {
		// The request's session is kept. Later requests made with it carry the authenticated
		// security context.
		return (MockHttpSession) mvc.perform(post("/login").param("username", login).param("password", login + login))
				.andReturn().getRequest().getSession();
	}

	protected Category category(String name) {
		Category category = new Category();
		category.setName(name);
		categoryService.saveOrUpdate(category);
		return category;
	}

	protected Publication publication(String title, Category category, User user, ImportancePublication importance, double value) {
		Publication p = new Publication();
		p.setTitle(title);
		p.setDescription("<p>Descripción de " + title + "</p>");
		p.setInternalCode("IC-" + title);
		p.setCategory(category);
		p.setUser(user);
		p.setPublicationState(PublicationState.FINAL);
		p.setImportance(importance);
		p.setValue(value);
		p.setAvailability(10);
		p.setDate(new Date());
		publicationService.saveOrUpdate(p);
		return p;
	}
}
