package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.service.LanguageService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares the sections and conference as an image: the whole scrolled content of the layout, with
 * the share header and without the views the adapter marks to be gone on share, as a PNG handed
 * to the app the user picks (ACTION_SEND). Runs on the UI thread, on the live layout.
 */
public class ActionManageSharingConferenceData extends LinkedAction {

	private static final long serialVersionUID = 1L;

	// The app's FileProvider (AndroidManifest.xml), which hands out the files of res/xml/file_paths.xml
	public static final String FILE_PROVIDER_AUTHORITY = "com.cyvavik.rdclogistica.provider";
	private static final String SHARED_FOLDER = "shared";

	private final transient RelativeLayout layoutToShare;
	private final transient SectionsAndConferenceAdapter sectionsAndConferenceAdapter;

	public ActionManageSharingConferenceData(Activity activity, RelativeLayout layoutToShare, SectionsAndConferenceAdapter sectionsAndConferenceAdapter) {
		super(activity);
		this.layoutToShare = layoutToShare;
		this.sectionsAndConferenceAdapter = sectionsAndConferenceAdapter;
	}

	@Override
	public void doAction() {
		List<View> hidden = new ArrayList<View>();
		for (View view : sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage()) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
				hidden.add(view);
			}
		}
		setVisibility(sectionsAndConferenceAdapter.getShareViews(), View.VISIBLE);
		Bitmap image = drawWhole(findContent(layoutToShare));
		setVisibility(sectionsAndConferenceAdapter.getShareViews(), View.GONE);
		setVisibility(hidden, View.VISIBLE);
		layoutToShare.requestLayout();

		File file = new File(new File(getActivity().getCacheDir(), SHARED_FOLDER), "conference.png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.shareDataError", e.getMessage()));
			return;
		}
		Uri uri = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER_AUTHORITY, file);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, uri);
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getResult().setIntent(Intent.createChooser(send, LanguageService.getValue(getActivity(), "datacheking.shareData")));
	}

	/** The content of the layout's scroll view (the sections and conference), else the layout. */
	private View findContent(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof ScrollView) {
				return ((ScrollView) layout.getChildAt(i)).getChildAt(0);
			}
		}
		return layout;
	}

	/** The view laid out at its width and its whole height, drawn on white. */
	private Bitmap drawWhole(View view) {
		int width = view.getWidth();
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		Bitmap image = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return image;
	}

	private void setVisibility(List<View> views, int visibility) {
		for (View view : views) {
			view.setVisibility(visibility);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
