package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.vo.CustomField;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom field with the value(s) one entity holds: a list field (L) has several values.
 */
public class CustomFieldImpl extends CustomField {

	private String value;
	private List<String> values = new ArrayList<String>();

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValues() {
		return values;
	}
}
