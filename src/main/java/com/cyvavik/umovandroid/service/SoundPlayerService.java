/*
 * Plays one raw sound resource once for each playSound call, with a new MediaPlayer each time.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one of the app's sounds (a raw resource).
 */
public class SoundPlayerService extends Service {

	private final int soundResourceId;

	public SoundPlayerService(Context context, int soundResourceId) {
		super(context);
		this.soundResourceId = soundResourceId;
	}

	public void playSound() {
		MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), soundResourceId);
		// MediaPlayer.create returns null when the player cannot be made, and then nothing plays.
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// The player is released when playback finishes, since each call makes its
					// own.
					player.release();
				}
			});
			mediaPlayer.start();
		}
	}
}
