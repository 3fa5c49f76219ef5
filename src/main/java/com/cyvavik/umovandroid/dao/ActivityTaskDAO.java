/*
 * Access to the activity_task table, using only the generic DAO operations.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityTask;

public class ActivityTaskDAO extends DAO<ActivityTask> {

	public ActivityTaskDAO(Context context) {
		super(context, ActivityTask.class, "activity_task");
	}
}
