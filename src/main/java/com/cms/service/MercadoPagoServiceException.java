/*
 * Checked exception for service failures, created from either a message or a wrapped cause.
 */
package com.cms.service;

public class MercadoPagoServiceException extends Exception {

	public MercadoPagoServiceException(String msg) {
		super(msg);
	}

	public MercadoPagoServiceException(Throwable e) {
		super(e);
	}

	private static final long serialVersionUID = 5967298963036461609L;

}
