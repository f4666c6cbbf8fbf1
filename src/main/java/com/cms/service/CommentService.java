/*
 * Gives Comment entities the generic Hibernate operations of Dao, aimed at the Comment class
 * through getClazz.
 */
package com.cms.service;

import com.cms.domain.Comment;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class CommentService extends Dao<Comment> {

	private static final long serialVersionUID = -1198800530412376932L;

	@Override
	public Class<Comment> getClazz() {
		return Comment.class;
	}

}
