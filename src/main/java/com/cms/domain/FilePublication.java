/*
 * Describes an uploaded file and derives, once at construction, a random disk name and a coarse
 * file type from the given name and content type. The metadata has no setters, so only order and
 * dateDeleted can change after creation.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * File uploaded for a publication, a category or a photo, saved on disk with a unique name
 */
@Entity
public class FilePublication implements IFile, Serializable {

	private static final long serialVersionUID = -1793478455270930722L;

	@Id
	@GeneratedValue
	private Long id;

	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	private String name;

	private String uniqueFileName;

	private String contentType;

	private Long size;

	@Enumerated(EnumType.STRING)
	private FileType fileType;

	// "order" is an SQL keyword
	@Column(name = "orderFile")
	private int order;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dateDeleted;

	public FilePublication() {
	}

	/**
	 * Builds uniqueFileName from a random UUID plus the original extension: "photo.jpg" gives
	 * "<uuid>.jpg" and "README" gives the bare UUID, with the extension's case kept. name must not
	 * be null, because getExtension then returns null and isEmpty cannot be called on it.
	 */
	public FilePublication(Date date, String name, String contentType, Long size) {
		this.date = date;
		this.name = name;
		this.contentType = contentType;
		this.size = size;
		String extension = FilenameUtils.getExtension(name);
		this.uniqueFileName = UUID.randomUUID().toString() + (extension.isEmpty() ? "" : "." + extension);
		// Both checks accept a null contentType and fall through to UNKNOWN; "image/png" gives
		// IMAGE, "application/pdf" gives PDF and "text/plain" gives UNKNOWN. The PDF check is an
		// exact, case-sensitive match.
		if (StringUtils.startsWith(contentType, "image/")) {
			this.fileType = FileType.IMAGE;
		} else if ("application/pdf".equals(contentType)) {
			this.fileType = FileType.PDF;
		} else {
			this.fileType = FileType.UNKNOWN;
		}
	}

	public Long getId() {
		return id;
	}

	public Date getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public String getUniqueFileName() {
		return uniqueFileName;
	}

	public String getContentType() {
		return contentType;
	}

	public Long getSize() {
		return size;
	}

	public FileType getFileType() {
		return fileType;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Date getDateDeleted() {
		return dateDeleted;
	}

	public void setDateDeleted(Date dateDeleted) {
		this.dateDeleted = dateDeleted;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FilePublication other = (FilePublication) obj;
		return id != null && id.equals(other.id);
	}
}
