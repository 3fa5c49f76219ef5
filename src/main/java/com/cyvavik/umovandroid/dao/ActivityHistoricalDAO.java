/*
 * Reads and deletes rows of the activity_historical table, executions of activity tasks marked by
 * finished and sent flags.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityHistoricalDAO extends DAO<ActivityHistorical> {

	public ActivityHistoricalDAO(Context context) {
		super(context, ActivityHistorical.class, "activity_historical");
	}

	/**
	 * The execution of the activity task not finished yet.
	 */
	public DataResult<ActivityHistorical> retrieveUnfinishedByActivityTask(long activityTaskId) {
		return query("activityTaskId = ? AND finished = 0", new String[]{String.valueOf(activityTaskId)});
	}

	public DataResult<ActivityHistorical> retrieveFinishedNotSent() {
		// DAO stores booleans as 1 and 0, which is why the flags are compared with those numbers;
		// rows come back ordered by id.
		return query("finished = 1 AND sent = 0", null);
	}

	public DataResult<ActivityHistorical> retrieveFinished() {
		return query("finished = 1", null);
	}

	/**
	 * Deletes by id alone, whatever the model's other fields hold.
	 */
	public void delete(ActivityHistorical activityHistorical) {
		getDatabase().delete(getTableName(), "id = ?", new String[]{String.valueOf(activityHistorical.getId())});
	}
}
