/*
 * Holds a publication as a JPA entity: title, HTML description, category, state, attached files,
 * comments, state history, owner, importance, value and availability. Each call to
 * setPublicationState appends a timestamped PublicationStateLog, so the history grows with every
 * state change made through the setter. Attached files live in one set and carry an order number:
 * addFile appends at the highest order plus one, reorderFiles renumbers them from a list of ids,
 * and markDeleteFiles stamps dateDeleted. The @Where filter then leaves stamped rows out when the
 * set is next loaded. Images and other files are split by FileType on each read.
 */
package com.cms.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.hibernate.annotations.Where;
import org.hibernate.validator.constraints.NotEmpty;
import org.jsoup.Jsoup;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.multipart.MultipartFile;

@Entity
@Table(name = "publication")
public class Publication implements Serializable{

	private static final long serialVersionUID = -2591627528998746310L;

	@Id
	@GeneratedValue
	private Long id;

	@Basic
	@NotNull
	@Temporal(TemporalType.DATE)
	@DateTimeFormat(pattern = "dd/MM/yyyy")
	private Date date = new Date();

	@Basic
	@NotEmpty
	private String title;

	@Size(max = 8000)
	@Column(length = 8000)
	@NotEmpty
	private String description;

	@Basic
	private String internalCode;
	
	/**
	 * Cascade ALL means persist, merge and remove on a publication also reach its category.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@NotNull
	private Category category;
	
	@NotNull
	@Enumerated(EnumType.STRING)
	private PublicationState publicationState;

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@Where(clause="dateDeleted is null")
	private Set<FilePublication> filesPublication;
	
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private Set<Comment> comments;

	/**
	 * The log's publication field owns this relation, which is why addStateLog sets that
	 * back-reference on every entry.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="publication")
	private Set<PublicationStateLog> publicationStateLogs;
		
	@ManyToOne
	@NotNull
	private User user;
	
	@NotNull
	@Enumerated(EnumType.STRING)
	private ImportancePublication importance;
		
	@NotNull
	@Basic
	private Double value;
	
	@NotNull
	@Basic
	private Integer availability;
	
	/**
	 * Never persisted; it only carries uploaded files between the form and the code that turns
	 * them into FilePublication entries.
	 */
	@Transient
	private List<MultipartFile> files = new ArrayList<MultipartFile>();
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}
	
	public String getDescriptionText() {
		// Strips the HTML markup and returns only the visible text.
		return Jsoup.parse(description).text();
	}
	
	public String getDescriptionTextTruncate() {
		// Caps the plain text at 300 characters; longer text is cut and ends in an ellipsis within
		// that limit.
		return StringUtils.abbreviate(getDescriptionText(), 300);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public PublicationState getPublicationState() {
		return publicationState;
	}

	/**
	 * Because the mapping annotations sit on fields, Hibernate fills this field directly on load,
	 * so only explicit calls here create log entries; a null state is stored but not logged.
	 */
	public void setPublicationState(PublicationState publicationState) {
		this.publicationState = publicationState;
		addStateLog(publicationState);
	}

	public Set<FilePublication> getFilesPublication() {
		return filesPublication;
	}

	public void setFilesPublication(Set<FilePublication> images) {
		this.filesPublication = images;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Set<Comment> getComments() {
		return comments;
	}

	public void setComments(Set<Comment> comments) {
		this.comments = comments;
	}

	public List<MultipartFile> getFiles() {
		return files;
	}

	public void setFiles(List<MultipartFile> files) {
		this.files = files;
	}

	public ImportancePublication getImportance() {
		return importance;
	}

	public void setImportance(ImportancePublication importance) {
		this.importance = importance;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public String getInternalCode() {
		return internalCode;
	}

	public void setInternalCode(String internalCode) {
		this.internalCode = internalCode;
	}

	public Set<PublicationStateLog> getPublicationStateLogs() {
		return publicationStateLogs;
	}

	public void setPublicationStateLogs(Set<PublicationStateLog> publicationStateLogs) {
		this.publicationStateLogs = publicationStateLogs;
	}
	
	public void addComment(String description, User user) {
		if (comments == null) {
			comments = new HashSet<Comment>();
		}
		
		comments.add(new Comment(description, user));
	}

	/**
	 * Returns the first image after getImages has applied any sorting, or null when there are no
	 * images.
	 */
	public FilePublication getFirstImage() {
		List<FilePublication> images = getImages();
		if (!images.isEmpty()) {
			return images.get(0);
		}
		return null;
	}
	
	public List<FilePublication> getImages() {
		//Ordenados por order. Pueden tener todos order igual a 0 y que esten desordenados.
		List<FilePublication> filesImages = new ArrayList<FilePublication>();
		if (getFilesPublication() == null) {
			return filesImages;
		}

		// Sorting is skipped when every image has order 0, leaving the set's unspecified iteration
		// order.
		boolean sort = false;
		for (FilePublication f : getFilesPublication()) {
			if (FileType.IMAGE.equals(f.getFileType())) {
				filesImages.add(f);
				if (f.getOrder() != 0) {
					sort = true;
				}
			}
		}
		if (sort) {
			Collections.sort(filesImages, new FilePublicationOrderComparator());
		}
		return filesImages;
	}
	
	public List<FilePublication> getFilesPublicationWithoutImages() {
		List<FilePublication> filesWithOutImages = new ArrayList<FilePublication>();
		if (getFilesPublication() == null) {
			return filesWithOutImages;
		}
		
		for (FilePublication f : getFilesPublication()) {
			if (!FileType.IMAGE.equals(f.getFileType())) {
				filesWithOutImages.add(f);
			}
		}
		
		return filesWithOutImages;
	}

	/**
	 * The first file added to a null set gets order 1; otherwise it gets the current maximum plus
	 * one, e.g. existing orders 1 and 3 give the new file 4.
	 */
	public void addFile(FilePublication image) {
		if(getFilesPublication() == null) {
			setFilesPublication(new HashSet<>());
			image.setOrder(1);
		}else {
			image.setOrder(lastOrder() + 1);
		}
		this.filesPublication.add(image);
	}
	
	 /**
	  * Returns the largest order in the set, or 0 when it is empty; orders {2, 5, 1} yield 5.
	  */
	 private int lastOrder() {		
		if(CollectionUtils.isEmpty(filesPublication)) {
			return 0;
		}		
		List<Integer> orders = new ArrayList<>();
		for(FilePublication p: filesPublication) {
			orders.add(p.getOrder());
		}
		int[] ord = ArrayUtils.toPrimitive(orders.toArray(new Integer[filesPublication.size()]));
		return NumberUtils.max(ord);		
	}
	
	 public boolean isHasImages() {
		return !getImages().isEmpty();
	}
	 
	public boolean isHasFilesWihtOutImages() {
		return !getFilesPublicationWithoutImages().isEmpty();
	}
	
	/**
	 * Null or any value of zero or less counts as no availability.
	 */
	public boolean isHasAvailability() {
		return getAvailability() != null && getAvailability() > 0;
	}
	
	/**
	 * Deletion is soft: matching files get the current date in dateDeleted, and ids with no
	 * matching file are ignored.
	 */
	public void markDeleteFiles(List<Long> idFiles) {
		if (CollectionUtils.isEmpty(idFiles)) {
			return;
		}
		
		for (FilePublication file : getFilesPublication()) {
			if (idFiles.contains(file.getId())) {
				file.setDateDeleted(new Date());
			}
		}
	}

	/**
	 * Orders start at 1 and follow the given id list; an id with no matching file consumes no
	 * number. For ids [7, 9, 3] with no file 9, file 7 gets 1 and file 3 gets 2. Files not listed
	 * keep their old order.
	 */
	public void reorderFiles(List<Long> idFilesInOrder) {
		if (CollectionUtils.isEmpty(idFilesInOrder) || CollectionUtils.isEmpty(getFilesPublication())) {
			return;
		}
		
		int order = 1;
		for (Long idFileToOrder : idFilesInOrder) {
			for (FilePublication fp : getFilesPublication()) {
				if (Objects.equals(idFileToOrder, fp.getId())) {
					fp.setOrder(order++);
				}
			}
		}
	}

	/**
	 * A null state is ignored; otherwise a new log entry gets the current date, this publication
	 * and the state, and the log set is created on first use.
	 */
	public void addStateLog(PublicationState publicationState) {
		if (publicationState == null) {
			return;
		}
		if (publicationStateLogs == null) {
			publicationStateLogs = new HashSet<PublicationStateLog>();
		}
		
		PublicationStateLog pl = new PublicationStateLog();
		pl.setDate(new Date());
		pl.setPublication(this);
		pl.setPublicationState(publicationState);
		publicationStateLogs.add(pl);
	}

	@Override
	public int hashCode() {
		// The hash depends only on id, so an unsaved publication hashes to 31 and changes once an
		// id is assigned.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Publication other = (Publication) obj;
		// A publication without an id equals only itself, through the identity check above.
		if (id == null)
			return false;
		if (!id.equals(other.id))
			return false;
		return true;
	}
	public Integer getAvailability() {
		return availability;
	}
	
	public void setAvailability(Integer availability) {
		this.availability = availability;
	}
	
}
