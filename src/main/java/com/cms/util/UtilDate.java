/*
 * Formats a Date as two-digit day, full month name and four-digit year, comma separated, using
 * Joda-Time.
 */
package com.cms.util;

import java.util.Date;

import org.joda.time.format.DateTimeFormat;

public class UtilDate {
	
	public static String toString(Date date){
		return DateTimeFormat.forPattern("dd, MMMM, yyyy").print(date.getTime());
	}

}
