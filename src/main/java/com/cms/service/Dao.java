/*
 * Base for entity DAOs: each subclass names its entity class through getClazz, and every operation
 * runs on the Hibernate session bound to the current Spring transaction. The list variants loop
 * over the single-entity methods, and deleteById chains findById into delete.
 */
package com.cms.service;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Projections;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
abstract class Dao<T> {

  private static final long serialVersionUID = -1413864165104880370L;

  @Autowired
  private SessionFactory _sessionFactory;

  public abstract Class<T> getClazz();

  public T findById(final Long id) {
    // Session.get returns null rather than throwing when no row has this id.
    return (T) getSession().get(getClazz().getName(), id);
  }

  public List<T> listByQuery(IQueryExecute queryExecute) {
    final Query q = getSession().createQuery(queryExecute.getQuery());
    // The callback binds parameters after the query is built from its HQL and before list runs it.
    queryExecute.setParam(q);
    return q.list();
  }

  public List<T> listByExample(Example example) {
    final Criteria criteria = getSession().createCriteria(getClazz());
    criteria.add(example);
    return criteria.list();
  }

  public List<T> listAll() {
    return getSession().createQuery("from " + getClazz().getName()).list();
  }

  public long count() {
    Criteria criteria = getSession().createCriteria(getClazz());
    // A rowCount projection makes the criteria yield a single Number, the count of rows for the
    // entity.
    Object uniqueResult = criteria.setProjection(Projections.rowCount()).uniqueResult();
    return ((Number) uniqueResult).longValue();
  }

  public void saveOrUpdate(T entity) {
    getSession().saveOrUpdate(entity);
  }

  public void saveOrUpdates(List<T> entities) {
    for (T entity : entities) {
      saveOrUpdate(entity);
    }
  }

  public void save(T entity) {
    getSession().save(entity);
  }

  public void update(T entity) {
    getSession().update(entity);
  }

  public void updates(List<T> entities) {
    for (T entity : entities) {
      update(entity);
    }
  }

  public void delete(T entity) {
    getSession().delete(entity);
  }

  public void deleteById(Long entityId) {
    final T entity = findById(entityId);
    delete(entity);
  }

  protected final Session getSession() {
    // getCurrentSession needs an active transaction, which the class-level @Transactional supplies
    // for calls made through the Spring proxy.
    return _sessionFactory.getCurrentSession();
  }

}
