package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

/**
 * Executes a task: the agent chooses one of its activities (chosen at once when it has one), whose
 * execution (activity historical) is taken up or started, and its sections and conference open.
 */
public class ActionExecuteTask extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	// 0: the task being executed
	private final long taskId;
	// Back to the activity being executed, without choosing
	private final boolean backToCurrentActivity;
	private Task task;

	public ActionExecuteTask(Activity activity, long taskId, boolean backToCurrentActivity) {
		super(activity, true);
		this.taskId = taskId;
		this.backToCurrentActivity = backToCurrentActivity;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		if (taskId == 0) {
			task = taskExecutionManager.getCurrentTask();
		} else {
			task = new TaskService(getActivity()).retrieveById(taskId).getFirstElementFromQueryResult();
		}

		if (backToCurrentActivity && taskExecutionManager.getCurrentActivityTask() != null) {
			executeActivityTask(taskExecutionManager.getCurrentActivityTask());
			return;
		}

		List<ActivityTask> activities = new ActivityTaskService(getActivity()).retrieveVisibleActivitiesOfTask(task);
		if (activities.isEmpty()) {
			showMessage(LanguageService.getValue(getActivity(), "message.taskWithoutActivities"));
		} else {
			showAlertList(activities, LanguageService.getValue(getActivity(), "task.chooseActivity"), false, true);
		}
	}

	@Override
	protected void onSelectItemAlertList(Object object, int position) {
		executeActivityTask((ActivityTask) object);
	}

	private void executeActivityTask(ActivityTask activityTask) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		List<Section> sections = new SectionService(getActivity()).retrieveSectionsFromActivity(activityTask, taskExecutionManager).getQueryResult();

		taskExecutionManager.setCurrentTask(task);
		taskExecutionManager.setCurrentActivityTask(activityTask);
		taskExecutionManager.setCurrentSections(sections);
		taskExecutionManager.setCurrentActivityFields(new FieldService(getActivity()).retrieveFieldsOfSections(sections));
		taskExecutionManager.setCurrentActivityHistorical(new ActivityHistoricalService(getActivity()).retrieveOrCreateUnfinished(task, activityTask));
		taskExecutionManager.setCurrentSection(null);
		taskExecutionManager.setCurrentItem(null);
		taskExecutionManager.setItems(null);

		executeProxyAction(new ActionShowSections(getActivity()));
	}
}
