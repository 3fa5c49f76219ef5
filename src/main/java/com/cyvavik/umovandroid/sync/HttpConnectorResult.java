package com.cyvavik.umovandroid.sync;

/**
 * Outcome of one HTTP request: the response code (0 when no answer came) and the body received.
 */
public class HttpConnectorResult {

	private final int responseCode;
	private final String receivedData;
	private final String errorMessage;
	private byte[] receivedDataByteArrayFormat;

	public HttpConnectorResult(int responseCode, String receivedData, String errorMessage) {
		this.responseCode = responseCode;
		this.receivedData = receivedData;
		this.errorMessage = errorMessage;
	}

	/**
	 * True for a 2xx answer.
	 */
	public boolean isSuccess() {
		return responseCode >= 200 && responseCode < 300;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * The body of the answer, also of an error answer; null when no answer came.
	 */
	public String getReceivedDataAsString() {
		return receivedData;
	}

	public byte[] getReceivedDataByteArrayFormat() {
		return receivedDataByteArrayFormat;
	}

	public void setReceivedDataByteArrayFormat(byte[] receivedDataByteArrayFormat) {
		this.receivedDataByteArrayFormat = receivedDataByteArrayFormat;
	}

	/**
	 * Why no answer came (connection refused, time out...); null when one came.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
