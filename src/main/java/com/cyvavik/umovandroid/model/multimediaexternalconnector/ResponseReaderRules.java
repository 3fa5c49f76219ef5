package com.cyvavik.umovandroid.model.multimediaexternalconnector;

import java.util.List;

/**
 * How a multimedia external connector reads its service's JSON answer: one rule a section field
 * it fills. Read by Gson from the field's settings.
 */
public class ResponseReaderRules {

	private List<SectionFields> sectionFields;

	public List<SectionFields> getSectionFields() {
		return sectionFields;
	}
}
