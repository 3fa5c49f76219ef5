/*
 * getInstance builds the one shared instance on its first call, under the class lock. Each icon is
 * drawn on its first request and the same Bitmap is handed out after that, so drawing on it or
 * recycling it changes it for every caller.
 */
package com.cyvavik.umovandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Status icons drawn once and shared.
 */
public class BitmapSingletonIcons {

	private static final int ICON_SIZE = 48;

	private static BitmapSingletonIcons instance;

	private Bitmap iconAlertYellow;

	private BitmapSingletonIcons() {
	}

	public static synchronized BitmapSingletonIcons getInstance() {
		if (instance == null) {
			instance = new BitmapSingletonIcons();
		}
		return instance;
	}

	/**
	 * A yellow disc: something is pending.
	 */
	public synchronized Bitmap getIconAlertYellow() {
		// The disc is centred at (24, 24) with a radius of 24, so it touches all four edges of the
		// 48-pixel square, and the corners stay transparent.
		if (iconAlertYellow == null) {
			iconAlertYellow = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.rgb(0xF9, 0xA8, 0x25));
			new Canvas(iconAlertYellow).drawCircle(ICON_SIZE / 2f, ICON_SIZE / 2f, ICON_SIZE / 2f, paint);
		}
		return iconAlertYellow;
	}
}
