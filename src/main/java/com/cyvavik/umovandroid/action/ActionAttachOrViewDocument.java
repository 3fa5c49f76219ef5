package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.service.ImageService;

import java.io.File;

/**
 * The document field's button: without a document it asks another app for one (the field takes
 * it in onActivityResult); with one it hands the document to the app that views it.
 */
public class ActionAttachOrViewDocument extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final transient TTDocument document;

	public ActionAttachOrViewDocument(Activity activity, TTDocument document) {
		super(activity);
		this.document = document;
	}

	@Override
	public void doAction() {
		if (document.hasAnswer()) {
			getResult().setIntent(new ImageService(getActivity()).getIntentToViewFile(new File(document.getAnswer()), "*/*"));
		} else {
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().startActivityForResult(intent, document.getRequestCode());
				}
			});
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
