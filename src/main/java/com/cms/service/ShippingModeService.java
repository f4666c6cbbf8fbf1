/*
 * Reads shipping modes through Hibernate inside Spring transactions, with getClazz telling the Dao
 * base which entity to query.
 */
package com.cms.service;

import com.cms.domain.ShippingMode;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ShippingModeService extends Dao<ShippingMode>{

	private static final long serialVersionUID = 6983888443396556181L;

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ShippingMode> listShippingModes(){
		// Returns every shipping mode sorted by name ascending, with no filter applied.
		Criteria crit = getSession().createCriteria(getClazz());
		crit.addOrder(Order.asc("name"));
		
		return crit.list();
	}

	@Override
	public Class<ShippingMode> getClazz()
	{
		return ShippingMode.class;
	}
	
}
