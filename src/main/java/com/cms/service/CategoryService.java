/*
 * Stores categories with Hibernate and writes an uploaded file for a category to disk through
 * FilePublicationService before the category is saved. Deleting is only logical: it stamps a
 * deletion date, and listing filters on that date.
 */
package com.cms.service;

import com.cms.domain.Category;
import com.cms.domain.FilePublication;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class CategoryService extends Dao<Category> {

	private static final long serialVersionUID = 1305303572624652966L;

	@Autowired
	FilePublicationService filePublicationService;

	@Override
  @Transactional
	public void saveOrUpdate(Category category) {
		// Save the file uploaded for the category
		if (category.getFile() != null && !category.getFile().isEmpty()) {
			FilePublication filePublication;

			try {
				filePublication = new FilePublication(new Date(), category.getFile().getOriginalFilename(),
						category.getFile().getContentType(), category.getFile().getSize());
				filePublicationService.saveToDisk(filePublication, category.getFile().getInputStream());
			} catch (Exception e) {
				throw new RuntimeException("Error in file " + category.getFile().getName(), e);
			}

			category.setFilePublication(filePublication);
		}

		super.saveOrUpdate(category);
	}

	/**
	 * Logic delete Category
	 * 
	 * @param idCategory
	 */
	@Transactional
	public void delete(long idCategory) {
		Category c = super.findById(idCategory);

		// The row stays in the database; only dateDeleted is set, which listCategories(false) then
		// excludes.
		c.setDateDeleted(new Date());
		super.saveOrUpdate(c);
	}

	/**
	 * List Categories, deleted ones only if includeDelete
	 * 
	 * @param includeDelete
	 * @return
	 */
  @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<Category> listCategories(boolean includeDelete) {
		Criteria crit = getSession().createCriteria(getClazz());
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// Sorted by name; categories with dateDeleted set appear only when includeDelete is true.
		crit.addOrder(Order.asc("name"));
		if (!includeDelete)
			crit.add(Restrictions.isNull("dateDeleted"));
		return crit.list();
	}

	@Override
	public Class<Category> getClazz() {
		return Category.class;
	}

}
