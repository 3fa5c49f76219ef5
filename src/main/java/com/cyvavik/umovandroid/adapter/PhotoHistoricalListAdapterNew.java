/*
 * Gives one row per MediaHistorical, reusing row views. Each bind decodes the photo file at
 * reduced size into the image view and sets a text made of the localized photo number plus, when
 * present, the description.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

/**
 * The photos of the execution, one row each: a small picture, the number and its tip.
 */
public class PhotoHistoricalListAdapterNew extends BaseAdapter {

	// The pictures are read at an eighth of their size
	private static final int THUMBNAIL_SAMPLE_SIZE = 8;

	private final Activity activity;
	private final List<MediaHistorical> photos;

	public PhotoHistoricalListAdapterNew(Activity activity, List<MediaHistorical> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return photos.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused, and both its image and its text are overwritten below.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.adp_photo_historical, parent, false);
		}
		MediaHistorical photo = photos.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With a sample size of 8, a 4000x3000 photo decodes as 500x375, 64 times fewer pixels; an
		// unreadable file decodes to null and leaves the image empty.
		options.inSampleSize = THUMBNAIL_SAMPLE_SIZE;
		((ImageView) view.findViewById(R.id.adp_photo_historical_image)).setImageBitmap(BitmapFactory.decodeFile(photo.getFileNameWithPath(), options));
		// The number goes into the localized "picture.photoNumber" text; a non-empty description
		// adds a second line, so photo 3 with a description shows two lines.
		String text = LanguageService.getValue(activity, "picture.photoNumber", photo.getNumber());
		if (!TextUtils.isEmpty(photo.getDescription())) {
			text += "\n" + photo.getDescription();
		}
		((TextView) view.findViewById(R.id.adp_photo_historical_text)).setText(text);
		return view;
	}
}
