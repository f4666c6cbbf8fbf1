/*
 * Lists user account states (active, blocked or deleted) as bare constants without labels.
 */
package com.cms.domain;

public enum StateUser {

	ACTIVE, BLOCKED, DELETED;

}
