/*
 * Immutable pair fixed by the constructor: the success flag and the file path, read back unchanged
 * through the two getters.
 */
package com.cyvavik.umovandroid.model;

/**
 * Whether a file was written, and where.
 */
public class WriteFileResult {

	private final boolean success;
	private final String fileNameWithPath;

	public WriteFileResult(boolean success, String fileNameWithPath) {
		this.success = success;
		this.fileNameWithPath = fileNameWithPath;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getFileNameWithPath() {
		return fileNameWithPath;
	}
}
