package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.model.Task;

public class TaskService extends CrudService<Task> {

	public TaskService(Context context) {
		super(new TaskDAO(context));
	}
}
