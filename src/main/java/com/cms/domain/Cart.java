/*
 * JPA entity for a user's cart, holding the chosen publication lines, payment mode and payment
 * data, shipping, a current state with its timestamp, a log of state changes and comments. Totals
 * and item counts are worked out on each call from the publication lines. changeState keeps
 * stateCart, dateStateCart and the log in step, while setStateCart alone changes only the field.
 * Publications enter through addPublication, which creates one line per publication and sets its
 * starting quantity from availability.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Sort;
import org.hibernate.annotations.SortType;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Cart of the user with the selected publications
 */
@Entity
@Table(name = "cart")
public class Cart implements Serializable
{

	private static final long serialVersionUID = -2042510113331569315L;

	@Id
	@GeneratedValue
	private Long id;

	@Basic
	@NotNull
	@Temporal(TemporalType.DATE)
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date date = new Date();

	/**
	 * With cascade ALL, persisting or removing the cart does the same to its lines, and eager
	 * fetch loads them with the cart.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private Set<CartPublication> cartPublications = new HashSet<>();

	@ManyToOne(cascade = CascadeType.MERGE, fetch = FetchType.EAGER)
	private PaymentMode paymentMode;

	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private PaymentMPData paymentMPData;

	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private Shipping shipping;

	@NotNull
	@Enumerated(EnumType.STRING)
	private StateCart stateCart;

	/**
	 * Stored as a full timestamp, although the form pattern shows only the day.
	 */
	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date dateStateCart;

	@ManyToOne(cascade = CascadeType.MERGE, fetch = FetchType.EAGER)
	@NotNull
	private User user;

	/**
	 * CartStateLog.cart owns this relation, so addStateLog sets that back reference to link each
	 * log row to this cart.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "cart")
	private Set<CartStateLog> cartStateLogs;

	/**
	 * Hibernate keeps the loaded comments in the order set by CommentOrderByIdDescComparator.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@Sort(type = SortType.COMPARATOR, comparator = CommentOrderByIdDescComparator.class)
	private SortedSet<Comment> comments;

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public Set<CartPublication> getCartPublications()
	{
		return cartPublications;
	}

	public void setCartPublications(Set<CartPublication> cartPublications)
	{
		this.cartPublications = cartPublications;
	}

	public StateCart getStateCart()
	{
		return stateCart;
	}

	public void setStateCart(StateCart stateCart)
	{
		this.stateCart = stateCart;
	}

	public Date getDateStateCart()
	{
		return dateStateCart;
	}

	public void setDateStateCart(Date dateStateCart)
	{
		this.dateStateCart = dateStateCart;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public PaymentMode getPaymentMode()
	{
		return paymentMode;
	}

	public void setPaymentMode(PaymentMode paymentMode)
	{
		this.paymentMode = paymentMode;
	}

	public PaymentMPData getPaymentMPData()
	{
		return paymentMPData;
	}

	public void setPaymentMPData(PaymentMPData paymentMPData)
	{
		this.paymentMPData = paymentMPData;
	}

	public SortedSet<Comment> getComments()
	{
		return comments;
	}

	public void setComments(SortedSet<Comment> comments)
	{
		this.comments = comments;
	}

	public Set<CartStateLog> getCartStateLogs()
	{
		return cartStateLogs;
	}

	public void setCartStateLogs(Set<CartStateLog> cartStateLogs)
	{
		this.cartStateLogs = cartStateLogs;
	}

	public Shipping getShipping()
	{
		return shipping;
	}

	public void setShipping(Shipping shipping)
	{
		this.shipping = shipping;
	}

	/**
	 * Scans the logs and returns the first one whose state equals the argument, or null when the
	 * set is null or nothing matches.
	 */
	public CartStateLog getStateLogByState(StateCart stateCart)
	{
		if(cartStateLogs == null) return null;
		for (CartStateLog cl : cartStateLogs)
		{
			if(cl.getStateCart().equals(stateCart))
				return cl;
		}
		return null;
	}

	public double getTotal()
	{
		double total = 0;
		for (CartPublication p : cartPublications)
		{
			total += p.getTotal();
		}
		// Transform into 0.00 format
		return Math.round(total * 100.00) / 100.00;
	}

	/**
	 * Sums quantities rather than counting lines, so lines with quantities 2 and 3 give 5.
	 */
	public int getCount()
	{
		int c = 0;
		for (CartPublication p : cartPublications)
		{
			c += p.getQuantity();
		}
		return c;
	}

	/**
	 * Creates the line set if needed and adds one line per publication, capped at its
	 * availability.
	 */
	public void addPublication(Publication p)
	{
		if (cartPublications == null)
		{
			cartPublications = new HashSet<>();
		}

		// Check if publication already exists
		for (CartPublication cp : cartPublications)
		{
			if (cp.getPublication().equals(p))
			{
				// A publication already in the cart is left as it is; its quantity does not go up.
				return;
			}
		}
		CartPublication cartPublication = new CartPublication();
		cartPublication.setPublication(p);
		cartPublication.setMaxQuantity(p.getAvailability());
		// With no stock the line starts at quantity 0; otherwise it starts at 1.
		if (p.getAvailability() == 0)
		{
			cartPublication.setQuantity(0);
		} else
		{
			cartPublication.setQuantity(1);
		}
		cartPublications.add(cartPublication);
	}

	public void removePublication(CartPublication cartPublication)
	{
		// Removal depends on CartPublication's equals and hashCode matching the stored line.
		getCartPublications().remove(cartPublication);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Equality and hash use only id, so two unsaved carts (both ids null) are equal, and the
		// hash changes once an id is generated.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Cart other = (Cart) obj;
		if (id == null)
		{
			if (other.id != null) return false;
		} else if (!id.equals(other.id)) return false;
		return true;
	}

	/**
	 * A null state adds nothing; otherwise a log stamped with the current time is linked to this
	 * cart.
	 */
	public void addStateLog(StateCart stateCart)
	{
		if(stateCart == null)
			return;
		if(cartStateLogs == null)
		{
			cartStateLogs = new HashSet<>();
		}
		CartStateLog cl = new CartStateLog();
		cl.setCart(this);
		cl.setDate(new Date());
		cl.setStateCart(stateCart);
		cartStateLogs.add(cl);
	}
	
	/**
	 * Updates the state, its timestamp and the log together, so later getStateLogByState lookups
	 * can find this change.
	 */
	public void changeState(StateCart stateCart)
	{
		setStateCart(stateCart);
		setDateStateCart(new Date());
		addStateLog(stateCart);
	}
	
	public void addComment(String description, User user)
	{
		// Builds the set with the same comparator as the mapping, so new comments sort like the
		// loaded ones.
		if(this.comments == null)
			this.comments = new TreeSet<Comment>(new CommentOrderByIdDescComparator());
		this.comments.add(new Comment(description, user));
	
	}
}
