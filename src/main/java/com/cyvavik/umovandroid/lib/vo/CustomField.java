package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;

import java.io.Serializable;

/**
 * A field the workspace adds to an entity (a task, a location...), as the sync hands it down. Its
 * type: A text, N number, D date, T time, L list of values.
 */
public class CustomField implements Serializable {

	private long id;
	// The server's id
	private long centralId;
	private CustomFieldEntityType entityType;
	private String type;
	private String description;
	private int size;
	private boolean editable;
	private boolean mandatory;
	private CustomFieldFunctionType function;
	// An item's field that the agent may see, and so search items by
	private boolean allowedToView;

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public CustomFieldEntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(CustomFieldEntityType entityType) {
		this.entityType = entityType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSize() {
		return size;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public CustomFieldFunctionType getFunction() {
		return function;
	}
}
