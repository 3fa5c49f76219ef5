package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.model.WriteFileResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The files that answer fields (photos, signatures, documents, videos, audios), kept in the app's
 * files, and the gallery's newest picture before the camera of another app is opened.
 */
public class ImageService extends Service {

	private static final String FIELDS_FOLDER = "fields";
	// The id of the gallery's newest picture when another app's camera was opened; -1: none
	private static long lastMediaIdFromMediaGallery = -1;

	public ImageService(Context context) {
		super(context);
	}

	/**
	 * An intent that hands the file of the app to the app that views its type.
	 */
	public Intent getIntentToViewFile(File file, String type) {
		Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
		return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	/**
	 * Reads the file another app handed back and keeps it as the answer's file of the field, with
	 * the extension of its type.
	 */
	public WriteFileResult saveSectionFieldFileFromUri(Uri uri, long sectionFieldId, String defaultExtension) {
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(uri));
		if (extension == null) {
			extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		}
		try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				data.write(buffer, 0, count);
			}
			return saveSectionFieldFile(data.toByteArray(), sectionFieldId, TextUtils.isEmpty(extension) ? defaultExtension : extension);
		} catch (IOException | RuntimeException e) {
			return new WriteFileResult(false, null);
		}
	}

	public WriteFileResult saveSectionFieldImage(byte[] data, long sectionFieldId) {
		return saveSectionFieldFile(data, sectionFieldId, "jpg");
	}

	/**
	 * Writes the answer's file of the field as a new file with the extension.
	 */
	public WriteFileResult saveSectionFieldFile(byte[] data, long sectionFieldId, String extension) {
		File folder = new File(getContext().getFilesDir(), FIELDS_FOLDER);
		folder.mkdirs();
		File file = new File(folder, "field_" + sectionFieldId + "_" + System.currentTimeMillis() + "." + extension);
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return new WriteFileResult(true, file.getPath());
		} catch (IOException e) {
			return new WriteFileResult(false, null);
		}
	}

	/**
	 * Before another app's camera opens, remembers the gallery's newest picture, so that a picture
	 * that camera keeps in the gallery only (handing none back) is found after it.
	 */
	public void setLastMediaIdFromMediaGalleryOnFieldsScreen(Activity activity, boolean imageFromExternalCamera) {
		lastMediaIdFromMediaGallery = imageFromExternalCamera ? getNewestMediaIdFromMediaGallery(activity) : -1;
	}

	/**
	 * The gallery's picture newer than the one remembered when the camera opened; null when none.
	 */
	public Uri getMediaTakenAfterLastMediaIdFromMediaGallery(Activity activity) {
		long newestMediaId = getNewestMediaIdFromMediaGallery(activity);
		return lastMediaIdFromMediaGallery >= 0 && newestMediaId > lastMediaIdFromMediaGallery
				? Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(newestMediaId)) : null;
	}

	private long getNewestMediaIdFromMediaGallery(Activity activity) {
		try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media._ID + " DESC")) {
			return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (RuntimeException e) {
			// no access to the gallery
			return 0;
		}
	}
}
