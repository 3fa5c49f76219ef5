/*
 * Support for Picasso image loading: a callback that hides a progress bar when a load ends, and
 * removal of the "picasso-cache" folder under the app cache directory.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

import com.squareup.picasso.Callback;

public class PicassoService extends Service {

	public PicassoService(Context context) {
		super(context);
	}

	/**
	 * Returns null when there is no progress bar. Both onSuccess and onError hide the bar.
	 */
	public static Callback createPicassoCallback(final ProgressBar progressBar) {

		if (progressBar == null) {
			return null;
		}

		return new Callback() {

			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
				progressBar.setVisibility(View.GONE);
			}
		};

	}

	/**
	 * Deletes children depth first, then the directory itself. It stops at the first failed delete
	 * and returns false, leaving the remaining entries in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Returns false when the cache folder does not exist or cannot be fully deleted.
	 */
	public boolean clearImageDiskCache() {

		boolean clearCacheResult = false;

		File picassoCache = new File(this.getContext().getApplicationContext().getCacheDir(), "picasso-cache");

		if (picassoCache.exists() && picassoCache.isDirectory()) {
			clearCacheResult = deleteDir(picassoCache);
		}

		return clearCacheResult;
	}
}
