package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import java.io.Serializable;

/**
 * An answer given to a field of an item, in an execution of an activity (activity historical).
 */
public class FieldHistorical implements Serializable, Cloneable {

	private long id;
	private long activityHistoricalId;
	private long sectionId;
	private long itemId;
	private long fieldId;
	private String value;
	// What the agent saw for the value (the options picked from a list), when it differs
	private String externalValue;
	// The field's type code, as Field.fieldType
	private String fieldType;
	private String subType;
	// The field's rule of a value not repeated, as Field.singleValue
	private FieldSingleValue fieldSingleValue;
	private String fieldDescription;
	private String itemDescription;
	// The answer is shown beside its item on the sections and conference list
	private boolean fieldShowAtItemsList;
	// The answer is shown on the check-data screen and in the PDF summary, as Field.showAtCheckData
	private boolean fieldShowAtCheckData;
	// For photo, video, audio and document answers: the file
	private String mediaAnswerFileNameWithPath;
	// Not stored: the field answered, when loaded with it
	private Field field;

	public long getId() {
		return id;
	}

	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getFieldId() {
		return fieldId;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public FieldSingleValue getFieldSingleValue() {
		return fieldSingleValue;
	}

	public void setFieldSingleValue(FieldSingleValue fieldSingleValue) {
		this.fieldSingleValue = fieldSingleValue;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public boolean isFieldShowAtCheckData() {
		return fieldShowAtCheckData;
	}

	public void setFieldShowAtCheckData(boolean fieldShowAtCheckData) {
		this.fieldShowAtCheckData = fieldShowAtCheckData;
	}

	/** A photo, video, audio or document answer: its file stands for the value. */
	public boolean isMediaAnswer() {
		return mediaAnswerFileNameWithPath != null && !mediaAnswerFileNameWithPath.isEmpty();
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public boolean isFieldShowAtItemsList() {
		return fieldShowAtItemsList;
	}

	public void setFieldShowAtItemsList(boolean fieldShowAtItemsList) {
		this.fieldShowAtItemsList = fieldShowAtItemsList;
	}

	public void setMediaAnswerFileNameWithPath(String mediaAnswerFileNameWithPath) {
		this.mediaAnswerFileNameWithPath = mediaAnswerFileNameWithPath;
	}

	public String getMediaAnswerFileNameWithPath() {
		return mediaAnswerFileNameWithPath;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	/**
	 * Lists show the answer by the item it belongs to.
	 */
	@Override
	public String toString() {
		return itemDescription;
	}

	/** The answer in the PDF summary, as the agent reads it. */
	public String toHtml(DateFormatter dateFormatter, FieldHistoricalService fieldHistoricalService) {
		return "<p><b>" + TextUtils.htmlEncode(String.valueOf(fieldDescription)) + ":</b> "
				+ TextUtils.htmlEncode(String.valueOf(fieldHistoricalService.getFormattedValue(dateFormatter, this))) + "</p>";
	}

	@Override
	public FieldHistorical clone() throws CloneNotSupportedException {
		return (FieldHistorical) super.clone();
	}
}
