/*
 * Shows the processing dialog on the UI thread, runs the work on a new thread, and then, on the UI
 * thread, dismisses the dialog and runs the follow-up. One dialog is built lazily and reused by
 * every later call. A worker thread that asks for it waits until the UI thread has built it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.util.Log;

import com.cyvavik.umovandroid.view.ProcessingDialog;

/** Runs work on a worker thread while the processing dialog shows, then goes on on the UI thread. */
public class SafetyAsyncExecution {

	private final Activity activity;
	private ProcessingDialog processingDialog;

	public SafetyAsyncExecution(Activity activity) {
		this.activity = activity;
	}

	/** Created on first use, on the UI thread. */
	public synchronized ProcessingDialog getProcessingDialog() {
		// The method is synchronized, so two threads asking at once still build a single dialog,
		// and the build runs on the UI thread.
		if (processingDialog == null) {
			runOnUiThreadAndWait(new Runnable() {
				@Override
				public void run() {
					processingDialog = new ProcessingDialog(activity);
				}
			});
		}
		return processingDialog;
	}

	public void execute(final boolean showProcessingDialog, final Runnable work, final Runnable afterWorkOnUiThread) {
		if (showProcessingDialog) {
			final ProcessingDialog dialog = getProcessingDialog();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A mode that was already set is kept; processing mode is only a default.
					if (dialog.withoutMode())
						dialog.setMode(ProcessingDialog.MODE_PROCESSING);
					// The dialog is not shown while the activity is finishing.
					if (!activity.isFinishing())
						dialog.show();
				}
			});
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					work.run();
				} catch (RuntimeException e) {
					Log.e("SafetyAsyncExecution", "Action failed", e);
				} finally {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This reads the field, not the local, so a dialog shown by any
							// earlier call is also dismissed, even when this call showed none.
							if (processingDialog != null && processingDialog.isShowing())
								processingDialog.dismiss();
							afterWorkOnUiThread.run();
						}
					});
				}
			}
		}).start();
	}

	private void runOnUiThreadAndWait(final Runnable runnable) {
		// On the main thread the runnable runs at once, since waiting there would block the very
		// thread that must run it.
		if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		final Object lock = new Object();
		// done is set and checked under the lock, so a runnable that ends before wait() is never
		// missed, and the loop absorbs spurious wakeups.
		final boolean[] done = {false};
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					synchronized (lock) {
						done[0] = true;
						lock.notifyAll();
					}
				}
			}
		});
		synchronized (lock) {
			while (!done[0]) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, so the runnable may not have run yet.
					return;
				}
			}
		}
	}
}
