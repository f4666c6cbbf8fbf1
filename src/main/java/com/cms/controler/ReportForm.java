/*
 * Holds the report page's choices (year, month range and report type) together with the option
 * lists the page offers for them. getYears builds the selectable years from firstYear up to the
 * current year. The controller fills the option lists and defaults on first load, and the session
 * then carries the form into the POST.
 */
package com.cms.controler;

import com.cms.domain.MonthOfYear;
import com.cms.domain.ReportType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReportForm implements Serializable{

	private static final long serialVersionUID = 6075938027293504085L;
	
	private int year;
	
	private MonthOfYear monthFrom;
	
	private MonthOfYear monthTo;
	
	private ReportType reportTypeSelect;
	
	private List<MonthOfYear> monthOfYears;
	
	private List<ReportType> reportTypes;
	
	/**
	 * Lower bound of getYears; the no-argument constructor leaves it at 0 unless it is set.
	 */
	private int firstYear; 
	
	public MonthOfYear getMonthFrom() {
		return monthFrom;
	}

	public void setMonthFrom(MonthOfYear monthFrom) {
		this.monthFrom = monthFrom;
	}

	public MonthOfYear getMonthTo() {
		return monthTo;
	}

	public void setMonthTo(MonthOfYear monthTo) {
		this.monthTo = monthTo;
	}

	public ReportForm() {
	}
	
	public ReportForm(int firstYear) {
		setFirstYear(firstYear);
	}

	public List<MonthOfYear> getMonthOfYears() {
		return monthOfYears;
	}

	public void setMonthOfYears(List<MonthOfYear> monthOfYears) {
		this.monthOfYears = monthOfYears;
	}

	/**
	 * Counts up from firstYear to the current year inclusive. If firstYear is two below the
	 * current year, the list has three entries. If firstYear is later than the current year, the
	 * list is empty. The equality branch yields the same single entry the loop would.
	 */
	public List<Integer> getYears(){
		List<Integer> years = new ArrayList<Integer>();	
		int lastYear = new DateTime().getYear();
		if(lastYear == getFirstYear()){
			years.add(getFirstYear());
			return years;
		}
		for(int i = getFirstYear(); i<=lastYear; i++)
			years.add(i);
		return years;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getFirstYear() {
		return firstYear;
	}

	public void setFirstYear(int firstYear) {
		this.firstYear = firstYear;
	}

	public ReportType getReportTypeSelect() {
		return reportTypeSelect;
	}

	public void setReportTypeSelect(ReportType reportTypeSelect) {
		this.reportTypeSelect = reportTypeSelect;
	}

	public List<ReportType> getReportTypes() {
		return reportTypes;
	}

	public void setReportTypes(List<ReportType> reportTypes) {
		this.reportTypes = reportTypes;
	}
}
