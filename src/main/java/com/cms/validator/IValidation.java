/*
 * Marker interface shared by the validator beans; it only adds Serializable.
 */
package com.cms.validator;

import java.io.Serializable;

public interface IValidation extends Serializable{
	
}
