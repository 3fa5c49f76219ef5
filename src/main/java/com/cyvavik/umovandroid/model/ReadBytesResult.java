package com.cyvavik.umovandroid.model;

/**
 * Bytes read from a file or a picture taken, or the message saying why they could not be read.
 */
public class ReadBytesResult {

	private boolean success;
	private byte[] data;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
