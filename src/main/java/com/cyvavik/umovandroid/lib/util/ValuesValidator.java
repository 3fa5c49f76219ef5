package com.cyvavik.umovandroid.lib.util;

/**
 * Checks on answer texts. A number's integer and decimal parts are split at its first "." or
 * ","; only digits are counted.
 */
public class ValuesValidator {

	/** True for null and for a text of blanks only. */
	public boolean isEmptyValue(String value) {
		return value == null || value.trim().isEmpty();
	}

	public boolean isIntegerAlgarismsCountGreaterThanMax(String value, int max) {
		return countDigits(getIntegerPart(value)) > max;
	}

	public boolean isDecimalAlgarismsCountGreaterThanMax(String value, int max) {
		return countDigits(getDecimalPart(value)) > max;
	}

	/**
	 * True when the number has fewer digits than the minimum: the caller takes true as a
	 * violation of the field's minimum size.
	 */
	public boolean isNumericAlgarismsHasAtLeastMinimumFieldSize(String value, int minimum) {
		return countDigits(value) < minimum;
	}

	/**
	 * True when the text is shorter than the minimum: the caller takes true as a violation of the
	 * field's minimum size.
	 */
	public boolean isAlphanumericHasAtLeastMinimumFieldSize(String value, int minimum) {
		return value.length() < minimum;
	}

	private int getSeparatorIndex(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) == '.' || value.charAt(i) == ',') {
				return i;
			}
		}
		return -1;
	}

	private String getIntegerPart(String value) {
		int separator = getSeparatorIndex(value);
		return separator < 0 ? value : value.substring(0, separator);
	}

	private String getDecimalPart(String value) {
		int separator = getSeparatorIndex(value);
		return separator < 0 ? "" : value.substring(separator + 1);
	}

	private int countDigits(String value) {
		int count = 0;
		for (int i = 0; i < value.length(); i++) {
			if (Character.isDigit(value.charAt(i))) {
				count++;
			}
		}
		return count;
	}
}
