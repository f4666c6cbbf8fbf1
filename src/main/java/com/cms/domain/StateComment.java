/*
 * Lists the states a comment can be in, as bare constants without labels.
 */
package com.cms.domain;

public enum StateComment {

	ACTIVE, MODERATE, DELETED;

}
