/*
 * Unit test of how a Publication keeps its files: it checks the order numbers given on adding and
 * the split into images and other files by content type. It also checks reordering by id and
 * marking files deleted by id.
 */
package com.cms.domain;

import static org.hamcrest.Matchers.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class PublicationTest {

	private FilePublication file(long id, String name, String contentType) throws Exception {
		// Sets the private id by reflection, because reorderFiles and markDeleteFiles look files
		// up by id.
		FilePublication f = new FilePublication(new Date(), name, contentType, 100L);
		Field field = FilePublication.class.getDeclaredField("id");
		field.setAccessible(true);
		field.set(f, id);
		return f;
	}

	@Test
	public void filesAreOrderedAsAddedAndAsReordered() throws Exception {
		Publication p = new Publication();
		FilePublication a = file(1, "a.png", "image/png");
		FilePublication b = file(2, "b.jpg", "image/jpeg");
		FilePublication pdf = file(3, "c.pdf", "application/pdf");
		p.addFile(a);
		p.addFile(b);
		p.addFile(pdf);
		// Order numbers start at 1 and follow the order of adding.
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(a.getOrder(), b.getOrder(), pdf.getOrder()));
		// PNG and JPEG count as images; the PDF is kept apart and typed as PDF.
		assertThat(p.getImages(), contains(a, b));
		assertThat(p.getFilesPublicationWithoutImages(), contains(pdf));
		assertEquals(FileType.PDF, pdf.getFileType());

		// Listing the ids in a new order moves the images to match, so b becomes the first image.
		p.reorderFiles(Arrays.asList(2L, 1L));
		assertThat(p.getImages(), contains(b, a));
		assertEquals(b, p.getFirstImage());

		// Only the listed file gets a deletion date.
		p.markDeleteFiles(Arrays.asList(2L));
		assertNotNull(b.getDateDeleted());
		assertNull(a.getDateDeleted());
	}
}
