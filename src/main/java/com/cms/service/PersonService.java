/*
 * Binds the generic Dao to the Customer entity class through getClazz and adds no methods of its
 * own.
 */
package com.cms.service;

import com.cms.domain.Customer;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class PersonService extends Dao<Customer> {

	private static final long serialVersionUID = -8947353808634737931L;

	@Override
	public Class<Customer> getClazz() {
		return Customer.class;
	}

}
