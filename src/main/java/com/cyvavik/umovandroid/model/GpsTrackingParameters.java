package com.cyvavik.umovandroid.model;

/**
 * How the agent's positions are tracked, from the synced system parameters.
 */
public class GpsTrackingParameters {

	private final boolean gpsTracking;
	// Milliseconds and meters between two positions
	private final long minimalTime;
	private final float minimalDistance;

	public GpsTrackingParameters(SystemParameters systemParameters) {
		gpsTracking = systemParameters.isGpsTracking();
		minimalTime = systemParameters.getGpsTrackingIntervalInSeconds() * 1000L;
		minimalDistance = systemParameters.getGpsTrackingMinimalDistanceInMeters();
	}

	public boolean thereIsGpsTrackingActivated() {
		return gpsTracking;
	}

	public long getMinimalTime() {
		return minimalTime;
	}

	public float getMinimalDistance() {
		return minimalDistance;
	}
}
