/*
 * Resolves the task, either from the manager or by id, then resumes the current activity or lists
 * the task's visible activities for a choice. Resuming, or a pick through onSelectItemAlertList,
 * calls executeActivityTask. That method loads the sections and their fields, takes up or creates
 * the unfinished activity historical, resets the current section, item and items, starts audio
 * recording when asked, and hands on to ActionShowSections. All of this state lands in the
 * TaskExecutionManager singleton, which later actions read.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.androidservice.AudioRecordForActivityTaskService;
import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.TaskService;

import java.io.File;
import java.util.Date;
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
	/**
	 * Resolved in run and kept for executeActivityTask, which runs later when the choice comes
	 * back from the alert list.
	 */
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
			// Only the first element of the query result is used.
			task = new TaskService(getActivity()).retrieveById(taskId).getFirstElementFromQueryResult();
		}

		// Resuming needs a current activity; without one, the choice list is shown as usual.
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
		// The alert list hands back the chosen ActivityTask here, and the task resolved in run is
		// still held in the field.
		executeActivityTask((ActivityTask) object);
	}

	private void executeActivityTask(ActivityTask activityTask) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// The sections are loaded first, because the activity's fields are then retrieved from
		// this same list.
		List<Section> sections = new SectionService(getActivity()).retrieveSectionsFromActivity(activityTask, taskExecutionManager).getQueryResult();

		taskExecutionManager.setCurrentTask(task);
		taskExecutionManager.setCurrentActivityTask(activityTask);
		taskExecutionManager.setCurrentSections(sections);
		taskExecutionManager.setCurrentActivityFields(new FieldService(getActivity()).retrieveFieldsOfSections(sections));
		// An unfinished historical for this task and activity is reused when one exists; otherwise
		// a new one is created.
		ActivityHistorical activityHistorical = new ActivityHistoricalService(getActivity()).retrieveOrCreateUnfinished(task, activityTask);
		taskExecutionManager.setCurrentActivityHistorical(activityHistorical);
		// Clearing the section, item and items drops whatever an earlier execution left, so the
		// sections screen starts with nothing selected.
		taskExecutionManager.setCurrentSection(null);
		taskExecutionManager.setCurrentItem(null);
		taskExecutionManager.setItems(null);

		recordAudioIfActivityAsks(activityTask, activityHistorical);
		executeProxyAction(new ActionShowSections(getActivity()));
	}

	/**
	 * An activity that asks for it records the audio of its execution, once: a media of the
	 * execution, sent on the sync after its finalizing.
	 */
	private void recordAudioIfActivityAsks(ActivityTask activityTask, ActivityHistorical activityHistorical) {
		// Returns early when the activity allows 0 minutes of recording, or when an audio media
		// already exists for this historical. This way, entering the same execution again starts
		// no second recording.
		if (activityTask.getMaxRecordTimeForActivityTaskInMinutes() == 0 || !new MediaHistoricalDAO(getActivity())
				.retrieveByActivityHistorical(activityHistorical.getId(), MediaHistorical.TYPE_AUDIO).getQueryResult().isEmpty()) {
			return;
		}
		MediaHistorical audio = new MediaHistorical();
		audio.setActivityHistoricalId(activityHistorical.getId());
		audio.setMediaType(MediaHistorical.TYPE_AUDIO);
		// The file is placed in the app's private files directory and named after the historical
		// id; for example, id 42 gives audio_42.3gp.
		audio.setFileNameWithPath(new File(getActivity().getFilesDir(), "audio_" + activityHistorical.getId() + ".3gp").getPath());
		audio.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
		// The media row is created before the service starts, so the check above finds it on the
		// next entry.
		new MediaHistoricalService(getActivity()).create(audio);

		Intent intent = new Intent(getActivity(), AudioRecordForActivityTaskService.class);
		intent.putExtra(AudioRecordForActivityTaskService.AUDIO_FILE_NAME, audio.getFileNameWithPath());
		intent.putExtra(AudioRecordForActivityTaskService.MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, activityTask.getMaxRecordTimeForActivityTaskInMinutes());
		// ContextCompat uses startForegroundService where the platform has it and startService
		// before that.
		ContextCompat.startForegroundService(getActivity(), intent);
	}
}
