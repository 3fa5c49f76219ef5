package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.model.ActivityListContentElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a list field, with the names of their columns.
 */
public class ActivityListContent {

	private final List<ActivityListContentElement> elements;
	private final List<String> fieldsNamesToShow;

	public ActivityListContent(List<ActivityListContentElement> elements, List<String> fieldsNamesToShow) {
		this.elements = elements;
		this.fieldsNamesToShow = fieldsNamesToShow == null ? new ArrayList<String>() : fieldsNamesToShow;
	}

	public List<ActivityListContentElement> getElements() {
		return elements;
	}

	public List<String> getFieldsNamesToShow() {
		return fieldsNamesToShow;
	}
}
