package com.cyvavik.umovandroid.manager;

import android.content.Context;

import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.util.Hashtable;

/**
 * The photo step of the execution being done: the number of the photo asked for now (from 1 up to
 * the activity's maximum) and the numbers already taken, read from the execution's photos.
 */
public class PhotoManager {

	private static PhotoManager instance;

	private final Context context;
	private int photoNumber = 1;

	private PhotoManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One instance for the application; a new application (as each test has) gets its own. */
	public static synchronized PhotoManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PhotoManager(context);
		}
		return instance;
	}

	/**
	 * The numbers taken, each with the id of its photo.
	 */
	public Hashtable<Integer, Integer> getPhotosNumbers() {
		Hashtable<Integer, Integer> numbers = new Hashtable<Integer, Integer>();
		for (MediaHistorical photo : new MediaHistoricalService(context).getPhotosHistoricals()) {
			numbers.put(photo.getNumber(), (int) photo.getId());
		}
		return numbers;
	}

	public int getPhotoCounter() {
		return getPhotosNumbers().size();
	}

	public boolean hasPhotos() {
		return getPhotoCounter() > 0;
	}

	public int getPhotoNumber() {
		return photoNumber;
	}

	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}

	public boolean isFirstPhoto() {
		return photoNumber == 1;
	}

	/**
	 * The first number not taken from the given one on, up to the maximum; 0 when all are taken.
	 */
	public int getFreePhotoNumberFrom(int number, int maxCount) {
		Hashtable<Integer, Integer> numbers = getPhotosNumbers();
		for (int free = number; free <= maxCount; free++) {
			if (!numbers.containsKey(free)) {
				return free;
			}
		}
		return 0;
	}

	/**
	 * The last number not taken below the current one; 0 when all are taken.
	 */
	public int getPreviousFreePhotoNumber() {
		Hashtable<Integer, Integer> numbers = getPhotosNumbers();
		for (int free = photoNumber - 1; free >= 1; free--) {
			if (!numbers.containsKey(free)) {
				return free;
			}
		}
		return 0;
	}
}
