package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A field of the tasks (observation, filters, end date, type...), as the sync configures it.
 * Filled for one task, it also holds that task's value.
 */
public class TaskField implements Serializable {

	private long id;
	private int fieldId;
	private String label;
	private String value;
	private String defaultValue;
	private boolean mandatory;
	private boolean showOnView;
	private boolean editable;

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isShowOnView() {
		return showOnView;
	}

	public boolean isEditable() {
		return editable;
	}
}
