/*
 * Holds the logged-in agent's login data, session tokens and last captured position, alongside the
 * person attributes the server describes the agent with. The login data is set field by field
 * through setters. The person attributes have only getters and are filled together by
 * setPersonAttributes from an Agent built from the server's reply. That copy leaves the workspace,
 * login, password, login settings, tokens, coordinates, local id and appVersion as they were, so
 * refreshing the person data keeps the session intact.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.LoginType;

import java.io.Serializable;

/**
 * The person logged in on the app.
 */
public class Agent implements Serializable {

	/**
	 * The local id has only a getter, and setPersonAttributes leaves it untouched, so it stays
	 * apart from centralId.
	 */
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
	/**
	 * The latitude and longitude have their own setters, apart from the capture time above, so a
	 * caller recording a new position sets all three.
	 */
	private String lastCapturedLatitude;
	private String lastCapturedLongitude;
	// Not received on sync in this build (no column): empty
	private String customField1;
	private String customField2;
	private String customField3;
	private String customField4;
	private String customField5;
	private String customField6;
	private String customField7;
	private String customField8;
	private String customField9;
	private String customField10;
	/**
	 * The app version has no setter, and setPersonAttributes skips it, so it keeps whatever value
	 * the object was built with.
	 */
	private String appVersion;
	private String email;
	private String alternativeIdentifier;
	/**
	 * The cellphone and the landline each come as three strings (cellphoneIDD, cellphoneDDD and
	 * cellphone; idd, ddd and phone), and setPersonAttributes replaces all six together.
	 */
	private String cellphoneIDD;
	private String cellphoneDDD;
	private String cellphone;
	private String idd;
	private String ddd;
	private String phone;
	private String lastDateSituation;
	private String lastHourSituation;
	private String addressGeocoordinate;
	private String urlImageAgent;
	private boolean activeToWork;
	/**
	 * The server's id of the agent has no setter; within this class only setPersonAttributes
	 * assigns it.
	 */
	private long centralId;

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

	public String getCustomField1() {
		return customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public String getCustomField6() {
		return customField6;
	}

	public String getCustomField7() {
		return customField7;
	}

	public String getCustomField8() {
		return customField8;
	}

	public String getCustomField9() {
		return customField9;
	}

	public String getCustomField10() {
		return customField10;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getEmail() {
		return email;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public String getCellphoneIDD() {
		return cellphoneIDD;
	}

	public String getCellphoneDDD() {
		return cellphoneDDD;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getIdd() {
		return idd;
	}

	public String getDdd() {
		return ddd;
	}

	public String getPhone() {
		return phone;
	}

	public String getLastDateSituation() {
		return lastDateSituation;
	}

	public String getLastHourSituation() {
		return lastHourSituation;
	}

	public String getAddressGeocoordinate() {
		return addressGeocoordinate;
	}

	public String getUrlImageAgent() {
		return urlImageAgent;
	}

	public boolean isActiveToWork() {
		return activeToWork;
	}

	public long getCentralId() {
		return centralId;
	}

	/**
	 * Who the agent is, as the server sent it: what the person expressions read but the app version.
	 * The server's id is the agent's central id, as with the rows of the sync.
	 */
	public void setPersonAttributes(Agent received) {
		// Each value is copied as it is, nulls included, so an attribute absent from the received
		// agent clears the stored one rather than keeping it.
		customField1 = received.customField1;
		customField2 = received.customField2;
		customField3 = received.customField3;
		customField4 = received.customField4;
		customField5 = received.customField5;
		customField6 = received.customField6;
		customField7 = received.customField7;
		customField8 = received.customField8;
		customField9 = received.customField9;
		customField10 = received.customField10;
		email = received.email;
		alternativeIdentifier = received.alternativeIdentifier;
		cellphoneIDD = received.cellphoneIDD;
		cellphoneDDD = received.cellphoneDDD;
		cellphone = received.cellphone;
		idd = received.idd;
		ddd = received.ddd;
		phone = received.phone;
		lastDateSituation = received.lastDateSituation;
		lastHourSituation = received.lastHourSituation;
		addressGeocoordinate = received.addressGeocoordinate;
		urlImageAgent = received.urlImageAgent;
		activeToWork = received.activeToWork;
		// This reads received.id, not received.centralId, because the received object carries the
		// server's id in its id field; this object's own id is not changed.
		centralId = received.id;
	}

	/** The login and the workspace, in that order. */
	public String[] getLoginAndWorkspace() {
		// Each call builds a new array, with index 0 holding the login and index 1 the workspace;
		// either entry is null if its setter was never called.
		return new String[]{login, workspace};
	}
}
