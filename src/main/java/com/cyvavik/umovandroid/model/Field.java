package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A question of a section, answered once per item.
 */
public class Field implements Serializable {

	private long id;
	private long sectionId;
	private String description;
	// "A" text, "N" number, "D" date, "T" time, "B" logic, "L" list, ...
	private String fieldType;
	private int fieldSize;
	private int decimalSize;
	private boolean acceptNull;

	public long getId() {
		return id;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public String getDescription() {
		return description;
	}

	public String getFieldType() {
		return fieldType;
	}

	public int getFieldSize() {
		return fieldSize;
	}

	public int getDecimalSize() {
		return decimalSize;
	}

	public boolean isAcceptNull() {
		return acceptNull;
	}
}
