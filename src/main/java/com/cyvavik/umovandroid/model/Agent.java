package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * The person logged in on the app.
 */
public class Agent implements Serializable {

	private long id;
	private String token;
	private String thirdPartyToken;
	// Internal date-and-time format
	private String thirdPartyTokenExpiresAt;
	// Internal date-and-time format
	private String lastDateAndTimeGeoCoordinatesCapture;
	private String lastCapturedLatitude;
	private String lastCapturedLongitude;

	public long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	public void setThirdPartyToken(String thirdPartyToken) {
		this.thirdPartyToken = thirdPartyToken;
	}

	public String getThirdPartyTokenExpiresAt() {
		return thirdPartyTokenExpiresAt;
	}

	public void setThirdPartyTokenExpiresAt(String thirdPartyTokenExpiresAt) {
		this.thirdPartyTokenExpiresAt = thirdPartyTokenExpiresAt;
	}

	public String getLastDateAndTimeGeoCoordinatesCapture() {
		return lastDateAndTimeGeoCoordinatesCapture;
	}

	public void setLastDateAndTimeGeoCoordinatesCapture(String lastDateAndTimeGeoCoordinatesCapture) {
		this.lastDateAndTimeGeoCoordinatesCapture = lastDateAndTimeGeoCoordinatesCapture;
	}

	public String getLastCapturedLatitude() {
		return lastCapturedLatitude;
	}

	public void setLastCapturedLatitude(String lastCapturedLatitude) {
		this.lastCapturedLatitude = lastCapturedLatitude;
	}

	public String getLastCapturedLongitude() {
		return lastCapturedLongitude;
	}

	public void setLastCapturedLongitude(String lastCapturedLongitude) {
		this.lastCapturedLongitude = lastCapturedLongitude;
	}
}
