/*
 * Holds a subgroup of a section's items as a serializable record: its id, the section it belongs
 * to and its description, where only the section can be set.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A subgroup of the items of a section (Item.itemGroupId).
 */
public class ItemGroup implements Serializable {

	/**
	 * A fixed value stops Java serialization from deriving one from the class's members, which
	 * would shift when a member changes.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long sectionId;
	private String description;

	public long getId() {
		return id;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public String getDescription() {
		return description;
	}
}
