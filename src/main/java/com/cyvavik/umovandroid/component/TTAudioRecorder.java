/*
 * Records the microphone into a file and plays it back, keeping that file's path as the answer.
 * createView wires the three buttons to onClick, which toggles recording through startRecording
 * and stopRecording, and playback through startPlaying and stopPlaying. recordingFileNameWithPath
 * is non-null only while recording, and playing is true only while playback runs. updateButtons
 * reads both, together with the answer, to decide what is shown. Stopping a recording hands its
 * file to setAnswer and notifies the listener; if stopping fails, the file is deleted instead.
 */
package com.cyvavik.umovandroid.component;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.ActionDeleteFileFromSectionField;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.ImageService;

import java.io.File;
import java.io.IOException;

/**
 * Audio field ("AR"): records the microphone to a file of the field and plays it; the answer is
 * the file's path. Without an answer it shows the record button (stop ends the recording); with
 * one, play and the round mark that removes it. playOnly shows the player alone, as sections and
 * conference and check data do.
 */
public class TTAudioRecorder extends TTComponent implements View.OnClickListener {

	private final boolean playOnly;
	private String answer = "";
	/**
	 * Null when not recording, which is how the single record button tells start from stop.
	 */
	private String recordingFileNameWithPath;
	private boolean playing;
	private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
	private Button recordButton;
	private Button playButton;
	private View deleteButton;

	public TTAudioRecorder(Field field, TaskExecutionManager taskExecutionManager, boolean playOnly) {
		super(field, R.layout.tt_audio_recorder, taskExecutionManager);
		this.playOnly = playOnly;
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		// With playOnly, the layout is built without the field description.
		View view = playOnly ? createViewWithoutLabelAndTip(activity) : createView(activity);
		// The service only exists once createView has run, so no click can come before it.
		audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(activity);
		recordButton = view.findViewById(R.id.tt_audio_recorder_record_button);
		playButton = view.findViewById(R.id.tt_audio_recorder_play_button);
		deleteButton = view.findViewById(R.id.tt_audio_recorder_delete);
		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// Only recording depends on editability; play and delete stay enabled.
		recordButton.setEnabled(isEditable());
		setFocus(recordButton, giveFocus);
		// Matches the buttons to an answer loaded earlier, e.g. a saved path shows play and delete
		// instead of record.
		updateButtons();
		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tt_audio_recorder_record_button) {
			if (recordingFileNameWithPath == null) {
				startRecording();
			} else {
				stopRecording();
			}
		} else if (id == R.id.tt_audio_recorder_play_button) {
			if (playing) {
				stopPlaying();
			} else {
				startPlaying();
			}
		} else if (id == R.id.tt_audio_recorder_delete) {
			stopPlaying();
			new ActionDeleteFileFromSectionField(activity, this).execute();
		}
	}

	/** Records into a new file of the field, once the app may use the microphone (else it asks). */
	private void startRecording() {
		// Without the permission it asks, using the component's request code, and records nothing;
		// this class leaves getComponentRunnableToExecuteAfterAllowAndroidPermission at the base's
		// null.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, getRequestCode());
			return;
		}
		// Writes an empty "3gp" file for the field's id to get the path the recorder writes into;
		// if that write fails, nothing starts.
		WriteFileResult writeFileResult = new ImageService(activity).saveSectionFieldFile(new byte[0], field.getId(), "3gp");
		if (writeFileResult.isSuccess()) {
			audioPlayerAndRecorderService.startRecord(writeFileResult.getFileNameWithPath());
			// Assigned after startRecord, so if startRecord throws, the path stays null and the
			// button still reads record.
			recordingFileNameWithPath = writeFileResult.getFileNameWithPath();
			updateButtons();
		}
	}

	/** The recording ends and its file becomes the answer; a recording that failed is dropped. */
	private void stopRecording() {
		String fileNameWithPath = recordingFileNameWithPath;
		// Cleared before stopping, so the button returns to record even when stopping fails.
		recordingFileNameWithPath = null;
		try {
			audioPlayerAndRecorderService.stopRecord();
			setAnswer(fileNameWithPath);
		} catch (IOException | RuntimeException | FieldManipulationException e) {
			// The failed file is removed, the previous answer stays, and no listener is told.
			new File(fileNameWithPath).delete();
			updateButtons();
			return;
		}
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	private void startPlaying() {
		try {
			// The completion listener runs stopPlaying, which resets the flag and the buttons when
			// the file ends.
			audioPlayerAndRecorderService.startPlay(getAnswer(), new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					stopPlaying();
				}
			});
			playing = true;
		} catch (IOException | RuntimeException e) {
			// Called directly because playing is still false here, and stopPlaying would skip it.
			audioPlayerAndRecorderService.stopPlay();
		}
		updateButtons();
	}

	private void stopPlaying() {
		// The guard lets the delete path call this when nothing is playing.
		if (playing) {
			audioPlayerAndRecorderService.stopPlay();
			playing = false;
			updateButtons();
		}
	}

	private void updateButtons() {
		// setAnswer can run before createView, when there are no buttons yet.
		if (recordButton == null) {
			return;
		}
		// An answer may be set off the UI thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean hasAnswer = !TextUtils.isEmpty(getAnswer());
				// Once an answer exists, record is hidden, so a new recording needs the old one
				// deleted first.
				recordButton.setVisibility(hasAnswer || playOnly ? View.GONE : View.VISIBLE);
				recordButton.setText(recordingFileNameWithPath == null ? R.string.component_audio_record : R.string.component_audio_stop_recording);
				playButton.setVisibility(hasAnswer ? View.VISIBLE : View.GONE);
				playButton.setText(playing ? R.string.component_audio_stop : R.string.component_audio_play);
				deleteButton.setVisibility(hasAnswer && !playOnly ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		// Null is stored as ""; the path is not checked and nothing is thrown.
		this.answer = answer == null ? "" : answer;
		updateButtons();
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	/**
	 * Expression values do not change this field.
	 */
	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void onEditingEnded() {
	}
}
