/*
 * Builds a JSON request from a sync header and the task that toTask makes, posts it to the
 * server's new-task path and reads the JSON answer. A missing body or a false statusOk ends with a
 * message. On success, a location that was still pending is marked as sent, with the central id
 * the server returned, and saved, so later tasks refer to it by id. When the answer carries a
 * public link, showing it becomes the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

/**
 * Sends the new task to the server: its location (whole, with its custom fields, when it was
 * created or edited here), dates, observation, filters, type and activities. The next sync hands
 * it down; the server's public link of the task is shown.
 */
public class ActionSendNewTaskConfirmation extends LinkedAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Appended to the configured server URL to form the address the request is posted to.
	 */
	private static final String NEW_TASK_PATH = "/newTask";

	private final LocationQueryResult locationQueryResult;
	private final List<EnabledActivity> activities;
	private final TaskType taskType;

	public ActionSendNewTaskConfirmation(Activity activity, LocationQueryResult locationQueryResult,
			List<EnabledActivity> activities, TaskType taskType) {
		super(activity);
		this.locationQueryResult = locationQueryResult;
		this.activities = activities;
		this.taskType = taskType;
	}

	@Override
	public void doAction() {
		JsonObject request = new JsonObject();
		request.add("header", new Gson().toJsonTree(new SyncHeaderService(getActivity()).createHeader(0, false)));
		request.add("task", toTask());
		HttpConnector connector = new HttpConnector(getActivity());
		connector.addRequestProperty("Content-Type", "application/json; charset=utf-8");
		HttpConnectorResult httpResult = connector.connect(
				new SettingsPropertiesService(getActivity()).getSettingsProperties().getServerUrl() + NEW_TASK_PATH, request.toString());

		// Only a null body is handled here; the parsing below expects a JSON object that holds
		// statusOk.
		if (httpResult.getReceivedDataAsString() == null) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.syncNoAnswer"));
			return;
		}
		JsonObject answer = JsonParser.parseString(httpResult.getReceivedDataAsString()).getAsJsonObject();
		// On refusal, the server's own message text is shown as it is.
		if (!answer.get("statusOk").getAsBoolean()) {
			getResult().setMessage(answer.get("message").getAsString());
			return;
		}
		Location location = locationQueryResult.getLocation();
		// The same pending flag decided in toTask whether the whole location or only its id was
		// sent, so locationId is read from the answer only in that case.
		if (location.isPending()) {
			// The server has the location now: it is not sent again
			location.setPending(false);
			location.setCentralId(answer.get("locationId").getAsLong());
			new LocationService(getActivity()).update(location);
		}
		getResult().setMessage(LanguageService.getValue(getActivity(), "screen.includeNewTask.taskSent"));
		// Optional key: without it, the action ends with the sent message alone.
		if (answer.has("publicLinkUrl")) {
			getResult().setNextAction(new ActionShowPublicLinkUrlFromTask(getActivity(), answer.get("publicLinkUrl").getAsString()));
		}
	}

	/**
	 * A pending location goes in whole, converted as the sync converts locations; otherwise only
	 * its central id goes in. startDate is always written, and endDate and observation only when
	 * present. Filters map each field id, as a string key, to its value, so field 12 with value A
	 * gives {"12":"A"}. taskTypeId is added only when there is a type, and activities is an array
	 * of ids, empty when there are none.
	 */
	private JsonObject toTask() {
		DateFormatter dateFormatter = new DateFormatter();
		Location location = locationQueryResult.getLocation();
		JsonObject task = new JsonObject();
		if (location.isPending()) {
			// toLocations takes a list, so the single location is wrapped and the first converted
			// element is taken.
			task.add("location", ForegroundSyncController.toLocations(getActivity(), Arrays.asList(location)).get(0));
		} else {
			task.addProperty("locationId", location.getCentralId());
		}
		task.addProperty("startDate", dateFormatter.convertDateAndTimeToStringInternalFormat(locationQueryResult.getStartDate()));
		if (locationQueryResult.getEndDate() != null) {
			task.addProperty("endDate", dateFormatter.convertDateAndTimeToStringInternalFormat(locationQueryResult.getEndDate()));
		}
		// isEmpty skips both a null and an empty observation.
		if (!TextUtils.isEmpty(locationQueryResult.getObservation())) {
			task.addProperty("observation", locationQueryResult.getObservation());
		}
		JsonObject filters = new JsonObject();
		for (TaskField filter : locationQueryResult.getFilters()) {
			// Two filters with the same field id write the same key, and the later value replaces
			// the earlier one.
			filters.addProperty(String.valueOf(filter.getFieldId()), filter.getValue());
		}
		task.add("filters", filters);
		if (taskType != null) {
			task.addProperty("taskTypeId", taskType.getCentralId());
		}
		JsonArray activityIds = new JsonArray();
		for (EnabledActivity activity : activities) {
			activityIds.add(activity.getId());
		}
		task.add("activities", activityIds);
		return task;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
