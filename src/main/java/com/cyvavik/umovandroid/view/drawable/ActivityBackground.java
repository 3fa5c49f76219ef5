/*
 * A drawable that fills the canvas with the gray background color and draws a short top-to-bottom
 * shadow gradient across the top edge.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.ColorUtils;

public class ActivityBackground extends Drawable {

	private GradientDrawable shadow;
	private int backgroundColor;
	
	public ActivityBackground(Context context, CustomTheme theme) {
		
		backgroundColor = context.getResources().getColor(R.color.gray_background);
		
		// The shadow color is derived from the background by ColorUtils with a brightness of -25,
		// so the gradient fades from that color into the plain background.
		int shadowColor = ColorUtils.addBrightnessToColor(-25, backgroundColor);
		
		shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{shadowColor, backgroundColor});
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		// drawColor fills the whole clip region, not just the bounds, which covers the entire area
		// behind the activity.
		canvas.drawColor(backgroundColor);	
		
		Rect drawnBounds = getBounds();
		
		// The shadow band is anchored at 0,0 and is 2.5% of the bounds height, for example 20
		// pixels for an 800-pixel-high bound, truncated by the int cast.
		shadow.setBounds(0, 0, drawnBounds.right, (int)(drawnBounds.height() * 0.025));
		shadow.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		// Opaque holds because draw fills the whole canvas with a solid color.
		return PixelFormat.OPAQUE;
	}

}
