/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.cms.service;

public class ServiceException extends Exception {

	private static final long serialVersionUID = -3019875602339962048L;

	public ServiceException(String msg)
	{
		super(msg);
	}
	public ServiceException(Throwable e)
	{
		// Copies the cause's message; a null e throws NullPointerException.
		super(e.getMessage(),e);
	}
}
