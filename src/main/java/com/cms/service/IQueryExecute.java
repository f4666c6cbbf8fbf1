/*
 * Callback pair for Dao.listByQuery: getQuery supplies the HQL, and setParam binds its parameters.
 */
package com.cms.service;

import org.hibernate.Query;

public interface IQueryExecute {
     String getQuery();
     void setParam(final Query q);
}
