package com.cyvavik.umovandroid.util.mask;

import java.util.List;

/**
 * Checks a text answer against the patterns its field allows, written as masks: "#" stands for a
 * digit and any other character for itself (e.g. "###.###.###-##").
 */
public class ValuePatternValidator {

	private final List<String> patterns;

	public ValuePatternValidator(List<String> patterns) {
		this.patterns = patterns;
	}

	/** True when the answer is empty (left to the mandatory check) or fits one of the patterns. */
	public boolean doValidations(String value) {
		if (value == null || value.isEmpty()) {
			return true;
		}
		for (String pattern : patterns) {
			if (fits(value, pattern)) {
				return true;
			}
		}
		return false;
	}

	private boolean fits(String value, String pattern) {
		if (pattern == null || value.length() != pattern.length()) {
			return false;
		}
		for (int i = 0; i < pattern.length(); i++) {
			char p = pattern.charAt(i);
			char c = value.charAt(i);
			if (p == '#' ? !Character.isDigit(c) : p != c) {
				return false;
			}
		}
		return true;
	}
}
