/*
 * Accessors for a file's name, unique file name, content type, size and date.
 */
package com.cms.domain;

import java.util.Date;

/**
 * File interface
 */
public interface IFile
{
	Date getDate();

	String getName();

	String getUniqueFileName();

	String getContentType();

	Long getSize();
}
