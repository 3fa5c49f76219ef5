/*
 * Receives position updates from the location manager and posts each one as JSON to the server's
 * GPS tracking path, tagged with the current agent's token. startUpdates registers this object as
 * the listener and removeUpdates unregisters it. Updates arrive on the main thread, so
 * onLocationChanged hands each send to UMovUtils.runAsynchronously instead of calling the network
 * there.
 */
package com.cyvavik.umovandroid.service.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Tracks the device's position with the location manager and sends each position it is given to
 * the server, for the logged agent.
 */
public class GpsTrackingProvider implements LocationListener {

	private static final String GPS_TRACKING_PATH = "/gpsTracking";

	private final Context context;
	private final LocationManager locationManager;

	public GpsTrackingProvider(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The positions come on the main thread, from the provider that gives the finest fix. */
	@SuppressLint("MissingPermission")
	public void startUpdates(GpsTrackingParameters gpsTrackingParameters) {
		String provider = new GPSUtils(context, locationManager).getBestProviderForHighAccuracy();
		// If no provider fits high accuracy, no updates are requested and tracking stays off
		// without any error.
		if (provider != null) {
			// The location manager reads the minimal time in milliseconds and the minimal distance
			// in meters, both taken from the synced parameters.
			locationManager.requestLocationUpdates(provider, gpsTrackingParameters.getMinimalTime(),
					gpsTrackingParameters.getMinimalDistance(), this, Looper.getMainLooper());
		}
	}

	public void removeUpdates() {
		// Unregisters this listener, which ends the request made in startUpdates.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		new UMovUtils(context).runAsynchronously(new Runnable() {
			@Override
			public void run() {
				sendPosition(location);
			}
		});
	}

	private void sendPosition(Location location) {
		JsonObject position = new JsonObject();
		position.addProperty("token", new AgentService(context).getCurrentAgent().getToken());
		position.addProperty("latitude", location.getLatitude());
		position.addProperty("longitude", location.getLongitude());
		position.addProperty("accuracy", location.getAccuracy());
		// Uses the fix's own time rather than the time of sending, so a delayed send still carries
		// the moment the position was taken.
		position.addProperty("dateAndTime", new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date(location.getTime())));
		HttpConnector connector = new HttpConnector(context);
		connector.addRequestProperty("Content-Type", "application/json; charset=utf-8");
		// The connection result is not checked, so each position is posted once and not kept for
		// another attempt.
		connector.connect(new SettingsPropertiesService(context).getSettingsProperties().getServerUrl() + GPS_TRACKING_PATH, position.toString());
	}
}
