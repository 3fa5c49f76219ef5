package com.cyvavik.umovandroid.imageloader;

/**
 * Told when an image starts loading from its link.
 */
public interface ImageLoaderListener {

	void onLoadingStarted();
}
