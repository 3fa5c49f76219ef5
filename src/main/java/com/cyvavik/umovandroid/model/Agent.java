package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.LoginType;

import java.io.Serializable;

/**
 * The person logged in on the app.
 */
public class Agent implements Serializable {

	private long id;
	private String workspace;
	// The user name typed on login
	private String login;
	private String name;
	// Kept for offline login
	private String password;
	private boolean memorizePassword;
	private LoginType loginType;
	private boolean denyOfflineLoginOutOfWorkingJourneySchedule;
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

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isMemorizePassword() {
		return memorizePassword;
	}

	public void setMemorizePassword(boolean memorizePassword) {
		this.memorizePassword = memorizePassword;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public boolean isDenyOfflineLoginOutOfWorkingJourneySchedule() {
		return denyOfflineLoginOutOfWorkingJourneySchedule;
	}

	public void setDenyOfflineLoginOutOfWorkingJourneySchedule(boolean denyOfflineLoginOutOfWorkingJourneySchedule) {
		this.denyOfflineLoginOutOfWorkingJourneySchedule = denyOfflineLoginOutOfWorkingJourneySchedule;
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
