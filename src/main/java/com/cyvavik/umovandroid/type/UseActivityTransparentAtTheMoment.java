package com.cyvavik.umovandroid.type;

/** What the transparent screen (ActivityTransparentForGetActivityResultOrShowMessageDialog) is opened for. */
public enum UseActivityTransparentAtTheMoment {

	FAKE_GPS_VALIDATION(1);

	private final int key;

	UseActivityTransparentAtTheMoment(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
