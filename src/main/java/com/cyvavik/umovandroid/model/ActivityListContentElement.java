package com.cyvavik.umovandroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a list field: its code, its description and the values of its columns.
 */
public class ActivityListContentElement {

	private final String alternativeId;
	private final String description;
	private final List<String> columnValues;

	public ActivityListContentElement(String alternativeId, String description, List<String> columnValues) {
		this.alternativeId = alternativeId;
		this.description = description;
		this.columnValues = columnValues == null ? new ArrayList<String>() : columnValues;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getColumnValues() {
		return columnValues;
	}
}
