package com.cyvavik.umovandroid.component;

/**
 * The kind of component a parcel holds, written first so the parcel is read back as that kind.
 */
public enum ComponentBaseType {
	DATE_BASE_COMPONENT(1),
	DOCUMENT_BASE_COMPONENT(2),
	LABEL_BASE_COMPONENT(3),
	QUALIFICATION_BASE_COMPONENT(4),
	VIDEO_RECORDER_COMPONENT(5);

	private final int type;

	ComponentBaseType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
