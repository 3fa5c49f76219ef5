/*
 * A serializable holder pairing a custom field's id with one entity's id and that entity's value,
 * kept as two texts, internal and external; its getters and setters only store and return these
 * fields, with no checks.
 */
package com.cyvavik.umovandroid.lib.vo;

import java.io.Serializable;

/**
 * The value of a custom field for one entity (the server's id of the task or location).
 */
public class CustomFieldValue implements Serializable {

	private long id;
	private long customFieldId;
	private long entityId;
	/**
	 * Neither text is defaulted or checked: one never set stays null.
	 */
	private String internalValue;
	private String externalValue;

	public long getCustomFieldId() {
		return customFieldId;
	}

	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}
}
