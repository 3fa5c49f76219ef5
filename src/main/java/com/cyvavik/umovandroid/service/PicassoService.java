package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

import o7.e_2;

public class PicassoService extends Service {

	public PicassoService(Context context) {
		super(context);
	}

	/**
	 * Returns null when there is no progress bar. Both a and b hide the bar.
	 */
	public static e_2 createPicassoCallback(final ProgressBar progressBar) {

		if (progressBar == null) {
			return null;
		}

		return new e_2() {

			@Override
			public void a() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void b() {
				progressBar.setVisibility(View.GONE);
			}
		};

	}

	/**
	 * Deletes children before their directory and stops at the first failure, leaving the
	 * remaining entries in place.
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
	 * Also returns false when the cache directory does not exist, so false does not always mean
	 * deletion failed.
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
