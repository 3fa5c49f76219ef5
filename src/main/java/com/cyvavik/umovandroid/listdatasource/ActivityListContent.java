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
	// The column whose values order the options; -1: none
	private final int orderColumnIndex;

	public ActivityListContent(List<ActivityListContentElement> elements, List<String> fieldsNamesToShow, int orderColumnIndex) {
		this.elements = elements;
		this.fieldsNamesToShow = fieldsNamesToShow == null ? new ArrayList<String>() : fieldsNamesToShow;
		this.orderColumnIndex = orderColumnIndex;
	}

	public int getOrderColumnIndex() {
		return orderColumnIndex;
	}

	public List<ActivityListContentElement> getElements() {
		return elements;
	}

	public List<String> getFieldsNamesToShow() {
		return fieldsNamesToShow;
	}
}
