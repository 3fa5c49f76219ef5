package com.cyvavik.umovandroid.sync;

/**
 * Shown while medias are being sent: how many are left, then done.
 */
public interface SendingMediaShowStatusCallback {

	void showMediaStatus(int remaining);

	void dismissMediaStatus();
}
