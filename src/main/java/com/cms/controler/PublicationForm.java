/*
 * Backs the publication form. It wraps a Publication, whose constraints are checked along with the
 * form, plus a comment, two arrays of file ids sent as strings, and the available categories.
 * Helper getters turn the id arrays into Long lists and narrow the categories to those the form
 * should offer.
 */
package com.cms.controler;

import com.cms.domain.Category;
import com.cms.domain.Publication;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;

public class PublicationForm implements Serializable {

    private static final long serialVersionUID = 6508431249587597644L;
    /**
     * This makes validation of the form cascade into the nested publication's own constraints.
     */
    @Valid
    private Publication publication;
    private String comment;
    private String[] reorderFiles;
    private String[] selectedFiles;
    private List<Category> categories;

    public PublicationForm() {

    }

    public PublicationForm(Publication publication) {
        this.publication = publication;
    }

    public Publication getPublication() {
        return publication;
    }

    public void setPublication(Publication publication) {
        this.publication = publication;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String[] getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(String[] selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Converts the selected ids in order, so "3" and "7" become [3, 7]. A null array gives an
     * empty list, and a non-numeric entry makes Long.valueOf throw NumberFormatException.
     */
    public List<Long> getSelectedFilesAsList() {
        ArrayList<Long> idsLong = new ArrayList<Long>();
        if (selectedFiles == null) {
            return idsLong;
        }
        for (String s : selectedFiles) {
            idsLong.add(Long.valueOf(s));
        }
        return idsLong;
    }

    /**
     * Converts the reorder ids the same way and keeps the order in which they arrived.
     */
    public List<Long> getReOrderAsList() {
        ArrayList<Long> idsLong = new ArrayList<Long>();
        if (reorderFiles == null) {
            return idsLong;
        }
        for (String s : reorderFiles) {
            idsLong.add(Long.valueOf(s));
        }
        return idsLong;
    }

    public String[] getReorderFiles() {
        return reorderFiles;
    }

    public void setReorderFiles(String[] reorderFiles) {
        this.reorderFiles = reorderFiles;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Keeps categories that are not deleted, plus a deleted one only if it is the publication's
     * current category. For example, A (active), B (deleted, current) and C (deleted) give [A, B].
     * A null or empty list gives an empty result.
     */
    public List<Category> getCategoryFiltered() {
        List<Category> filtered = Lists.newArrayList();
        if (CollectionUtils.isEmpty(this.categories)) {
            return filtered;
        }
        for (Category c : this.categories) {
            if (c.getDateDeleted() == null) {
                filtered.add(c);
                continue;
            }
            // Keeping the current category, even when deleted, lets an existing publication still
            // show and keep it when edited.
            if (this.publication != null && c.equals(this.publication.getCategory())) {
                filtered.add(c);
            }
        }
        return filtered;
    }

}
