package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * One option of a location field that is chosen from a list.
 */
public class LocationFieldValue implements Serializable {

	private String valueDescription;

	public LocationFieldValue(String valueDescription) {
		this.valueDescription = valueDescription;
	}

	public String getValueDescription() {
		return valueDescription;
	}

	@Override
	public String toString() {
		return valueDescription;
	}
}
