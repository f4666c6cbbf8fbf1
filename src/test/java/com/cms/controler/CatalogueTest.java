/*
 * Exercises the catalogue pages through MockMvc: categories and publications managed by the admin,
 * with uploaded files served back unchanged, search and display of publications without a login,
 * comments and their answers by mail, and the contact form. Results are checked through the
 * category and publication services, the model attributes and the mail caught by GreenMail. Each
 * admin page is also checked to answer 403 to a customer.
 */
package com.cms.controler;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasProperty;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.AbstractWebTest;
import com.cms.domain.Category;
import com.cms.domain.Comment;
import com.cms.domain.ImportancePublication;
import com.cms.domain.Publication;
import com.cms.domain.User;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class CatalogueTest extends AbstractWebTest {

	/**
	 * Fixed byte contents used for uploads; each download must return exactly these bytes.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
	private static final byte[] PDF = { '%', 'P', 'D', 'F', '-', '1', '.', '4' };

	/**
	 * A category is saved with an image, refused when its name is empty, renamed and then removed,
	 * which marks it deleted instead of dropping the row.
	 */
	@Test
	public void adminAddsEditsAndRemovesCategories() throws Exception {
		subscribe("admin");
		subscribe("cliente");
		MockHttpSession session = login("admin");
		mvc.perform(get("/category/add").session(session)).andExpect(view().name("category"));
		// The file part is named category.file so that it binds into the form's category, like the
		// name field.
		mvc.perform(multipart("/category/add").file(new MockMultipartFile("category.file", "tapa.png", "image/png", PNG))
				.param("category.name", "Libros").param("save", "").session(session)).andExpect(redirectedUrl("/category/list"));
		// The only category saved so far is the first one in the list.
		Category libros = categoryService.listCategories(true).get(0);
		assertEquals("Libros", libros.getName());
		// The uploaded image is served back by the id of its FilePublication.
		mvc.perform(get("/publication/image/" + libros.getFilePublication().getId())).andExpect(content().bytes(PNG));

		mvc.perform(get("/category/add").session(session));
		mvc.perform(post("/category/add").param("category.name", "").param("save", "").session(session))
				.andExpect(view().name("category")).andExpect(model().attributeHasErrors("categoryForm"));
		// The refused save leaves the count at one.
		assertEquals(1, categoryService.count());

		mvc.perform(get("/category/edit?id=" + libros.getId()).session(session)).andExpect(view().name("category"));
		// The edit posts carry no id, so they change the category opened by the GET just before in
		// the same session.
		mvc.perform(post("/category/add").param("category.name", "Libros usados").param("save", "").session(session));
		mvc.perform(get("/category/edit?id=" + libros.getId()).session(session));
		// Removing keeps the row and sets dateDeleted, and the admin list still shows the
		// category.
		mvc.perform(post("/category/add").param("remove", "").session(session)).andExpect(redirectedUrl("/category/list"));
		libros = categoryService.findById(libros.getId());
		assertEquals("Libros usados", libros.getName());
		assertNotNull(libros.getDateDeleted());
		mvc.perform(get("/category/list").session(session)).andExpect(model().attribute("categoryList", contains(libros)));

		// A customer is refused the category list with 403.
		mvc.perform(get("/category/list").session(login("cliente"))).andExpect(status().isForbidden());
	}

	/**
	 * Saves a publication with two images and a PDF, then in one save puts the images in a new
	 * order and deletes the PDF, checks a refused save, and checks access to the admin pages.
	 */
	@Test
	public void adminAddsAPublicationWithFilesThenReordersAndDeletesThem() throws Exception {
		subscribe("admin");
		subscribe("cliente");
		Category libros = category("Libros");
		MockHttpSession session = login("admin");
		mvc.perform(get("/publication/add").session(session)).andExpect(view().name("publication"))
				.andExpect(model().attribute("publicationForm", hasProperty("categoryFiltered", contains(libros))));
		// The three parts share the name publication.files; getImages and
		// getFilesPublicationWithoutImages later tell the two images apart from the PDF.
		mvc.perform(multipart("/publication/add").file(new MockMultipartFile("publication.files", "a.png", "image/png", PNG))
				.file(new MockMultipartFile("publication.files", "b.png", "image/png", PNG)).file(new MockMultipartFile("publication.files", "c.pdf", "application/pdf", PDF))
				.param("publication.title", "El Quijote").param("publication.description", "<p>Novela</p>")
				.param("publication.internalCode", "Q1").param("publication.category", libros.getId().toString())
				.param("publication.publicationState", "FINAL").param("publication.importance", "LEVEL_1")
				.param("publication.value", "12.5").param("publication.availability", "3").param("save", "").session(session));
		Publication p = publicationService.listAll().get(0);
		assertEquals(libros, p.getCategory());
		assertEquals(2, p.getImages().size());
		// The images keep their upload order, a before b.
		Long a = p.getImages().get(0).getId(), b = p.getImages().get(1).getId();
		Long pdf = p.getFilesPublicationWithoutImages().get(0).getId();
		mvc.perform(get("/publication/file/" + pdf)).andExpect(content().bytes(PDF));

		mvc.perform(get("/publication/edit?id=" + p.getId()).session(session)).andExpect(view().name("publication"));
		// reorderFiles lists file ids in the new order and selectedFiles marks the files to
		// delete; e.g. order 7,6,8 with 8 selected leaves image 7 before image 6 and no other
		// file.
		mvc.perform(multipart("/publication/add").param("reorderFiles", b + "," + a + "," + pdf)
				.param("selectedFiles", pdf.toString()).param("save", "").session(session))
				.andExpect(redirectedUrl("/publication/edit?id=" + p.getId()));
		p = publicationService.findById(p.getId());
		assertEquals(b, p.getImages().get(0).getId());
		assertEquals(a, p.getImages().get(1).getId());
		assertTrue(p.getFilesPublicationWithoutImages().isEmpty());

		mvc.perform(get("/publication/add").session(session));
		// An empty title gives a field error and saves nothing, so the count stays at one.
		mvc.perform(multipart("/publication/add").param("publication.title", "").param("save", "").session(session))
				.andExpect(view().name("publication")).andExpect(model().attributeHasFieldErrors("publicationForm", "publication.title"));
		assertEquals(1, publicationService.count());
		mvc.perform(get("/publication/add").session(login("cliente"))).andExpect(status().isForbidden());
		// The adm parameter asks for the admin form of the list, which a customer is refused.
		mvc.perform(get("/publication/list").param("adm", "").session(login("cliente"))).andExpect(status().isForbidden());
		mvc.perform(get("/publication/list").param("adm", "").session(session)).andExpect(model().attribute("publicationList", contains(p)));
	}

	/**
	 * Without a login: search by text, search by ticked category, the idcat link and the show
	 * page; adding a comment redirects to the login page.
	 */
	@Test
	public void anyoneFindsPublicationsByTextAndCategoryAndSeesOne() throws Exception {
		User admin = subscribe("admin");
		Category libros = category("Libros"), discos = category("Discos");
		Publication quijote = publication("Quijote", libros, admin, ImportancePublication.LEVEL_1, 10);
		Publication abbey = publication("Abbey Road", discos, admin, ImportancePublication.LEVEL_3, 20);
		MockHttpSession session = new MockHttpSession();
		mvc.perform(get("/publication/list").session(session)).andExpect(view().name("publicationList"));
		// Text search matches part of a title regardless of case: quij finds Quijote.
		mvc.perform(post("/publication/list").param("textToSearch", "quij").param("search", "").session(session))
				.andExpect(model().attribute("publicationList", contains(quijote)));
		// With no text, the ticked category alone filters the list.
		mvc.perform(post("/publication/list").param("textToSearch", "").param("selectedCategories", discos.getId().toString())
				.param("search", "").session(session)).andExpect(model().attribute("publicationList", contains(abbey)));
		mvc.perform(get("/publication/list?idcat=" + libros.getId())).andExpect(model().attribute("publicationList", contains(quijote)));

		mvc.perform(get("/publication/show?id=" + quijote.getId())).andExpect(view().name("publicationShow"))
				.andExpect(model().attribute("publicationForm", hasProperty("publication", hasProperty("comments", empty()))));
		mvc.perform(post("/publication/show").param("addComment", "")).andExpect(redirectedUrl("http://localhost/login"));
	}

	/**
	 * First To recipient of a mail as text; this fails when the mail has no To recipient.
	 */
	private String recipient(MimeMessage m) throws Exception {
		return m.getRecipients(RecipientType.TO)[0].toString();
	}

	/**
	 * Two customers comment and each comment mails the admin; the admin answers both in one post
	 * and each author gets a mail.
	 */
	@Test
	public void customersCommentAndTheAdminAnswersByMail() throws Exception {
		User admin = subscribe("admin");
		subscribe("ana");
		subscribe("beto");
		Publication p = publication("Quijote", category("Libros"), admin, ImportancePublication.LEVEL_1, 10);
		for (String login : new String[] { "ana", "beto" }) {
			MockHttpSession session = login(login);
			mvc.perform(get("/publication/show?id=" + p.getId()).session(session));
			// A saved comment redirects back to the publication with SUCCESSFUL_MESSAGE in the
			// URL.
			mvc.perform(post("/publication/show").param("comment", "Pregunta de " + login).param("addComment", "").session(session))
					.andExpect(redirectedUrl("/publication/show?id=" + p.getId() + "&SUCCESSFUL_MESSAGE=successful.message"));
		}
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage[] mails = greenMail.getReceivedMessages();
		// Both comment mails go to the admin; only the first mail's recipient and the second
		// mail's subject are checked.
		assertEquals("admin@localhost", recipient(mails[0]));
		assertEquals("Nuevo Comentario para responder", mails[1].getSubject());

		mvc.perform(get("/comment/list").session(login("ana"))).andExpect(status().isForbidden());
		MockHttpSession session = login("admin");
		// The admin's form lists the publications that have unanswered comments; the answers below
		// are posted by index into that form.
		CommentForm form = (CommentForm) mvc.perform(get("/comment/list").session(session)).andExpect(view().name("comment"))
				.andReturn().getModelAndView().getModel().get("commentForm");
		List<String> authors = new ArrayList<>();
		MockHttpServletRequestBuilder save = post("/comment/add").param("saveComments", "");
		for (Comment c : form.getPublications().get(0).getComments()) {
			// Each answer is bound by its index, e.g. the first comment gets
			// publications[0].comments[0].answer.description, and authors records whose comment
			// each index holds.
			save.param("publications[0].comments[" + authors.size() + "].answer.description", "Respuesta a " + c.getUser().getLogin());
			authors.add(c.getUser().getLogin());
		}
		assertThat(authors, containsInAnyOrder("ana", "beto"));
		mvc.perform(save.session(session)).andExpect(redirectedUrl("/comment/list"));
		// Four mails in all: the two comment mails, then the two answers at positions 2 and 3, in
		// either order.
		assertTrue(greenMail.waitForIncomingEmail(5000, 4));
		mails = greenMail.getReceivedMessages();
		List<String> answered = new ArrayList<>();
		for (int i = 2; i < 4; i++) {
			assertEquals("Nuevo Respuesta a Comentario", mails[i].getSubject());
			answered.add(recipient(mails[i]));
		}
		assertThat(answered, containsInAnyOrder("ana@example.com", "beto@example.com"));
		// Once both comments are answered, no publication is left in the admin's list.
		mvc.perform(get("/comment/list").session(session)).andExpect(model().attribute("commentForm", hasProperty("publications", empty())));

		// The customer's own list shows her comment together with its answer.
		form = (CommentForm) mvc.perform(get("/comment/list/user").session(login("ana"))).andExpect(view().name("commentList"))
				.andReturn().getModelAndView().getModel().get("commentForm");
		Comment mine = form.getPublications().get(0).getComments().iterator().next();
		assertEquals("Pregunta de ana", mine.getDescription());
		assertEquals("Respuesta a ana", mine.getAnswer().getDescription());
	}

	/**
	 * A contact post with an empty name is refused with a field error; a complete one stays on the
	 * page with the success message and sends one mail to the shop with the message text in its
	 * body.
	 */
	@Test
	public void theContactFormMailsTheShop() throws Exception {
		mvc.perform(post("/contact").param("name", "").param("email", "x@example.com").param("subject", "Hola").param("msg", "Texto"))
				.andExpect(view().name("contact")).andExpect(model().attributeHasFieldErrors("contactForm", "name"));
		mvc.perform(post("/contact").param("name", "Ana").param("email", "ana@example.com").param("phone", "555")
				.param("subject", "Consulta").param("msg", "¿Tienen stock?")).andExpect(view().name("contact"))
				.andExpect(model().attribute("SUCCESSFUL_MESSAGE", "successful.message"));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("admin@localhost", recipient(mails[0]));
		assertEquals("Consulta", mails[0].getSubject());
		assertTrue(mails[0].getContent().toString().contains("¿Tienen stock?"));
	}
}
