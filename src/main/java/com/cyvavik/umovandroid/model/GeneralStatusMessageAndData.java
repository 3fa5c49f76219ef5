package com.cyvavik.umovandroid.model;

/**
 * Whether a check passed, with the message to show when it did not.
 */
public class GeneralStatusMessageAndData {

	private boolean ok;
	private String message;

	public GeneralStatusMessageAndData() {
	}

	public GeneralStatusMessageAndData(boolean ok, String message) {
		this.ok = ok;
		this.message = message;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
