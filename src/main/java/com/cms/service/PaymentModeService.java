/*
 * Data access for PaymentMode entities on the generic Dao, adding a listing of all payment modes.
 */
package com.cms.service;

import com.cms.domain.PaymentMode;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class PaymentModeService extends Dao<PaymentMode> {

	private static final long serialVersionUID = 6983888443396556181L;

	/**
	 * Read-only transaction that joins the caller's transaction if one exists, otherwise starts
	 * its own.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<PaymentMode> listPaymentModes() {
		return super.listAll();
	}

	@Override
	public Class<PaymentMode> getClazz() {
		return PaymentMode.class;
	}

}
