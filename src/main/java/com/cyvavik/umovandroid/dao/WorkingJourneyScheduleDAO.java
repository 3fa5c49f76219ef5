/*
 * Data access for the working_journey_schedule table, the agent's working periods, mapped to
 * WorkingJourneySchedule by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.WorkingJourneySchedule;

public class WorkingJourneyScheduleDAO extends DAO<WorkingJourneySchedule> {

	public WorkingJourneyScheduleDAO(Context context) {
		super(context, WorkingJourneySchedule.class, "working_journey_schedule");
	}
}
