package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.List;

/**
 * A field of the locations (street, city, e-mail...), as the sync configures it: its label, and
 * whether it is shown on the task's data and on the location's edition. Filled for one location,
 * it also holds that location's value.
 */
public class LocationField implements Serializable {

	private long id;
	private int fieldId;
	private String label;
	private int maxLength;
	private boolean numeric;
	private boolean showOnView;
	private boolean showOnEdit;
	private String value;
	private List<LocationFieldValue> valuesList;
	private int valueSelectedIndex;

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public boolean isShowOnView() {
		return showOnView;
	}

	public boolean isShowOnEdit() {
		return showOnEdit;
	}

	public void setShowOnEdit(boolean showOnEdit) {
		this.showOnEdit = showOnEdit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** The value as shown: the option chosen for a field with options, else the value. */
	public String getValueDescription() {
		if (valuesList != null && valueSelectedIndex >= 0 && valueSelectedIndex < valuesList.size()) {
			return valuesList.get(valueSelectedIndex).getValueDescription();
		}
		return value;
	}

	public List<LocationFieldValue> getValuesList() {
		return valuesList;
	}

	public void setValuesList(List<LocationFieldValue> valuesList) {
		this.valuesList = valuesList;
	}

	public int getValueSelectedIndex() {
		return valueSelectedIndex;
	}

	public void setValueSelectedIndex(int valueSelectedIndex) {
		this.valueSelectedIndex = valueSelectedIndex;
	}
}
