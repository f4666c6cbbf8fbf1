/*
 * Importance levels for publications, each carrying a display label read through getName; declared
 * order is LEVEL_1, LEVEL_2, LEVEL_4, LEVEL_3.
 */
package com.cms.domain;

/**
 * Importance of the publications in the site
 */
public enum ImportancePublication
{
	LEVEL_1("Aparece en Portada"), 
	LEVEL_2("Aparece en Slide"),
	LEVEL_4("Aparece en Slide y Portada"),
	LEVEL_3("Solo en busquedas");

	private String name;

	private ImportancePublication(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
