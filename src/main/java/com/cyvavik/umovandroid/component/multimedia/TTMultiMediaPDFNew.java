package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The PDF files the field's links point at: a button for each, which downloads it and hands it to
 * the app that views PDF files.
 */
public class TTMultiMediaPDFNew extends TTMultiMedia {

	public TTMultiMediaPDFNew(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}

	@Override
	protected void showMedia(final Activity activity, LinearLayout container) {
		for (final String link : getLinks()) {
			final Button button = new Button(activity);
			button.setId(R.id.multimedia_link);
			button.setText(Uri.parse(link).getLastPathSegment());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					button.setEnabled(false);
					download(activity, link, new DownloadCallback() {
						@Override
						public void onDownloaded(byte[] data) {
							button.setEnabled(true);
							open(activity, link, data);
						}
					});
				}
			});
			container.addView(button);
		}
	}

	/** Hands the file downloaded to the app that views it; says so when it could not be had. */
	private void open(Activity activity, String link, byte[] data) {
		// In the cache folder whose files the app's FileProvider hands to other apps
		File file = new File(new File(activity.getCacheDir(), "shared"), Uri.parse(link).getLastPathSegment());
		file.getParentFile().mkdirs();
		if (data != null) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(data);
				new MultimediaLinksService(activity).openMultimediaFile(file, field.getDescription(), field.getSubType());
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(activity, activity.getString(R.string.multimedia_not_loaded, link), Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean isMultimediaURL() {
		return false;
	}
}
