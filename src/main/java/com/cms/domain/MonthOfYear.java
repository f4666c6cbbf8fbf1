/*
 * Enumerates the twelve months with their number 1–12 and Spanish name, and offers lookup by
 * number, lists of consecutive months, and comparison by month number.
 */
package com.cms.domain;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Month of the year
 */
public enum MonthOfYear
{
	JANUARY(1, "Enero"), FEBRUARY(2, "Febrero"), MARCH(3, "Marzo"), APRIL(4, "Abril"), MAY(5, "Mayo"), JUNE(6, "Junio"), JULY(
			7, "Julio"), AUGUST(8, "Agosto"), SEPTEMBER(9, "Septiembre"), OCTOBER(10, "Octubre"), NOVEMBER(11, "Nomviembre"), DECEMBER(
			12, "Diciembre");

	private int	   monthOfYear;
	private String monthName;

	private MonthOfYear(int monthOfYear, String name)
	{
		this.monthOfYear = monthOfYear;
		this.monthName = name;
	}

	public String getMonthName()
	{
		return this.monthName;
	}

	public int getMonthOfYear()
	{
		return this.monthOfYear;
	}

	/**
	 * Return the month of the year for the number
	 * 
	 * @param monthOfYear
	 *            number of the month [1-12]
	 * @return month or null if don't exits for monthOfYear
	 */
	public static MonthOfYear getMonth(int monthOfYear)
	{
		// Out-of-range numbers throw IllegalArgumentException from Validate; every number 1–12 has
		// a match, e.g. 3 returns MARCH.
		Validate.inclusiveBetween(1, 12, monthOfYear);
		for (MonthOfYear m : MonthOfYear.values())
		{
			if (m.getMonthOfYear() == monthOfYear)
				return m;
		}
		return null;
	}

	public static List<MonthOfYear> getMonths(int monthFrom, int monthTo)
	{
		Validate.inclusiveBetween(1, 12, monthFrom);
		Validate.inclusiveBetween(1, 12, monthTo);

		ArrayList<MonthOfYear> list = new ArrayList<MonthOfYear>();
		// Inclusive on both ends: getMonths(3, 5) gives MARCH, APRIL, MAY; a start after the end
		// gives an empty list.
		for (int i = monthFrom; i <= monthTo; i++)
		{
			list.add(getMonth(i));
		}
		return list;
	}

	public boolean after(MonthOfYear month)
	{
		// Compares by month number, e.g. MAY.after(APRIL) is true; a null argument throws.
		return getMonthOfYear() > month.getMonthOfYear();
	}

	public boolean afterOrEqual(MonthOfYear month)
	{
		return after(month) || getMonthOfYear() == month.getMonthOfYear();
	}
}
