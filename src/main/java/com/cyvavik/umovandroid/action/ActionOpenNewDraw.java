package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto;

import java.io.File;

/**
 * Opens the drawing screen, on the picture when one is given (as the intent's data) or on a blank
 * page; when forResult, the drawing comes back to the calling screen's onActivityResult, as the
 * Uri of its file.
 */
public class ActionOpenNewDraw extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	public static final int REQUEST_DRAW = 13;

	private final File picture;
	private final boolean forResult;
	private final String title;

	public ActionOpenNewDraw(Activity activity, File picture, boolean forResult, String title) {
		super(activity, true);
		this.picture = picture;
		this.forResult = forResult;
		this.title = title;
	}

	@Override
	public void run() {
		final Activity activity = getActivity();
		final Intent intent = new Intent(activity, ActivityDrawEditPhoto.class);
		if (picture != null) {
			intent.setData(Uri.fromFile(picture));
		}
		intent.putExtra(Intent.EXTRA_TITLE, title);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (forResult) {
					activity.startActivityForResult(intent, REQUEST_DRAW);
				} else {
					activity.startActivity(intent);
				}
			}
		});
	}
}
