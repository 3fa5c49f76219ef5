/*
 * Makes an activity's background drawable: getInstance only wraps the activity, and getBackground
 * builds the drawable from it and its custom theme.
 */
package com.cyvavik.umovandroid.view.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.drawable.ActivityBackground;

/**
 * The background the screens are drawn on, for the given activity's theme.
 */
public class CustomActivityBackground {

	private final Activity activity;

	private CustomActivityBackground(Activity activity) {
		this.activity = activity;
	}

	public static CustomActivityBackground getInstance(Activity activity) {
		return new CustomActivityBackground(activity);
	}

	public Drawable getBackground() {
		// Reads the theme anew and returns a new drawable on every call; nothing is cached.
		return new ActivityBackground(activity, new CustomThemeService(activity).getCustomTheme());
	}
}
