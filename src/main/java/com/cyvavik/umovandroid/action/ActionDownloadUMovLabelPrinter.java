package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The label printer app is needed by the activity; downloading it is not part of this version of
 * the app: tells the user so. Its package name is read as the Kotlin companion's
 * (ActionDownloadUMovLabelPrinter.Companion.getUMOV_LABEL_PRINTER_PACKAGE()).
 */
public class ActionDownloadUMovLabelPrinter extends LinkedAction {

	private static final long serialVersionUID = 1L;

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
		getResult().setMessage(LanguageService.getValue(getActivity(), "message.labelPrinterAppNotInstalled"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
