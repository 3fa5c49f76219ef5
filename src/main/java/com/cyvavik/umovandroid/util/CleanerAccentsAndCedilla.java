package com.cyvavik.umovandroid.util;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Makes texts comparable for searches: takes accents and cedilla off the letters ("Ação" becomes
 * "acao") and puts them in lower case.
 */
public class CleanerAccentsAndCedilla {

	private static final CleanerAccentsAndCedilla INSTANCE = new CleanerAccentsAndCedilla();

	/** Combining marks left once a text is decomposed (accents, cedilla). */
	private static final Pattern MARKS = Pattern.compile("\\p{M}+");

	private CleanerAccentsAndCedilla() {
	}

	public static CleanerAccentsAndCedilla getInstance() {
		return INSTANCE;
	}

	public String getCleanAndLowerCase(String text) {
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);

		return MARKS.matcher(decomposed).replaceAll("").toLowerCase(Locale.ROOT);
	}
}
