/*
 * Reads a task's activities through an ActivityTaskDAO and keeps those the agent may choose,
 * dropping the hidden ones in memory after the query.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskService extends CrudService<ActivityTask> {

	public ActivityTaskService(Context context) {
		super(new ActivityTaskDAO(context));
	}

	/**
	 * The activities of the task the agent chooses from: all but the hidden ones.
	 */
	public List<ActivityTask> retrieveVisibleActivitiesOfTask(Task task) {
		ActivityTask example = new ActivityTask();
		example.setTaskId(task.getId());
		List<ActivityTask> visible = new ArrayList<ActivityTask>();
		for (ActivityTask activityTask : retrieve(example).getQueryResult()) {
			// Hidden activities are skipped, so the list comes back empty when the task has no
			// activities or all of them are hidden.
			if (!activityTask.isHidden()) {
				visible.add(activityTask);
			}
		}
		return visible;
	}
}
