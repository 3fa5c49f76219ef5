package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows message dialogs: a simple message with one button, or a question with yes and no. The
 * dialogs are built and shown at once, so call it on the UI thread.
 */
public class MaterialDesignShowMessageService {

	private static MaterialDesignShowMessageService instance;

	public static synchronized MaterialDesignShowMessageService getInstance() {
		if (instance == null)
			instance = new MaterialDesignShowMessageService();

		return instance;
	}

	/**
	 * Shows a question. One of the callbacks (either may be null) runs when the user picks yes or
	 * no; the dialog cannot be cancelled otherwise.
	 */
	public AlertDialog showConfirmationMessage(Activity activity, String title, String message, String yes, String no,
			final Runnable onYes, final Runnable onNo) {
		AlertDialog.Builder builder = createBuilder(activity, title, message)
				.setCancelable(false)
				.setPositiveButton(yes, getListener(onYes))
				.setNegativeButton(no, getListener(onNo));

		return builder.show();
	}

	/** As above, with a third button when neutral is given, whose callback (may be null) runs then. */
	public AlertDialog showConfirmationMessage(Activity activity, String title, String message, String yes, String no,
			Runnable onYes, Runnable onNo, String neutral, Runnable onNeutral) {
		AlertDialog.Builder builder = createBuilder(activity, title, message)
				.setCancelable(false)
				.setPositiveButton(yes, getListener(onYes))
				.setNegativeButton(no, getListener(onNo));
		if (neutral != null)
			builder.setNeutralButton(neutral, getListener(onNeutral));

		return builder.show();
	}

	/**
	 * Shows a message with an OK button (or buttonLabel when given); onOk (may be null) runs when
	 * it is pressed.
	 */
	public AlertDialog showSimpleMessage(Activity activity, String title, String message, Runnable onOk,
			boolean cancelable, String buttonLabel) {
		return showSimpleMessage(activity, title, message, onOk, cancelable, buttonLabel, null);
	}

	/** As above; onCancel (may be null) runs when a cancelable message is cancelled. */
	public AlertDialog showSimpleMessage(Activity activity, String title, String message, Runnable onOk,
			boolean cancelable, String buttonLabel, final Runnable onCancel) {
		String label = (buttonLabel != null) ? buttonLabel : LanguageService.getValue(activity, "general.ok");

		AlertDialog.Builder builder = createBuilder(activity, title, message)
				.setCancelable(cancelable)
				.setPositiveButton(label, getListener(onOk));

		if (onCancel != null) {
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onCancel.run();
				}
			});
		}

		return builder.show();
	}

	/** An empty or null title shows no title bar. */
	private AlertDialog.Builder createBuilder(Activity activity, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);

		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);

		return builder;
	}

	private DialogInterface.OnClickListener getListener(final Runnable callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null)
					callback.run();
			}
		};
	}
}
