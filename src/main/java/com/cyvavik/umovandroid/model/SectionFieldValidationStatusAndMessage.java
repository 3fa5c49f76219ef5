/*
 * Mutable result filled by setters one at a time; ok starts false and message null, so a result
 * never set reads as not passed with no message.
 */
package com.cyvavik.umovandroid.model;

/**
 * The outcome of the mandatory and value-pattern checks of one field's answer.
 */
public class SectionFieldValidationStatusAndMessage {

	private boolean ok;
	private String message;
	private boolean invalidatedByMandatoryNotFilled;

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

	public void setInvalidatedByMandatoryNotFilled(boolean invalidatedByMandatoryNotFilled) {
		this.invalidatedByMandatoryNotFilled = invalidatedByMandatoryNotFilled;
	}
}
