package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * The task and activity being executed must still be the agent's (a sync replaces them): if not,
 * the action does not run and the agent goes back to the task list.
 */
public class TaskAndActivityAvailabilityConstraint implements ActionConstraint {

	@Override
	public ActionConstraintResult validate(LinkedAction linkedAction) {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		if (task == null || activityTask == null
				|| new TaskService(linkedAction.getActivity()).retrieveById(task.getId()).getQueryResult().isEmpty()
				|| new ActivityTaskService(linkedAction.getActivity()).retrieveById(activityTask.getId()).getQueryResult().isEmpty()) {
			ActionConstraintResult result = new ActionConstraintResult(false,
					LanguageService.getValue(linkedAction.getActivity(), "message.taskOrActivityNotAvailable"));
			result.setRedirectionAction(new ActionShowTasks(linkedAction.getActivity()));
			return result;
		}
		return new ActionConstraintResult();
	}
}
