package com.cyvavik.umovandroid.type;

/**
 * The text size (sp) of a label field, by the code the field carries. Its lookup is reached
 * through the static Companion.
 */
public enum FontSizeLabelFieldType {
	NORMAL(0, 16f),
	SMALL(1, 12f),
	LARGE(2, 20f),
	EXTRA_LARGE(3, 24f);

	public static final Companion Companion = new Companion();

	private final int code;
	private final float size;

	FontSizeLabelFieldType(int code, float size) {
		this.code = code;
		this.size = size;
	}

	public float getSize() {
		return size;
	}

	public static final class Companion {

		private Companion() {
		}

		/** An unknown code gives NORMAL. */
		public FontSizeLabelFieldType getFontSizeType(int code) {
			for (FontSizeLabelFieldType type : values()) {
				if (type.code == code) {
					return type;
				}
			}
			return NORMAL;
		}
	}
}
