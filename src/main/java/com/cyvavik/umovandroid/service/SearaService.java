package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.google.gson.JsonObject;

/**
 * Client of the customer's kit API (at the setting kitApiUrl): tells it that the kit of the
 * activity being finalized was delivered. Runs on the calling thread, which must not be the UI
 * thread.
 */
public class SearaService extends Service {

	private static final String ITEM_DELIVERED_PATH = "/v2/items/delivered";

	public SearaService(Context context) {
		super(context);
	}

	/**
	 * Marks the kit of the current activity (by the task's and activity's server ids) delivered;
	 * false when the API refuses it or can't be reached.
	 */
	public boolean updateItemWithAPIV2() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		JsonObject request = new JsonObject();
		request.addProperty("taskId", taskExecutionManager.getCurrentTask().getCentralId());
		request.addProperty("activityId", taskExecutionManager.getCurrentActivityTask().getCentralId());
		HttpConnector connector = new HttpConnector(getContext());
		connector.addRequestProperty("Content-Type", "application/json; charset=utf-8");
		String url = new SettingsPropertiesService(getContext()).getSettingsProperties().getKitApiUrl() + ITEM_DELIVERED_PATH;
		return connector.connect(url, request.toString()).getResponseCode() == 200;
	}
}
