package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.io.ByteArrayOutputStream;

/**
 * Base of the image fields ("I"): a photo, or a signature drawn on the screen when the field's
 * input method is 3 (no camera, so no permission step). The answer is the image's file.
 */
public abstract class TTImage extends TTComponent implements View.OnClickListener {

	protected ImageButton photoButton;
	protected boolean withoutLabel;
	protected String externalValue;
	private String answer = "";

	public TTImage(Field field, int viewResourceId, boolean withoutLabel, TaskExecutionManager taskExecutionManager) {
		super(field, viewResourceId, taskExecutionManager);
		this.withoutLabel = withoutLabel;
	}

	public abstract void updatePhotoButton();

	public boolean isDraw() {
		return field.getInputMethod() == 3;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		this.answer = validateAnswer(answer);
		updatePhotoButton();
	}

	@Override
	public String getAnswerExternalValue() {
		return validateAnswer(externalValue);
	}

	/**
	 * The picture another app (camera, gallery) or the drawing screen handed back becomes the
	 * answer: its data, the camera's own thumbnail, else the picture that camera put in the gallery.
	 */
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(activity);
		ImageService imageService = new ImageService(activity);
		ReadBytesResult readBytesResult;
		Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		if (thumbnail != null && data.getData() == null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
			readBytesResult = new ReadBytesResult();
			readBytesResult.setSuccess(true);
			readBytesResult.setData(bytes.toByteArray());
		} else {
			Uri fromGallery = imageService.getMediaTakenAfterLastMediaIdFromMediaGallery(activity);
			readBytesResult = mediaHistoricalService.onPhotoTaken(data, fromGallery, isDraw(), activity.getContentResolver());
		}
		if (readBytesResult.isSuccess()) {
			setAnswerByUserFromWrittenFile(imageService.saveSectionFieldImage(readBytesResult.getData(), field.getId()));
		}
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
