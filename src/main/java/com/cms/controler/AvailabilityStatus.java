/*
 * Holds two fixed flags: available() always returns true and notAvailable() always returns false.
 */
package com.cms.controler;

public class AvailabilityStatus {

	public boolean available(){
		return true;
	}
	
	public boolean notAvailable(){
		return false;
	}
}
