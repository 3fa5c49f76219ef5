package com.cyvavik.umovandroid.lib.vo;

import java.io.Serializable;

/**
 * An option of a list: its code (alternative id), its description and the id of the object it
 * stands for. Lists show it by its description.
 */
public class SimpleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alternativeId;
	private String description;
	private String objectId;
	private String externalValue;
	private String internalValue;
	private String icon;

	public SimpleModel() {
	}

	/** A file given by its URL, held as the description. */
	public SimpleModel(String url) {
		this.description = url;
	}

	public SimpleModel(String alternativeId, String description, String icon) {
		this.alternativeId = alternativeId;
		this.description = description;
		this.icon = icon;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	@Override
	public String toString() {
		return description;
	}
}
