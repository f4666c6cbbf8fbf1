/*
 * Holds the single text filter for a subscriber list search; it stays null until a value is bound.
 */
package com.cms.controler;

import java.io.Serializable;

public class SuscriptionListForm implements Serializable {

	private static final long serialVersionUID = -7012445711046271069L;

	private String textToSearch;

	public String getTextToSearch() {
		return textToSearch;
	}

	public void setTextToSearch(String textToSearch) {
		this.textToSearch = textToSearch;
	}
}
