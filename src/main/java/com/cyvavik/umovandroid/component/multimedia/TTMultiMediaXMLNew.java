/*
 * Shows each link as a monospace text view that first holds the link itself. download later
 * replaces that text on the UI thread with the document or a not-loaded message.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.nio.charset.StandardCharsets;

/**
 * The XML documents the field's links point at, each shown as its text once downloaded.
 */
public class TTMultiMediaXMLNew extends TTMultiMedia {

	public TTMultiMediaXMLNew(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}

	@Override
	protected void showMedia(final Activity activity, LinearLayout container) {
		// Each link starts its own download thread. Replies may arrive in any order, but each
		// callback writes only to its own view.
		for (final String link : getLinks()) {
			final TextView text = new TextView(activity);
			text.setId(R.id.multimedia_link);
			text.setTypeface(Typeface.MONOSPACE);
			text.setText(link);
			container.addView(text);
			download(activity, link, new DownloadCallback() {
				@Override
				public void onDownloaded(byte[] data) {
					text.setText(data == null ? activity.getString(R.string.multimedia_not_loaded, link) : new String(data, StandardCharsets.UTF_8));
				}
			});
		}
	}

	/**
	 * The superclass constructor calls this override, so it passes false to
	 * setFieldFullScreenMode, unlike a plain link in TTMultiMedia.
	 */
	@Override
	public boolean isMultimediaURL() {
		return false;
	}
}
