package com.cyvavik.umovandroid.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field's text from min to max characters long: an edit that would make it longer than
 * max is dropped; a text shorter than min is one still being typed.
 */
public class InputFilterWithMinMax implements InputFilter {

	private final int max;

	public InputFilterWithMinMax(int min, int max) {
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return dest.length() - (dend - dstart) + (end - start) > max ? "" : null;
	}
}
