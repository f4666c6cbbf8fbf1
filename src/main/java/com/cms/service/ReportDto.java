/*
 * Carries a titled yearly report whose totals map is turned into comma-separated key and value
 * strings for a jqPlot chart.
 */
package com.cms.service;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ReportDto  implements Serializable{

	private static final long serialVersionUID = -8985605412558378697L;
	private String title;
	private int year;
	/**
	 * Insertion order is kept, so the key and value strings line up by position.
	 */
	private Map<Object, Object> totals = new LinkedHashMap<>();

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public Map<Object, Object> getTotals() {
		return totals;
	}

	public void setTotals(Map<Object, Object> totals) {
		this.totals = totals;
	}

	public String getValuesToJqplot() {
		if (totals.isEmpty()) {
			return "";
		}
		return StringUtils.join(totals.values(), ",");
	}

	public String getKeysToJqplot() {
		if (totals.isEmpty()) {
			return "";
		}
		// Totals {Jan=3, Feb=5} give 'Jan','Feb' here and 3,5 from the values method; an empty map
		// returns an empty string.
		return "'" + StringUtils.join(totals.keySet(), "','") + "'";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
