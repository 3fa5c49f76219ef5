package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone's audio to a file (AMR in 3GP), and plays an audio file.
 */
public class AudioPlayerAndRecorderService extends Service {

	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	private FileOutputStream audioFile;

	public AudioPlayerAndRecorderService(Context context) {
		super(context);
	}

	/** The file is created at once and holds the audio recorded until stopRecord. */
	public void startRecord(String fileNameWithPath) {
		try {
			audioFile = new FileOutputStream(fileNameWithPath);
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(audioFile.getFD());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			throw new IllegalStateException("The audio can't be recorded to " + fileNameWithPath, e);
		}
	}

	public void stopRecord() throws IOException {
		try {
			mediaRecorder.stop();
			mediaRecorder.release();
		} finally {
			audioFile.close();
		}
	}

	/** Plays the file; onCompletion runs when it ends. */
	public void startPlay(String fileNameWithPath, MediaPlayer.OnCompletionListener onCompletion) throws IOException {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(fileNameWithPath);
		mediaPlayer.setOnCompletionListener(onCompletion);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	public void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
