package com.cyvavik.umovandroid.util;

import android.graphics.Color;

public class ColorUtils {

	/**
	 * Adds brightness to each of red, green and blue (a negative value darkens), keeping each in 0
	 * to 255 and keeping the alpha.
	 */
	public static int addBrightnessToColor(int brightness, int color) {
		return Color.argb(Color.alpha(color),
				clamp(Color.red(color) + brightness),
				clamp(Color.green(color) + brightness),
				clamp(Color.blue(color) + brightness));
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
