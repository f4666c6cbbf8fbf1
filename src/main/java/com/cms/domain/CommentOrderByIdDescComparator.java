/*
 * Orders comments by id, highest first, putting comments with a null id ahead of the rest.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Comparator;

public class CommentOrderByIdDescComparator implements Comparator<Comment>, Serializable
{
	private static final long serialVersionUID = 6841954591476102659L;

	public int compare(Comment c1, Comment c2)
	{
		if(c1.equals(c2))
			return 0;
		if(c1.getId() == null)
			return -1;
		if(c2.getId() == null)
			return 1;
		// Operands are reversed, so ids 9 and 5 sort 9 first.
		return c2.getId().compareTo(c1.getId());
	}

}
