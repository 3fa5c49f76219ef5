/*
 * Data access for the task table, mapped to Task by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.Task;

public class TaskDAO extends DAO<Task> {

	public TaskDAO(Context context) {
		super(context, Task.class, "task");
	}
}
