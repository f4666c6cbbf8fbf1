/*
 * Sorts FilePublications by ascending order value and returns 0 first for equal objects; different
 * objects with the same order also give 0.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Comparator;

public class FilePublicationOrderComparator implements Comparator<FilePublication>, Serializable {

	private static final long serialVersionUID = -8908630640170721553L;

	public int compare(FilePublication o1, FilePublication o2)
	{
		if (o1.equals(o2))
			return 0;
		return Integer.compare(o1.getOrder(), o2.getOrder());
	}
	
}
