/*
 * Report row fixed at construction: the constructor sets name, count and total, and with no
 * setters a row never changes afterwards.
 */
package com.cms.service;

import java.io.Serializable;

/**
 * One publication's line of the detail report
 */
public class ReportDetailProductDto implements Serializable {

	private static final long serialVersionUID = 8113624917331905862L;
	private String name;
	private int count;
	private double total;

	public ReportDetailProductDto(String name, int count, double total) {
		this.name = name;
		this.count = count;
		this.total = total;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public double getTotal() {
		return total;
	}
}
