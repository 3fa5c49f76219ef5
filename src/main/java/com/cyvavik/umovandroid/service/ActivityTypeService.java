/*
 * Reads the activity types of the activity_type table through a generic DAO, and finds the types
 * used by a task's activities.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityTypeService extends CrudService<ActivityType> {

	public ActivityTypeService(Context context) {
		super(new DAO<ActivityType>(context, ActivityType.class, "activity_type"));
	}

	/** The types of the activities of the task. */
	public DataResult<ActivityType> retrieveAllActivityTypeFromTask(String taskId) {
		// The subquery collects the type ids of every activity_task row of the task; a type used
		// by several activities comes back once.
		return getDAO().query("id IN (SELECT activityTypeId FROM activity_task WHERE taskId = ?)", new String[]{taskId});
	}
}
