/*
 * Kinds of file the code tells apart: images, PDFs, and everything else.
 */
package com.cms.domain;

public enum FileType
{
	IMAGE, PDF, UNKNOWN
}
