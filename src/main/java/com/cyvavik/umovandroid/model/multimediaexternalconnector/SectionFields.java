package com.cyvavik.umovandroid.model.multimediaexternalconnector;

import java.util.List;

/**
 * Where the answer holds the options of one section field (by its alternative id): the path of
 * attributes down to them, and the attributes of an option that give its code and description.
 */
public class SectionFields {

	private String sectionFieldAlternativeId;
	private List<ElementPath> listElementsPath;
	private String listAlternativeIdAttributeName;
	private String listDescriptionAttributeName;

	public String getSectionFieldAlternativeId() {
		return sectionFieldAlternativeId;
	}

	public List<ElementPath> getListElementsPath() {
		return listElementsPath;
	}

	public String getListAlternativeIdAttributeName() {
		return listAlternativeIdAttributeName;
	}

	public String getListDescriptionAttributeName() {
		return listDescriptionAttributeName;
	}
}
