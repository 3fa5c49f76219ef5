/*
 * Builds the themed button background as a state list of rounded shapes, all from the theme's
 * primary colour except the gray disabled one.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.ColorUtils;

/**
 * Background of the themed buttons: a rounded rectangle in the theme's primary colour, darker
 * while pressed and gray while disabled.
 */
public class ButtonBackgroundSelectorUMovTheme20 extends StateListDrawable {

	private static final float CORNER_RADIUS = 8f;

	public ButtonBackgroundSelectorUMovTheme20(CustomTheme customTheme) {
		int primaryColor = customTheme.getComponentsPrimaryColor();

		// A state list uses the first entry that matches, so the empty catch-all set must stay
		// last. Otherwise it would shadow the disabled and pressed looks.
		addState(new int[]{-android.R.attr.state_enabled}, createShape(Color.LTGRAY));
		// Each channel drops by 50 and is clamped at 0, with alpha kept. For example, 0xFF3366CC
		// becomes R 1, G 52, B 154.
		addState(new int[]{android.R.attr.state_pressed}, createShape(ColorUtils.addBrightnessToColor(-50, primaryColor)));
		addState(new int[]{}, createShape(primaryColor));
	}

	private GradientDrawable createShape(int color) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(CORNER_RADIUS);

		return shape;
	}
}
