package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.SyncHeader;

/**
 * A sync that runs without the user, on a background service's timer: it sends the finished
 * executions and stores what the server hands down, with no dialog and no message. sync() runs
 * on the calling thread.
 */
public class BackgroundSyncController extends ForegroundSyncController {

	private final boolean onlySend;

	public BackgroundSyncController(Context context, SyncHeader header, SyncListener listener) {
		this(context, header, listener, false);
	}

	/** onlySend: what the server hands down is not stored (SendBackgroundData). */
	public BackgroundSyncController(Context context, SyncHeader header, SyncListener listener, boolean onlySend) {
		super(context, header, listener);
		this.onlySend = onlySend;
	}

	@Override
	protected void store(SyncResponse response) {
		if (!onlySend) {
			super.store(response);
		}
	}
}
