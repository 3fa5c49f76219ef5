package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.service.TaskGPSExecutionAlertService;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;

import java.util.Iterator;
import java.util.List;

/**
 * The agent does not execute the task now: its alerts leave the queue, the choice is recorded so
 * that they are not raised again, and the screen shows the next alert or closes.
 */
public class ActionTaskGPSExecutionAlertDontExecute extends LinkedAction {

	private final long taskId;
	private final List<TaskGPSExecutionAlertData> alertDataQueue;
	private final int executionType;

	public ActionTaskGPSExecutionAlertDontExecute(Activity activity, long taskId, List<TaskGPSExecutionAlertData> alertDataQueue,
			int executionType) {
		super(activity);
		this.taskId = taskId;
		this.alertDataQueue = alertDataQueue;
		this.executionType = executionType;
	}

	@Override
	public void doAction() {
		synchronized (getActivity()) {
			for (Iterator<TaskGPSExecutionAlertData> alerts = alertDataQueue.iterator(); alerts.hasNext(); ) {
				if (alerts.next().getTaskId() == taskId) {
					alerts.remove();
				}
			}
		}
		TaskGPSExecutionAlertService.recordNotExecuted(taskId, executionType);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((ActivityTaskGPSExecutionAlert) getActivity()).refreshAlert();
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
