/*
 * Unchecked exception built from a message or a cause, so methods need no throws clause.
 */
package com.cms.service;

public class ServiceRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -2653161230518748542L;

	public ServiceRuntimeException(String msg)
	{
		super(msg);
	}
	public ServiceRuntimeException(Throwable e)
	{
		// The message is taken from the cause, which must not be null.
		super(e.getMessage(),e);
	}
}
