package com.cyvavik.umovandroid.util;

/**
 * Checks on values. Called from Java as ValidateUtils.Companion, the form of a Kotlin companion
 * object.
 */
public class ValidateUtils {

	public static final Companion Companion = new Companion();

	public static final class Companion {

		private Companion() {
		}

		/** True for the en-US locale, written "en_US" or "en-US" in any case. */
		public boolean isEnUsLocale(String locale) {
			return locale != null && locale.replace('-', '_').equalsIgnoreCase("en_US");
		}
	}
}
