package com.cyvavik.umovandroid.model;

/**
 * An object that a list dialog shows with an icon: either a drawable of the app or an icon
 * downloaded for the record.
 */
public interface Listable {

	boolean mustReturnIconThroughGetDrawableResourceId();

	/** True when the icon is loaded from getUrlIconDownloadForAlertDialogList(). */
	boolean mustLoadIconByRecordOnAlertDialogList();

	int getDrawableResourceId();

	String getUrlIconDownloadForAlertDialogList();
}
