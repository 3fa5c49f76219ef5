package com.cyvavik.umovandroid.type;

import android.graphics.Typeface;

/**
 * The font style of a label field, by the code the field carries. Its lookup is reached through
 * the static Companion.
 */
public enum FontTypeLabelFieldType {
	NORMAL(0, Typeface.NORMAL),
	BOLD(1, Typeface.BOLD),
	ITALIC(2, Typeface.ITALIC),
	BOLD_ITALIC(3, Typeface.BOLD_ITALIC);

	public static final Companion Companion = new Companion();

	private final int code;
	private final int typeface;

	FontTypeLabelFieldType(int code, int typeface) {
		this.code = code;
		this.typeface = typeface;
	}

	public int getTypeface() {
		return typeface;
	}

	public static final class Companion {

		private Companion() {
		}

		/** An unknown code gives NORMAL. */
		public FontTypeLabelFieldType getFontType(int code) {
			for (FontTypeLabelFieldType type : values()) {
				if (type.code == code) {
					return type;
				}
			}
			return NORMAL;
		}
	}
}
