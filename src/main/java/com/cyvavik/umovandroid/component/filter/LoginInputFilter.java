/*
 * Drops the characters a subclass rejects from the typed or pasted text, then lets the length
 * filter trim what remains.
 */
package com.cyvavik.umovandroid.component.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps a login field at its length and drops the characters the field does not take.
 */
abstract class LoginInputFilter extends InputFilter.LengthFilter {

	LoginInputFilter(int maxLength) {
		super(maxLength);
	}

	abstract boolean isAllowed(char c);

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder allowed = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (isAllowed(source.charAt(i))) {
				allowed.append(source.charAt(i));
			}
		}

		// Null means "keep the source as typed", so it may only be returned when nothing was
		// dropped. For example, with max 5, "abc" in the field and "x y" pasted into the workspace
		// filter, the space is dropped, the length filter keeps 2, and "xy" is returned.
		boolean allAllowed = allowed.length() == end - start;
		CharSequence cut = allAllowed ? super.filter(source, start, end, dest, dstart, dend)
				: super.filter(allowed, 0, allowed.length(), dest, dstart, dend);

		if (cut != null) {
			return cut;
		}
		return allAllowed ? null : allowed;
	}
}
