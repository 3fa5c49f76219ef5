/*
 * Decides whether the agent may work at this moment by matching today's week day and the current
 * time against each stored working journey schedule, read through the CRUD base class backed by
 * the schedule DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyScheduleDAO;
import com.cyvavik.umovandroid.model.WorkingJourneySchedule;

import java.util.Calendar;
import java.util.Locale;

public class WorkingJourneyScheduleService extends CrudService<WorkingJourneySchedule> {

	public WorkingJourneyScheduleService(Context context) {
		super(new WorkingJourneyScheduleDAO(context));
	}

	/**
	 * True when now falls in a period of today's week day (start included, end excluded).
	 */
	public boolean agentIsEnableToWorkNow() {
		Calendar now = Calendar.getInstance();
		// Times are compared as strings, which orders them correctly only if the stored start and
		// end times use this same zero-padded 24-hour form, for example "09:05" before "17:30".
		String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

		for (WorkingJourneySchedule schedule : retrieveAll().getQueryResult()) {
			if (schedule.getDayOfWeek() == now.get(Calendar.DAY_OF_WEEK)
					&& time.compareTo(schedule.getStartTime()) >= 0 && time.compareTo(schedule.getEndTime()) < 0) {
				return true;
			}
		}
		return false;
	}
}
