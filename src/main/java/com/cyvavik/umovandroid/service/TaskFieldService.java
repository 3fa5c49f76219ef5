package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fields of the tasks as the sync configures them, each holding the value of a task:
 * 1 description, 2 date and time, 12 observation, 15 to 17 filters 1 to 3, 40 type. 25 and 26 are
 * the end date and time a new task may be given.
 */
public class TaskFieldService extends CrudService<TaskField> {

	public TaskFieldService(Context context) {
		super(new DAO<TaskField>(context, TaskField.class, "task_field"));
	}

	/** The fields shown on the task's data, with the task's values. */
	public DataResult<TaskField> retrieveTaskFieldsToShow(Task task) {
		List<TaskField> fields = new ArrayList<TaskField>();
		for (TaskField field : retrieveAll().getQueryResult()) {
			if (field.isShowOnView()) {
				field.setValue(getValue(task, field.getFieldId()));
				fields.add(field);
			}
		}
		return new DataResult<TaskField>(true, "", fields);
	}

	public String getValue(Task task, int fieldId) {
		switch (fieldId) {
			case 1: return task.getDescription();
			case 2: return task.getDateAndTime();
			case 12: return task.getObservation();
			case 15: return task.getFilter1();
			case 16: return task.getFilter2();
			case 17: return task.getFilter3();
			case 40: return task.getTaskTypeDescription();
			default: return "";
		}
	}

	/** The filters (15 to 17) asked of a new task. */
	public List<TaskField> retrieveTaskFiltersWhenVisibileToShowOnView() {
		List<TaskField> filters = new ArrayList<TaskField>();
		for (TaskField field : retrieveAll().getQueryResult()) {
			if (field.getFieldId() >= 15 && field.getFieldId() <= 17 && field.isShowOnView()) {
				filters.add(field);
			}
		}
		return filters;
	}

	/** The default end date of a new task: the given number of days after today; null when none. */
	public Date getDefaultProvidedEndTaskDate(String days) {
		if (TextUtils.isEmpty(days)) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, Integer.parseInt(days.trim()));
		return calendar.getTime();
	}

	/** The default end time of a new task, "HH:mm"; null when none. */
	public Date getDefaultProvidedEndTaskTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		return new SectionFieldValuesConverter().convertFormatedTextToDate(time, false, true);
	}
}
