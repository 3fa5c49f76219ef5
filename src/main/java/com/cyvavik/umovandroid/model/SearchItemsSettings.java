package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Whether the item search of a section looks in one attribute of the items: the alternative id,
 * the description, or a custom field (by its id).
 */
public class SearchItemsSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ALTERNATIVE_ID_RECORD_ID = "alternativeId";
	public static final String DESCRIPTION_RECORD_ID = "description";

	private long id;
	private long sectionId;
	private String recordId;
	private boolean toConsult;
	private boolean customField;

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public boolean getToConsult() {
		return toConsult;
	}

	public void setToConsult(boolean toConsult) {
		this.toConsult = toConsult;
	}

	public boolean getCustomField() {
		return customField;
	}

	public void setCustomField(boolean customField) {
		this.customField = customField;
	}
}
