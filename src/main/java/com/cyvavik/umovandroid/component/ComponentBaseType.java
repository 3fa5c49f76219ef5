package com.cyvavik.umovandroid.component;

/**
 * The kind of component a parcel holds, written first so the parcel is read back as that kind.
 */
public enum ComponentBaseType {
	DATE_BASE_COMPONENT(1),
	LABEL_BASE_COMPONENT(3);

	private final int type;

	ComponentBaseType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
