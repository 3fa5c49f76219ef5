package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.dao.GeoCoordinateCapturePolicyDAO;
import com.cyvavik.umovandroid.dao.WorkingJourneyScheduleDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy;
import com.cyvavik.umovandroid.model.WorkingJourneySchedule;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Date;
import java.util.List;

/**
 * A sync the user waits for: sends the header and the finished executions (activity historicals
 * with their answers) to the server, then the files taken in them (media historicals), stores what the server hands down and tells the listener. sync() runs on the calling thread, which must not be the UI thread.
 */
public class ForegroundSyncController {

	private static final String SYNC_PATH = "/sync";
	// Tables the sync fills; each sync replaces their rows
	private static final String[] SYNCED_TABLES = {"system_parameters", "feature_toggle", "working_journey_schedule",
			"geo_coordinate_capture_policy", "task", "activity_task", "section", "item", "field", "location", "location_field", "task_field", "custom_field",
			"custom_field_value", "task_type", "enabled_activity", "activity_type", "item_group"};

	private final Activity activity;
	// The activity, or for a background sync the application
	private final Context context;
	private final ProcessingDialog processingDialog;
	private final SyncHeader header;
	private final SyncListener listener;

	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, int stat, SyncListener listener) {
		this(activity, processingDialog, stat, listener, false);
	}

	/**
	 * The server hands down the whole data set on every sync, so forceSync changes nothing here.
	 */
	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, int stat, SyncListener listener,
			boolean forceSync) {
		this(activity, processingDialog, new SyncHeaderService(activity).createHeader(stat, true), null, listener);
	}

	/**
	 * The sync options of a login carry nothing yet, so they take no part in what is sent or stored.
	 */
	public ForegroundSyncController(Activity activity, ProcessingDialog processingDialog, SyncHeader header,
			SyncOptions syncOptions, SyncListener listener) {
		this.activity = activity;
		this.context = activity;
		this.processingDialog = processingDialog;
		this.header = header;
		this.listener = listener;
	}

	/** A sync without the user (BackgroundSyncController): no dialog, no message. */
	protected ForegroundSyncController(Context context, SyncHeader header, SyncListener listener) {
		this.activity = null;
		this.context = context;
		this.processingDialog = null;
		this.header = header;
		this.listener = listener;
	}

	/** The sync running now, which the processing dialog's back key cancels (ActionCancelSync). */
	private static volatile ForegroundSyncController runningSync;
	private volatile boolean cancelled;

	/** The running sync stores nothing of what it is handed down and ends as failed. */
	public static void cancelRunningSync() {
		ForegroundSyncController sync = runningSync;
		if (sync != null) {
			sync.cancelled = true;
		}
	}

	public static boolean isSyncRunning() {
		return runningSync != null;
	}

	/** One sync at a time: a sync waits for the one running (see UMovApplication.executeSynchronized). */
	public void sync() {
		UMovApplication.getInstance().executeSynchronized(new Runnable() {
			@Override
			public void run() {
				syncNow();
			}
		});
	}

	private void syncNow() {
		runningSync = this;
		listener.onSyncBegin();
		setDialogMode(ProcessingDialog.MODE_SENDING_DATA);

		List<ActivityHistorical> finishedActivityHistoricals = new ActivityHistoricalService(context).retrieveFinishedNotSent();
		JsonObject request = new JsonObject();
		request.add("header", new Gson().toJsonTree(header));
		request.add("historicals", toHistoricals(finishedActivityHistoricals));
		List<MessageHistorical> messageHistoricals = new MessageHistoricalService(context).retrieveNotSent();
		request.add("messageHistoricals", new Gson().toJsonTree(messageHistoricals));
		request.addProperty("dataOnlineQuery", listener.getDataOnlineQuery());
		request.add("locations", toLocations(context, new LocationService(context).retrievePending()));
		String url = new SettingsPropertiesService(context).getSettingsProperties().getServerUrl() + SYNC_PATH;
		HttpConnector connector = new HttpConnector(context);
		connector.addRequestProperty("Content-Type", "application/json; charset=utf-8");
		HttpConnectorResult httpResult = connector.connect(url, request.toString());

		SyncResponse response = parse(httpResult);
		if (response == null) {
			end(false, new SyncResult(false, LanguageService.getValue(context, "message.syncNoAnswer")), false);
		} else if (!response.isStatusOk() || response.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED) {
			// The server refused the sync: nothing to store; a device change is the caller's to ask about
			end(response.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED, response, false);
		} else if (cancelled) {
			// The server took what was sent; what it handed down is not stored
			markSent(finishedActivityHistoricals);
			end(false, new SyncResult(false, LanguageService.getValue(context, "message.syncCancelled")), false);
		} else {
			setDialogMode(ProcessingDialog.MODE_EXTRACTING_DATA);
			try {
				markSent(finishedActivityHistoricals);
				markMessageHistoricalsSent(messageHistoricals);
				new MediaHistoricalService(context).sendMedias(header.getToken());
				store(response);
				SyncCounterAndVerbasService.getInstance().incrementSyncCounter();
				if (AgentService.isAgentLogged()) {
					UMovApplication.getInstance().manageBackgroundServices();
				}
				end(true, response, false);
			} catch (RuntimeException e) {
				end(false, new SyncResult(false, LanguageService.getValue(context, "message.syncStoreError", e.getMessage())), true);
			}
		}
	}

	/**
	 * The executions as the server knows them: tasks, activities, sections, items and fields by the
	 * server's ids, each answer with its value.
	 */
	private JsonArray toHistoricals(List<ActivityHistorical> activityHistoricals) {
		JsonArray historicals = new JsonArray();
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(context);
		for (ActivityHistorical activityHistorical : activityHistoricals) {
			JsonObject historical = new JsonObject();
			historical.addProperty("taskId", new TaskDAO(context).retrieveById(activityHistorical.getTaskId()).getFirstElementFromQueryResult().getCentralId());
			historical.addProperty("activityId", new ActivityTaskDAO(context).retrieveById(activityHistorical.getActivityTaskId()).getFirstElementFromQueryResult().getCentralId());
			historical.addProperty("activityDescription", activityHistorical.getActivityTaskDescription());
			historical.addProperty("dateAndTimeStart", activityHistorical.getDateAndTimeStart());
			historical.addProperty("dateAndTimeFinish", activityHistorical.getDateAndTimeFinish());
			JsonArray answers = new JsonArray();
			for (FieldHistorical fieldHistorical : fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId(), 0, 0)) {
				JsonObject answer = new JsonObject();
				answer.addProperty("sectionId", new SectionDAO(context).retrieveById(fieldHistorical.getSectionId()).getFirstElementFromQueryResult().getCentralId());
				Item item = new ItemDAO(context).retrieveById(fieldHistorical.getItemId()).getFirstElementFromQueryResult();
				answer.addProperty("itemId", item == null ? 0 : item.getCentralId());
				answer.addProperty("fieldId", new FieldDAO(context).retrieveById(fieldHistorical.getFieldId()).getFirstElementFromQueryResult().getCentralId());
				answer.addProperty("itemDescription", fieldHistorical.getItemDescription());
				answer.addProperty("fieldDescription", fieldHistorical.getFieldDescription());
				answer.addProperty("value", fieldHistorical.getValue());
				answer.addProperty("externalValue", fieldHistorical.getExternalValue());
				answers.add(answer);
			}
			historical.add("answers", answers);
			historicals.add(historical);
		}
		return historicals;
	}

	/**
	 * Locations created or edited here, each with its custom field values; one created here has no
	 * central id.
	 */
	public static JsonArray toLocations(Context context, List<Location> locations) {
		JsonArray sent = new JsonArray();
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(context);
		for (Location location : locations) {
			JsonObject json = new Gson().toJsonTree(location).getAsJsonObject();
			json.add("customFieldValues", new Gson().toJsonTree(customFieldValueService.retrieveByEntity(location.getId())));
			sent.add(json);
		}
		return sent;
	}

	/**
	 * The server took the executions sent: they are not sent again.
	 */
	private void markSent(List<ActivityHistorical> activityHistoricals) {
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(context);
		for (ActivityHistorical activityHistorical : activityHistoricals) {
			activityHistorical.setSent(true);
			activityHistoricalService.update(activityHistorical);
		}
	}

	private void markMessageHistoricalsSent(List<MessageHistorical> messageHistoricals) {
		MessageHistoricalService messageHistoricalService = new MessageHistoricalService(context);
		for (MessageHistorical messageHistorical : messageHistoricals) {
			messageHistorical.setSent(true);
			messageHistoricalService.update(messageHistorical);
		}
	}

	private void setDialogMode(byte mode) {
		if (processingDialog != null) {
			processingDialog.setMode(mode);
		}
	}

	/**
	 * The answer, also a refusal with an error code; null when none came or it isn't a sync answer.
	 */
	private SyncResponse parse(HttpConnectorResult httpResult) {
		if (httpResult.getReceivedDataAsString() == null) {
			return null;
		}
		try {
			return new Gson().fromJson(httpResult.getReceivedDataAsString(), SyncResponse.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	private void end(boolean success, final SyncResult result, boolean isInternalError) {
		runningSync = null;
		if (!success && activity != null) {
			// A refused or failed sync is explained to the user here; the listener only reacts to it
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, null, result.getMessage(), null, true, null);
				}
			});
		}
		listener.onSyncEnd(success, result, isInternalError);
	}

	/**
	 * Replaces the synced tables with what was handed down and updates the current agent, in one
	 * transaction.
	 */
	protected void store(SyncResponse response) {
		DataBaseManager dataBaseManager = DataBaseManager.getInstance(context);
		SQLiteDatabase database = dataBaseManager.getDatabase();
		dataBaseManager.beginDatabaseTransaction();
		try {
			for (String table : SYNCED_TABLES) {
				database.delete(table, null, null);
			}
			if (response.systemParameters != null) {
				new SystemParametersDAO(context).create(response.systemParameters);
			}
			if (response.featureToggle != null) {
				new FeatureToggleDAO(context).create(response.featureToggle);
			}
			WorkingJourneyScheduleDAO workingJourneyScheduleDAO = new WorkingJourneyScheduleDAO(context);
			for (WorkingJourneySchedule schedule : response.workingJourneySchedules) {
				workingJourneyScheduleDAO.create(schedule);
			}
			GeoCoordinateCapturePolicyDAO geoCoordinateCapturePolicyDAO = new GeoCoordinateCapturePolicyDAO(context);
			for (GeoCoordinateCapturePolicy policy : response.geoCoordinateCapturePolicies) {
				policy.setCentralId(policy.getId());
				geoCoordinateCapturePolicyDAO.create(policy);
			}
			storeTasks(response);
			// Each message comes once, by the server's id; the agent deletes it
			MessageService messageService = new MessageService(context);
			for (Message message : response.messages) {
				checkCreated(messageService.create(message).isOk(), "message");
			}
			storeAll(new DAO<Location>(context, Location.class, "location"), response.locations);
			storeAll(new DAO<LocationField>(context, LocationField.class, "location_field"), response.locationFields);
			storeAll(new DAO<TaskField>(context, TaskField.class, "task_field"), response.taskFields);
			storeAll(new DAO<CustomField>(context, CustomField.class, "custom_field"), response.customFields);
			storeAll(new DAO<CustomFieldValue>(context, CustomFieldValue.class, "custom_field_value"), response.customFieldValues);
			storeAll(new DAO<TaskType>(context, TaskType.class, "task_type"), response.taskTypes);
			storeAll(new DAO<EnabledActivity>(context, EnabledActivity.class, "enabled_activity"), response.enabledActivities);
			storeAll(new DAO<ActivityType>(context, ActivityType.class, "activity_type"), response.activityTypes);
			storeAgent(response.agent);

			MobileParametersService mobileParametersService = new MobileParametersService(context);
			MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
			mobileParameters.setLastForegroundSyncDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
			if (mobileParametersService.retrieveAll().getQueryResult().isEmpty()) {
				mobileParametersService.create(mobileParameters);
			} else {
				mobileParametersService.update(mobileParameters);
			}

			dataBaseManager.setTransactionSuccessful();
		} finally {
			dataBaseManager.endDataBaseTransaction();
		}
		GuideExtractor.extract(response.guides);
	}

	/**
	 * Each row keeps the server's id, as its id and its central id, so an execution started before
	 * a sync still points to its task, sections, items and fields after it.
	 */
	private void storeTasks(SyncResponse response) {
		TaskDAO taskDAO = new TaskDAO(context);
		ActivityTaskDAO activityTaskDAO = new ActivityTaskDAO(context);
		SectionDAO sectionDAO = new SectionDAO(context);
		ItemDAO itemDAO = new ItemDAO(context);
		FieldDAO fieldDAO = new FieldDAO(context);

		for (SyncResponse.ReceivedTask task : response.tasks) {
			task.setCentralId(task.getId());
			checkCreated(taskDAO.create(task).isOk(), "task");
			for (SyncResponse.ReceivedActivityTask activityTask : task.activities) {
				activityTask.setCentralId(activityTask.getId());
				activityTask.setTaskId(task.getId());
				checkCreated(activityTaskDAO.create(activityTask).isOk(), "activity_task");
				for (SyncResponse.ReceivedSection section : activityTask.sections) {
					section.setCentralId(section.getId());
					section.setActivityTaskId(activityTask.getId());
					checkCreated(sectionDAO.create(section).isOk(), "section");
					for (Item item : section.items) {
						item.setCentralId(item.getId());
						item.setSectionId(section.getId());
						checkCreated(itemDAO.create(item).isOk(), "item");
					}
					for (ItemGroup itemGroup : section.itemGroups) {
						itemGroup.setSectionId(section.getId());
						checkCreated(new ItemGroupDAO(context).create(itemGroup).isOk(), "item_group");
					}
					for (Field field : section.fields) {
						field.setCentralId(field.getId());
						field.setSectionId(section.getId());
						checkCreated(fieldDAO.create(field).isOk(), "field");
					}
				}
			}
		}
	}

	private <T> void storeAll(DAO<T> dao, List<T> rows) {
		for (T row : rows) {
			checkCreated(dao.create(row).isOk(), dao.getTableName());
		}
	}

	private void checkCreated(boolean ok, String table) {
		if (!ok) {
			throw new IllegalStateException("Insert into " + table + " failed");
		}
	}

	/**
	 * The agent in memory carries the tokens and password of this login; the server adds who the
	 * agent is. Saved as the one agent of the device.
	 */
	private void storeAgent(Agent received) {
		AgentService agentService = new AgentService(context);
		Agent agent = agentService.getCurrentAgent();
		if (received != null) {
			agent.setWorkspace(received.getWorkspace());
			agent.setLogin(received.getLogin());
			agent.setName(received.getName());
			agent.setMemorizePassword(received.isMemorizePassword());
			agent.setLoginType(received.getLoginType());
			agent.setDenyOfflineLoginOutOfWorkingJourneySchedule(received.isDenyOfflineLoginOutOfWorkingJourneySchedule());
			agent.setPersonAttributes(received);
		}
		if (agent.getId() > 0) {
			agentService.update(agent);
		} else {
			checkCreated(agentService.create(agent).isOk(), "agent");
		}
	}
}
