package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A type of activity. When the tasks are grouped by activity type, its flags decide which options
 * a task's menu shows.
 */
public class ActivityType implements Serializable {

	private long id;
	private boolean structuralFunctionMenuLateral;
	private boolean showHeaderDataLocationAndTask;
	private boolean showMapOptionInTask;
	private boolean showAnaliticalQueryOptionInTask;

	public long getId() {
		return id;
	}

	public boolean isStructuralFunctionMenuLateral() {
		return structuralFunctionMenuLateral;
	}

	public boolean isShowHeaderDataLocationAndTask() {
		return showHeaderDataLocationAndTask;
	}

	public boolean isShowMapOptionInTask() {
		return showMapOptionInTask;
	}

	public boolean isShowAnaliticalQueryOptionInTask() {
		return showAnaliticalQueryOptionInTask;
	}
}
