/*
 * Unit tests of Cart on its own, without Spring: adding publications, counting and totalling,
 * state changes with their log, and comments. Publications are built by hand with only the id,
 * value and availability set.
 */
package com.cms.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CartTest {

	private Publication publication(long id, double value, int availability) {
		Publication p = new Publication();
		p.setId(id);
		p.setValue(value);
		p.setAvailability(availability);
		return p;
	}

	@Test
	public void addingPublicationsSumsTheirTotalsOnceEach() {
		Cart cart = new Cart();
		Publication book = publication(1, 10.333, 5);
		cart.addPublication(book);
		cart.addPublication(publication(2, 5.5, 1));
		// Adding the same book again keeps one line for it and does not raise its quantity.
		cart.addPublication(book);
		assertEquals(2, cart.getCartPublications().size());
		assertEquals(2, cart.getCount());
		// 10.333 + 5.5 is 15.833, yet the total must be within 0.0001 of 15.83, so the sum is
		// expected rounded to two decimals.
		assertEquals(15.83, cart.getTotal(), 0.0001);
	}

	@Test
	public void aNewCartIsEmpty() {
		Cart cart = new Cart();
		assertEquals(0, cart.getCount());
		assertEquals(0, cart.getTotal(), 0);
	}

	@Test
	public void aPublicationWithoutAvailabilityEntersWithQuantityZero() {
		Cart cart = new Cart();
		// With availability 0 the line's quantity is 0, so the count and total stay 0.
		cart.addPublication(publication(1, 10, 0));
		assertEquals(0, cart.getCount());
		assertEquals(0, cart.getTotal(), 0);
	}

	@Test
	public void changingStateKeepsItsLog() {
		Cart cart = new Cart();
		cart.changeState(StateCart.IN_PROGRESS);
		cart.changeState(StateCart.CONFIRMED);
		assertEquals(StateCart.CONFIRMED, cart.getStateCart());
		// Each state change adds a log entry that can be found by its state.
		assertEquals(StateCart.CONFIRMED, cart.getStateLogByState(StateCart.CONFIRMED).getStateCart());
		assertEquals(2, cart.getCartStateLogs().size());
	}

	@Test
	public void commentsCanBeAdded() {
		Cart cart = new Cart();
		cart.addComment("uno", new User());
		cart.addComment("dos", new User());
		assertEquals(2, cart.getComments().size());
	}
}
