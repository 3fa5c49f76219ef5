package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

/**
 * Gives the theme the screens are painted with. For now it is the app's default theme, built from
 * its colour resources.
 */
public class CustomThemeService extends Service {

	public CustomThemeService(Context context) {
		super(context);
	}

	public CustomTheme getCustomTheme() {
		return new CustomTheme(ContextCompat.getColor(getContext(), R.color.components_primary_color),
				getContext().getResources().getInteger(R.integer.buttons_icons_group));
	}

	/**
	 * The text painted in the theme's primary colour.
	 */
	public CharSequence getTextWithThemePrimaryColor(String text) {
		SpannableString coloredText = new SpannableString(text);
		coloredText.setSpan(new ForegroundColorSpan(getComponentsPrimaryColorInARGB()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return coloredText;
	}

	public int getComponentsPrimaryColorInARGB() {
		return getCustomTheme().getComponentsPrimaryColor();
	}

	/**
	 * Drawable of an icon drawn for the theme's buttons icons group: "icon_nfc" with group 2 is
	 * drawable "icon_nfc_g2". Returns 0 when there is no such drawable.
	 */
	public int getDrawableIdByButtonsIconsGroup(String iconName) {
		return getContext().getResources().getIdentifier(iconName + "_g" + getCustomTheme().getButtonsIconsGroup(),
				"drawable", getContext().getPackageName());
	}
}
