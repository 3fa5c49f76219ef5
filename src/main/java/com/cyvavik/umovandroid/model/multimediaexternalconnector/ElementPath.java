package com.cyvavik.umovandroid.model.multimediaexternalconnector;

/**
 * One step of the path down a JSON answer: an attribute name.
 */
public class ElementPath {

	private String attributeName;

	public String getAttributeName() {
		return attributeName;
	}
}
