package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/**
 * The files taken during the executions (media historicals): the photos of the photo step, kept in
 * the app's files and sent to the server, each on its own, on the sync after their execution is
 * finished.
 */
public class MediaHistoricalService extends CrudService<MediaHistorical> {

	private static final String MEDIA_PATH = "/media";
	private static final String MEDIA_FOLDER = "medias";
	// The longest side of a photo of each image size (1 small, 2 medium, 3 big); 4 keeps the original
	private static final int[] IMAGE_SIZE_LONGEST_SIDE = {640, 1024, 1600};
	private static final int JPEG_QUALITY = 90;

	public MediaHistoricalService(Context context) {
		super(new MediaHistoricalDAO(context));
	}

	private MediaHistoricalDAO getMediaHistoricalDAO() {
		return (MediaHistoricalDAO) getDAO();
	}

	/**
	 * The photos of the execution being done.
	 */
	public List<MediaHistorical> getPhotosHistoricals() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		return getMediaHistoricalDAO().retrieveByActivityHistorical(activityHistorical.getId(), MediaHistorical.TYPE_PHOTO).getQueryResult();
	}

	/**
	 * Reads the picture another screen handed back (the Uri of the result, else the given one) as a
	 * JPEG of the image size of the system parameters, or of its own size when keepOriginalSize.
	 */
	public ReadBytesResult onPhotoTaken(Intent data, Uri pictureUri, boolean keepOriginalSize, ContentResolver contentResolver) {
		ReadBytesResult result = new ReadBytesResult();
		Uri uri = data != null && data.getData() != null ? data.getData() : pictureUri;
		Bitmap picture = null;
		if (uri != null) {
			try (InputStream in = contentResolver.openInputStream(uri)) {
				picture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				picture = null;
			}
		}
		if (picture == null) {
			result.setMessage(LanguageService.getValue(getContext(), "picture.readError"));
			return result;
		}
		if (!keepOriginalSize) {
			picture = resize(picture, new SystemParametersService(getContext()).getSystemParameters().getImageSize());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bytes);
		result.setData(bytes.toByteArray());
		result.setSuccess(true);
		return result;
	}

	/**
	 * The picture scaled down, keeping its proportions, so that its longest side is the one of the
	 * image size; a smaller picture and the original size (4) stay as they are.
	 */
	public Bitmap resize(Bitmap picture, int imageSize) {
		if (imageSize < 1 || imageSize > IMAGE_SIZE_LONGEST_SIDE.length) {
			return picture;
		}
		int longestSide = IMAGE_SIZE_LONGEST_SIDE[imageSize - 1];
		int pictureLongestSide = Math.max(picture.getWidth(), picture.getHeight());
		if (pictureLongestSide <= longestSide) {
			return picture;
		}
		return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * (float) longestSide / pictureLongestSide),
				Math.round(picture.getHeight() * (float) longestSide / pictureLongestSide), true);
	}

	/**
	 * The picture turned and mirrored as its EXIF orientation says, so it shows as it was taken.
	 */
	public Bitmap applyTransformOnImageFromExif(Bitmap picture, ExifInterface exifInterface) {
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int degrees = exifInterface.getRotationDegrees();
		if (degrees == 0 && !exifInterface.isFlipped()) {
			return picture;
		}
		Matrix matrix = new Matrix();
		if (exifInterface.isFlipped()) {
			matrix.postScale(orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ? 1 : -1, orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ? -1 : 1);
		}
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
	}

	/**
	 * Keeps the photo of the number (with its tip) for the execution being done: a new file and its
	 * media historical.
	 */
	public MediaHistorical savePhoto(byte[] data, int number, String description) throws IOException {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		File folder = new File(getContext().getFilesDir(), MEDIA_FOLDER);
		folder.mkdirs();
		File file = new File(folder, "photo_" + activityHistorical.getId() + "_" + number + "_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		MediaHistorical mediaHistorical = new MediaHistorical();
		mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
		mediaHistorical.setMediaType(MediaHistorical.TYPE_PHOTO);
		mediaHistorical.setNumber(number);
		mediaHistorical.setDescription(description);
		mediaHistorical.setFileNameWithPath(file.getPath());
		mediaHistorical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
		create(mediaHistorical);
		return mediaHistorical;
	}

	/**
	 * Keeps the file that now answers a field (of the media type of the field's type) for the
	 * execution being done, in place of the one that answered it before, so that it is sent.
	 */
	public void replaceFieldMedia(String previousFileNameWithPath, String fileNameWithPath, String mediaType, String description) {
		if (TextUtils.equals(previousFileNameWithPath, fileNameWithPath)) {
			return;
		}
		if (!TextUtils.isEmpty(previousFileNameWithPath)) {
			getMediaHistoricalDAO().deleteByFileNameWithPath(previousFileNameWithPath);
		}
		if (!TextUtils.isEmpty(fileNameWithPath)) {
			MediaHistorical mediaHistorical = new MediaHistorical();
			mediaHistorical.setActivityHistoricalId(TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId());
			mediaHistorical.setMediaType(mediaType);
			mediaHistorical.setDescription(description);
			mediaHistorical.setFileNameWithPath(fileNameWithPath);
			mediaHistorical.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
			create(mediaHistorical);
		}
	}

	/**
	 * The medias of the finished executions that wait to be sent.
	 */
	public List<MediaHistorical> retrieveToBeSent() {
		return getMediaHistoricalDAO().retrieveOfFinishedNotSent().getQueryResult();
	}

	/**
	 * Sends each media waiting to be sent to the server (POST /media, its file in Base64, with the
	 * token of the agent), marking the ones the server took. One that fails waits for the next
	 * time. Returns how many were sent.
	 */
	public int sendMedias(String token) {
		int sentCount = 0;
		for (MediaHistorical mediaHistorical : retrieveToBeSent()) {
			if (sendMedia(mediaHistorical, token)) {
				sentCount++;
			}
		}
		return sentCount;
	}

	/**
	 * Sends the media (see sendMedias); true when the server took it.
	 */
	public boolean sendMedia(MediaHistorical mediaHistorical, String token) {
		String url = new SettingsPropertiesService(getContext()).getSettingsProperties().getServerUrl() + MEDIA_PATH;
		JsonObject request;
		try {
			request = toRequest(mediaHistorical, token);
		} catch (IOException e) {
			return false;
		}
		HttpConnector connector = new HttpConnector(getContext());
		connector.addRequestProperty("Content-Type", "application/json; charset=utf-8");
		if (connector.connect(url, request.toString()).getResponseCode() == 200) {
			mediaHistorical.setSent(true);
			update(mediaHistorical);
			return true;
		}
		return false;
	}

	/**
	 * The medias not sent that can't be sent yet: those of executions not finished.
	 */
	public int countNotSentThatCannotBeSent() {
		int notSent = 0;
		for (MediaHistorical mediaHistorical : retrieveAll().getQueryResult()) {
			if (!mediaHistorical.isSent()) {
				notSent++;
			}
		}
		return notSent - retrieveToBeSent().size();
	}

	/**
	 * The media as the server knows it: its execution by the task's and activity's server ids and
	 * the start of the execution.
	 */
	private JsonObject toRequest(MediaHistorical mediaHistorical, String token) throws IOException {
		ActivityHistorical activityHistorical = new ActivityHistoricalDAO(getContext()).retrieveById(mediaHistorical.getActivityHistoricalId()).getFirstElementFromQueryResult();
		JsonObject request = new JsonObject();
		request.addProperty("token", token);
		request.addProperty("taskId", new TaskDAO(getContext()).retrieveById(activityHistorical.getTaskId()).getFirstElementFromQueryResult().getCentralId());
		request.addProperty("activityId", new ActivityTaskDAO(getContext()).retrieveById(activityHistorical.getActivityTaskId()).getFirstElementFromQueryResult().getCentralId());
		request.addProperty("activityDateAndTimeStart", activityHistorical.getDateAndTimeStart());
		request.addProperty("mediaType", mediaHistorical.getMediaType());
		request.addProperty("number", mediaHistorical.getNumber());
		request.addProperty("description", mediaHistorical.getDescription());
		request.addProperty("dateAndTime", mediaHistorical.getDateAndTime());
		File file = new File(mediaHistorical.getFileNameWithPath());
		request.addProperty("fileName", file.getName());
		request.addProperty("content", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
		return request;
	}
}
