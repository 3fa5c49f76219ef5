package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.Locale;

/**
 * Loads the images the app shows from links (icons downloaded from URLs) and its logos.
 */
public class MultimediaLinksService extends Service {

	public MultimediaLinksService(Context context) {
		super(context);
	}

	/**
	 * Loads the image of url into imageView, or the one of defaultUrl when url is empty, resized
	 * to fit width x height. placeholderResId (0 for none) shows while loading; noFade skips the
	 * fade-in.
	 */
	public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean noFade,
			int placeholderResId, int width, int height) {
		String imageUrl = TextUtils.isEmpty(url) ? defaultUrl : url;

		if (TextUtils.isEmpty(imageUrl))
			return;

		RequestCreator request = Picasso.with(getContext()).load(imageUrl).resize(width, height).centerInside();

		if (noFade)
			request.noFade();

		if (placeholderResId != 0)
			request.placeholder(placeholderResId);

		request.into(imageView);
	}

	/**
	 * Like the other form; imageLoaderListener (null for none) is told when the image starts
	 * loading, and callback (null for none) when it was loaded or failed.
	 */
	public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean noFade,
			ImageLoaderListener imageLoaderListener, int placeholderResId, int width, int height, Callback callback) {
		String imageUrl = TextUtils.isEmpty(url) ? defaultUrl : url;

		if (TextUtils.isEmpty(imageUrl)) {
			if (callback != null)
				callback.onError();
			return;
		}

		RequestCreator request = Picasso.with(getContext()).load(imageUrl).resize(width, height).centerInside();

		if (noFade)
			request.noFade();

		if (placeholderResId != 0)
			request.placeholder(placeholderResId);

		if (imageLoaderListener != null)
			imageLoaderListener.onLoadingStarted();

		request.into(imageView, callback);
	}

	/**
	 * A listener that shows the progress bar (when there is one) while the image loads.
	 */
	public ImageLoaderListener createImageLoaderListener(final ProgressBar progressBar) {
		return new ImageLoaderListener() {
			@Override
			public void onLoadingStarted() {
				if (progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
			}
		};
	}

	/**
	 * Hands the file (a document answer) to the app that views its type.
	 */
	public void openMultimediaFile(File file, String description, String subType) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
		Intent intent = new ImageService(getContext()).getIntentToViewFile(file, type == null ? "*/*" : type);
		if (!(getContext() instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(intent);
	}

	/**
	 * Returns the logo of the given name ("LOGO_1" is drawable "logo_1") as a bitmap, or null when
	 * there is none.
	 */
	public Bitmap getLogo(String logoName) {
		int resId = getContext().getResources().getIdentifier(logoName.toLowerCase(Locale.ROOT), "drawable",
				getContext().getPackageName());

		if (resId == 0)
			return null;

		Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}
}
