package com.cyvavik.umovandroid.lib.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;

import java.io.Serializable;

/**
 * Colours of the app's theme: the primary colour of the components and the group of the buttons
 * icons (1 to 3), which also sets the colour of texts drawn over buttons.
 */
public class CustomTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int componentsPrimaryColor;
	private final int buttonsIconsGroup;

	public CustomTheme(int componentsPrimaryColor, int buttonsIconsGroup) {
		this.componentsPrimaryColor = componentsPrimaryColor;
		this.buttonsIconsGroup = buttonsIconsGroup;
	}

	/** Primary colour as an ARGB int. */
	public int getComponentsPrimaryColor() {
		return componentsPrimaryColor;
	}

	public int getButtonsIconsGroup() {
		return buttonsIconsGroup;
	}

	/** The colour of texts drawn over the primary colour, by the buttons icons group. */
	public int getColorByButtonGroup(Context context) {
		switch (buttonsIconsGroup) {
			case 2:
				return ContextCompat.getColor(context, R.color.icons_group_2);
			case 3:
				return ContextCompat.getColor(context, R.color.icons_group_3);
			default:
				return ContextCompat.getColor(context, R.color.icons_group_1);
		}
	}
}
