/*
 * Replaces the single media view of TTMultiMedia with a horizontal strip holding one image view
 * per link, each loaded through createImageView.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A carousel of the images the field's links point at, side by side, scrolled sideways.
 */
public class TTMultiMediaCarousel extends TTMultiMedia {

	public TTMultiMediaCarousel(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}

	@Override
	protected void showMedia(Activity activity, LinearLayout container) {
		HorizontalScrollView carousel = new HorizontalScrollView(activity);
		LinearLayout images = new LinearLayout(activity);
		// Each image is three quarters of the screen wide, multiplied before dividing in integer
		// math: a 1080-pixel screen gives 810-pixel images, and each height follows its image's
		// aspect ratio.
		int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		for (String link : getLinks()) {
			ImageView imageView = createImageView(activity, link);
			images.addView(imageView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		carousel.addView(images);
		container.addView(carousel);
	}
}
