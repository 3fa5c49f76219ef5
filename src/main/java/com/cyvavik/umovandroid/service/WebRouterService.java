package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The web router's access code, the tasks it routes and the data handed to its page.
 */
public class WebRouterService extends Service {

	public WebRouterService(Context context) {
		super(context);
	}

	/** The code, or null when the server did not grant one. */
	public String getAuthorizationCodeForWebRouterModule() {
		return new AuthService(getContext()).getAuthorizationCodeForModule("webRouter");
	}

	/**
	 * With radius routing and a position ("latitude,longitude"), only the tasks within the radius of
	 * it; otherwise all of them.
	 */
	public List<WebRouterSchedule> filterList(String currentGeoCoordinate, List<WebRouterSchedule> schedules) {
		double radiusKm = new SystemParametersService(getContext()).getSystemParameters().getRadiusKmForRouting();
		if (TextUtils.isEmpty(currentGeoCoordinate) || !new SystemParametersService(getContext()).getSystemParameters().isShouldDoRoutingWithRadius()) {
			return schedules;
		}
		String[] current = currentGeoCoordinate.split(",");
		List<WebRouterSchedule> filtered = new ArrayList<WebRouterSchedule>();
		for (WebRouterSchedule schedule : schedules) {
			if (TextUtils.isEmpty(schedule.getGeoCoordinate())) {
				continue;
			}
			String[] position = schedule.getGeoCoordinate().split(",");
			float[] distance = new float[1];
			Location.distanceBetween(Double.parseDouble(current[0]), Double.parseDouble(current[1]), Double.parseDouble(position[0].trim()),
					Double.parseDouble(position[1].trim()), distance);
			if (distance[0] <= radiusKm * 1000) {
				filtered.add(schedule);
			}
		}
		return filtered;
	}

	/** {"currentGeoCoordinate": "...", "schedules": [...]}, a JavaScript expression for the page. */
	public String serializeWebRouterDataToJson(List<WebRouterSchedule> schedules, String currentGeoCoordinate) {
		JsonObject data = new JsonObject();
		data.addProperty("currentGeoCoordinate", currentGeoCoordinate);
		data.add("schedules", new Gson().toJsonTree(schedules));
		return data.toString();
	}
}
