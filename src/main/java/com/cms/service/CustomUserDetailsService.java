/*
 * Adapts application users to Spring Security: loadUserByUsername finds a user by login through
 * UserService and builds a Spring Security User from its login, password and roles. Each Rol
 * becomes a granted authority.
 */
package com.cms.service;

import com.cms.domain.Rol;
import com.cms.domain.User;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class CustomUserDetailsService implements UserDetailsService {

	@Autowired
	private UserService userService;

	@Transactional
	public UserDetails loadUserByUsername(String login)
			throws UsernameNotFoundException {
		// All four status flags are fixed to true, so every user that is found is reported as
		// enabled, unexpired and unlocked.
		boolean enabled = true;
		boolean accountNonExpired = true;
		boolean credentialsNonExpired = true;
		boolean accountNonLocked = true;
		User u = userService.getUserByLogin(login);
		
		// An unknown login ends in UsernameNotFoundException before any authority is built.
		if (u == null)
			throw new UsernameNotFoundException("AbstractUserDetailsAuthenticationProvider.badCredentials");
		
		Collection<GrantedAuthority> authorities = getAuthorities(u);

		return new org.springframework.security.core.userdetails.User(u
				.getLogin(), u.getPasword(), enabled, accountNonExpired,
				credentialsNonExpired, accountNonLocked, authorities);

	}

	private Collection<GrantedAuthority> getAuthorities(User u) {
		ArrayList<GrantedAuthority> auts = new ArrayList<GrantedAuthority>();
		for (Rol r : u.getRols()) {
			// Authority strings are exactly what Rol.name() returns, with no prefix added.
			auts.add(new SimpleGrantedAuthority(r.name()));
		}
		return auts;
	}

}
