/*
 * Spring Security permission evaluator that denies every object-level check: both overloads return
 * false, the first after printing the classes of the target and the permission to standard output.
 */
package com.cms.service;

import java.io.Serializable;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

public class PermissionEvaluatorImpl implements PermissionEvaluator {

	@Override
	public boolean hasPermission(Authentication authentication, Object targetDomainObject, Object permission) {
		System.out.println(targetDomainObject.getClass());
		System.out.println(permission.getClass());
		// no permission on domain objects is granted: access is decided by roles
		return false;
	}

	@Override
	public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType, Object permission) {

		// Checks by id and type are denied too, without looking at the arguments.
		return false;
	}

}
