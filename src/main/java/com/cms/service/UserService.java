/*
 * Manages users: builds them with default state and roles, saves sign-ups and edits together with
 * an optional uploaded photo, and finds them by login, email or free text. It also listens for
 * successful Spring Security authentications and records the login time by resolving the
 * authenticated name back to a stored user. The login lookup is shared by the current-user lookup,
 * the login update and the event handler; it trims its input and returns null for a blank login.
 */
package com.cms.service;

import com.cms.domain.FilePublication;
import com.cms.domain.Rol;
import com.cms.domain.StateUser;
import com.cms.domain.User;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AuthenticationSuccessEvent;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class UserService extends Dao<User> implements ApplicationListener<AuthenticationSuccessEvent>{

	private static final long serialVersionUID = 535927445829332003L;
	
	@Autowired
	FilePublicationService filePublicationService;
	
	/**
	 * Builds an active customer with zero failed attempts and the current time as both creation
	 * and last login; it is not saved here.
	 */
	public User newUser(){
		User u = new User();
		u.setFailedAttempts(0);
		u.setState(StateUser.ACTIVE);
		u.setDate(new Date());
		u.setLastLogin(new Date());
		u.addRol(Rol.CUSTOMER);
		return u;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<User> listLast(int count){
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.setMaxResults(count);
		crit.addOrder(Order.desc("date"));
		return crit.list();
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<User> search(String textToSearch){
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.addOrder(Order.desc("date"));
		// The alias is an inner join, so users without a customer never match; the text may occur
		// anywhere in the login or the customer name.
		crit = crit.createAlias("customer", "cust");
		crit.add(Restrictions.disjunction()
				.add(Restrictions.like("login", textToSearch, MatchMode.ANYWHERE))
				.add(Restrictions.like("cust.name", textToSearch, MatchMode.ANYWHERE))
				);

		return crit.list();
	}
	
	@Transactional
	public void suscribe(User user){
		
		// The photo is stored first, so a file error throws before any save.
		addPhoto(user);
		
		user.addRol(Rol.CUSTOMER);
		// The count is taken before this user is saved, so only a sign-up into an empty user table
		// also receives ADMIN.
		if( count() ==0L){
			user.addRol(Rol.ADMIN);
		}
		user.setState(StateUser.ACTIVE);
		user.setFailedAttempts(0);
		user.setLastLogin(new Date());
		user.setDate(new Date());
		
		save(user);
		
	}

	@Transactional
	public void update(User user,String newPassword,List<Rol> newRols){
		
		addPhoto(user);
		
		// An empty or null password keeps the current one, and a null or empty role list keeps the
		// current roles; otherwise the roles are replaced, with duplicates collapsed by the set.
		if(!StringUtils.isEmpty(newPassword)){
			user.setPasword(newPassword);
		}
		
		if(newRols != null && !newRols.isEmpty()){
			user.setRols(new HashSet<Rol>(newRols));
		}
		
		update(user);
		
	}

	private void addPhoto(User user){
		
		// Acts only when the customer holds a non-empty uploaded file; otherwise the existing
		// photo is left as it is.
		if(user.getCustomer().getFile() != null && !user.getCustomer().getFile().isEmpty()){
				
				FilePublication im;
				try {
					im = new FilePublication(new Date(), user.getCustomer().getFile().getOriginalFilename(), user.getCustomer().getFile().getContentType(), user.getCustomer().getFile().getSize());
					filePublicationService.saveToDisk( im , user.getCustomer().getFile().getInputStream());
					
				} catch (Exception e) {
					// Any failure is rethrown unchecked, which by Spring's default rule rolls back
					// the surrounding transaction.
					throw new RuntimeException("Error in file " + user.getCustomer().getFile().getName(), e);
				}
					
				
				user.getCustomer().setPhoto(im);
			}
	}
	
	
	@Transactional
	public User getUserByLogin(String login){
		// Blank or whitespace-only logins return null without a query; if several users match, the
		// first one returned is used.
		String l = StringUtils.trimToNull(login);
		if( l == null){
			return null;
		}
		User userExample = new User();
		userExample.setLogin(l);
		List<User> users = super.listByExample(Example.create(userExample));
		if(users.isEmpty()){
			return null;
		}
		return users.get(0);
	}

	@Transactional
	public User getUserByMails(String mail){
		mail = StringUtils.trimToNull(mail);
		if( mail == null){
			return null;
		}
		Criteria crit = getSession().createCriteria(User.class);
		// Matches the address against either of the customer's two mail fields and takes at most
		// one user.
		crit
		.createCriteria("customer")
		.add(Restrictions.disjunction()
				.add(Restrictions.eq("mail", mail))
				.add(Restrictions.eq("mail2", mail))
				)
				;
		crit.setMaxResults(1);
		List<User> users = crit.list();
		if(users.isEmpty()){
			return null;
		}
		return users.get(0);
	}
	
	public boolean isUserAuthenticated() {
		 // Only a principal of Spring Security's User type counts as authenticated, so anonymous
		 // requests report false.
		 Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		 
		 if (principal instanceof org.springframework.security.core.userdetails.User) {
			 return true;
		 } 
		 return false;
	} 	
	
	@Transactional
	public User getUserAuthenticated() {
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        
        if (!(principal instanceof org.springframework.security.core.userdetails.User)) {
        	return null;
        } 
        
        org.springframework.security.core.userdetails.User user = (org.springframework.security.core.userdetails.User) principal;
        // Maps the security principal back to the stored user through its username.
        return getUserByLogin(user.getUsername());
	}
	
	@Transactional
	public void updateLoginOK(String login){
		User user = getUserByLogin(login);
		if( user == null){
			// A login with no stored user fails here instead of being ignored.
			throw new UsernameNotFoundException("User invalid");
		}
		user.setLastLogin(new Date());
		super.update(user);
	}
	
	@Override
	public void onApplicationEvent(AuthenticationSuccessEvent event) {
		// Runs after each successful authentication to refresh the user's last login time.
		updateLoginOK(event.getAuthentication().getName());
	}

	@Override
	public Class<User> getClazz()
	{
		return User.class;
	}
}
