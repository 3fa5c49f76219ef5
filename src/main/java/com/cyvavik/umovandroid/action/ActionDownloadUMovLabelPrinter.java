package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The label printer app, which the activity needs, is not installed: opens its store page
 * (through ActionOpenGooglePlay) so the user can install it. Its package name is read as the
 * Kotlin companion's (ActionDownloadUMovLabelPrinter.Companion.getUMOV_LABEL_PRINTER_PACKAGE()).
 */
public class ActionDownloadUMovLabelPrinter extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private static final String STORE_PAGE_URL = "https://play.google.com/store/apps/details?id=";

	public static final Companion Companion = new Companion();

	public static final class Companion {

		private Companion() {
		}

		public String getUMOV_LABEL_PRINTER_PACKAGE() {
			return "com.cyvavik.labelprinter";
		}
	}

	public ActionDownloadUMovLabelPrinter(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionOpenGooglePlay(getActivity(), STORE_PAGE_URL + Companion.getUMOV_LABEL_PRINTER_PACKAGE()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
