/*
 * Stores and queries publications through Hibernate inside Spring transactions. saveOrUpdate
 * writes uploaded files to disk, sorts comments into new comments and new answers, saves the
 * publication, removes files marked deleted from disk and then sends mails about the comments and
 * answers. Read methods load publications by id, by author, by commenter or by search criteria,
 * and several of them force the lazy comment collections to load while the session is still open.
 */
package com.cms.service;

import com.cms.domain.Comment;
import com.cms.domain.FilePublication;
import com.cms.domain.Publication;
import com.cms.domain.PublicationState;
import com.cms.domain.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Repository
@Transactional
public class PublicationService extends Dao<Publication> {

	private static final long serialVersionUID = -8087782809173881289L;
	@Autowired
	FilePublicationService filePublicationService;
	@Autowired
	private UserService userService;
	@Autowired
	private MailPublicationService mailPublicationService;

	public Publication newPublication() {
		Publication p = new Publication();
		p.setUser(userService.getUserAuthenticated());
		return p;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Publication findById(Long id) {
		Publication p = super.findById(id);
		// Forces both lazy collections to load inside the read-only transaction so callers can use
		// them after it ends; findByIdWithOutInitialize skips this step.
		Hibernate.initialize(p.getPublicationStateLogs());
		Hibernate.initialize(p.getComments());

		return p;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Publication findByIdWithOutInitialize(Long id) {
		return super.findById(id);
	}

	@Override
	@Transactional
	public void saveOrUpdate(Publication publication) {
		for (MultipartFile file : publication.getFiles()) {
			// Empty multipart parts, as from a blank file field, are skipped.
			if (file.isEmpty()) {
				continue;
			}

			FilePublication im;
			try {
				im = new FilePublication(new Date(), file.getOriginalFilename(), file.getContentType(), file.getSize());
				filePublicationService.saveToDisk(im, file.getInputStream());
			} catch (Exception e) {
				// Any disk or stream failure aborts the whole save as a RuntimeException, which
				// rolls back the transaction.
				throw new RuntimeException("Error in file " + file.getName(), e);
			}

			publication.addFile(im);
		}

		List<Comment> commentsNew = new ArrayList<>();
		List<Comment> commentsAnswer = new ArrayList<>();

		if (publication.getComments() != null) {
			// Set null to answer without description
			for (Comment c : publication.getComments()) {
				if ((c.getAnswer() != null) && (StringUtils.isEmpty(c.getAnswer().getDescription()))) {
					c.setAnswer(null);
				}
			}

			// This loop runs after blank answers are cleared, so a blank answer never counts as
			// new; a comment without an id is new, and a stored comment whose answer has no id has
			// a new answer. Sorting happens before the save, while ids still mark unsaved rows.
			for (Comment c : publication.getComments()) {
				if (c.getId() == null) {
					commentsNew.add(c);
				} else if ((c.getAnswer() != null) && (c.getAnswer().getId() == null)) {
					commentsAnswer.add(c);
				}
			}
		}

		// Files with a deleted date leave the collection before the save and are removed from disk
		// only after the save returns, so a failed save deletes no files.
		Collection<FilePublication> filesToDeleteInDisk = deleteFiles(publication);
		super.saveOrUpdate(publication);
		if (!filesToDeleteInDisk.isEmpty()) {
			filePublicationService.removeFromDisk(new ArrayList<>(filesToDeleteInDisk));
		}

		// Mails go out last, and the lists are passed even when they are empty.
		mailPublicationService.sendNewComment(publication, commentsNew);
		mailPublicationService.sendNewAnswer(publication, commentsAnswer);
	}

	private Collection<FilePublication> deleteFiles(Publication publication) {
		List<FilePublication> filesToRemove = new ArrayList<>();

		if (CollectionUtils.isEmpty(publication.getFilesPublication())) {
			return filesToRemove;
		}

		for (FilePublication fp : publication.getFilesPublication()) {
			if (fp.getDateDeleted() != null) {
				filesToRemove.add(fp);
			}
		}
		if (!filesToRemove.isEmpty()) {
			publication.getFilesPublication().removeAll(filesToRemove);
		}
		return filesToRemove;
	}

	@Override
	@Transactional
	public void saveOrUpdates(List<Publication> publications) {
		// Every publication is saved in this method's transaction, so a RuntimeException from any
		// one of them rolls back all of them.
		for (Publication p : publications)
			this.saveOrUpdate(p);
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<Publication> listPublicationsWithOutRespondComment() {
		List<Publication> list = super.listByQuery(new IQueryExecute() {
			public void setParam(Query q) {

			}

			public String getQuery() {
				// The where clause keeps only publications with at least one comment lacking an
				// answer; distinct drops the duplicate rows the join yields for each such comment.
				return "select distinct p from Publication p left join p.comments co where co is not null and co.answer is null";
			}
		});
		for (Publication p : list) {
			Hibernate.initialize(p.getComments());
		}
		return list;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<Publication> listByUser(User user) {
		if (user == null) {
			return new ArrayList<>();
		}
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.add(Restrictions.eq("user", user));
		crit.addOrder(Order.asc("date"));
		@SuppressWarnings("unchecked")
		List<Publication> list = crit.list();
		return list;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<Publication> search(PublicationSearchCriteria pubCriteria) {
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

		// Title matching ignores case and finds the text anywhere in the title; empty text or
		// empty lists add no filter, while the FINAL state filter always applies.
		if (StringUtils.isNotEmpty(pubCriteria.getTextToSearch())) {
			crit.add(Restrictions.ilike("title", pubCriteria.getTextToSearch(), MatchMode.ANYWHERE));
		}

		if (!CollectionUtils.isEmpty(pubCriteria.getCategories())) {
			crit.add(Restrictions.in("category", pubCriteria.getCategories()));
		}

		if(!CollectionUtils.isEmpty(pubCriteria.getImportancesPublication())){
			crit.add(Restrictions.in("importance",pubCriteria.getImportancesPublication()));
		} 

		crit.add(Restrictions.eq("publicationState", PublicationState.FINAL));
		for (PublicationSearchCriteriaOrder order : pubCriteria.getOrders()) {
			if (order.isOrderAsc()) {
				crit.addOrder(Order.asc(order.getOrder().getFieldName()));
			} else {
				crit.addOrder(Order.desc(order.getOrder().getFieldName()));
			}
		}

		// The 1000-row cap applies only when neither text nor categories narrow the search, so a
		// search by importance alone is capped as well.
		if (StringUtils.isEmpty(pubCriteria.getTextToSearch()) && CollectionUtils.isEmpty(pubCriteria.getCategories())) {
			crit.setMaxResults(1000);
		}

		@SuppressWarnings("unchecked")
		List<Publication> list = crit.list();
		return list;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<Publication> listPublicationWithCommentByUser(User user) {
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.createAlias("comments", "comm");
		crit.add(Restrictions.eq("comm.user", user));
		// Rows come newest comment first, so each publication is placed by its user's latest
		// comment once duplicates are removed.
		crit.addOrder(Order.desc("comm.date"));

		@SuppressWarnings("unchecked")
		List<Publication> list = crit.list();
		// the limit counts publications, not their joined comments
		list = new ArrayList<>(list.subList(0, Math.min(100, list.size())));
		for (Publication p : list) {
			// Loads the comments while the session is open, for use after the transaction ends.
			Hibernate.initialize(p.getComments());
		}

		return list;
	}

	@Override
	public Class<Publication> getClazz() {
		return Publication.class;
	}

}
