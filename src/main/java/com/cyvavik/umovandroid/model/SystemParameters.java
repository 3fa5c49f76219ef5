package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.GPSProviderType;

import java.io.Serializable;

/**
 * Workspace settings received on sync (one row).
 */
public class SystemParameters implements Serializable {

	// Values of authenticationTypes: how the login screen checks the agent
	public static final int AUTHENTICATION_TYPE_OFFLINE = 1;
	public static final int AUTHENTICATION_TYPE_ONLINE = 2;
	public static final int AUTHENTICATION_TYPE_ONLINE_FORCED = 3;
	public static final int AUTO_LOGIN_AUTHENTICATION_TYPE_PRIMARY = AUTHENTICATION_TYPE_OFFLINE;
	public static final int AUTO_LOGIN_AUTHENTICATION_TYPE_SECONDARY = AUTHENTICATION_TYPE_ONLINE;

	private long id;
	private String minimalVersion;
	private String locale;
	// The app's name for the workspace, the title of the PDF summary
	private String applicationDescription;
	private boolean automaticDateTimeSettings;
	// Megabytes
	private long availableSpaceInSdCard;
	private boolean usesSmallSizeForIconDownloads;
	private String urlLocationImageDefault;
	private String urlSectionImageDefault;
	private String urlItemImageDefault;
	// The item a section without items is answered for
	private long defaultItemId;
	private int gpsExecutionCaptureAccuracy;
	// Seconds
	private int timeOutGps;
	private int lastGeoCoordinatesTimeToLiveInMinutes;
	private GPSProviderType gpsProviderType;
	private boolean mustSyncOnFirstDayOperation;
	// Daily interval "HH:mm" in which the app can't be used; empty means none
	private String downtimeStartTime;
	private String downtimeEndTime;
	// One of the authentication type constants above; 0 before the first sync
	private int authenticationTypes;
	// Size of the photos of the photo step: 1 small, 2 medium, 3 big, 4 original
	private int imageSize = 2;
	// Background sync: the period of receiving and the intervals of sending, in minutes
	private boolean hasAutomaticBackgroundSync;
	private int automaticSyncPeriod;
	private int sendBackgroundDataDefaultInterval;
	private int sendBackgroundDataIntervalAfterFirstSyncCommunicationError;
	private int sendBackgroundDataIntervalAfterSecondSyncCommunicationError;
	// GPS tracking: the time (seconds) and distance (meters) between the positions sent
	private boolean gpsTracking;
	private int gpsTrackingIntervalInSeconds;
	private int gpsTrackingMinimalDistanceInMeters;
	// The options of a task's menu, and the menu of the task's data
	private boolean groupsTasksByActivityType;
	private boolean showMapOptionInTask;
	private boolean showHeaderDataLocationAndTask;
	private boolean showAnaliticalQueryOptionInTask;
	private boolean showQueriesButton;
	// Locations: the agent may edit them, or create one for a new task
	private boolean canEditLocation;
	private boolean canCreateLocation;
	// A new task: its start is not filled with now; its end date is asked
	private boolean disableShowInitialDateWhenCreateNewTask;
	private boolean showEndDateInCreateTask;

	public long getId() {
		return id;
	}

	public String getMinimalVersion() {
		return minimalVersion;
	}

	public void setMinimalVersion(String minimalVersion) {
		this.minimalVersion = minimalVersion;
	}

	public String getLocale() {
		return locale;
	}

	public boolean isAutomaticDateTimeSettings() {
		return automaticDateTimeSettings;
	}

	public long getAvailableSpaceInSdCard() {
		return availableSpaceInSdCard;
	}

	public boolean isUsesSmallSizeForIconDownloads() {
		return usesSmallSizeForIconDownloads;
	}

	public String getUrlLocationImageDefault() {
		return urlLocationImageDefault;
	}

	public String getUrlSectionImageDefault() {
		return urlSectionImageDefault;
	}

	public String getUrlItemImageDefault() {
		return urlItemImageDefault;
	}

	public String getApplicationDescription() {
		return applicationDescription;
	}

	public long getDefaultItemId() {
		return defaultItemId;
	}

	public int getGpsExecutionCaptureAccuracy() {
		return gpsExecutionCaptureAccuracy;
	}

	public int getTimeOutGps() {
		return timeOutGps;
	}

	public int getLastGeoCoordinatesTimeToLiveInMinutes() {
		return lastGeoCoordinatesTimeToLiveInMinutes;
	}

	public GPSProviderType getGpsProviderType() {
		return gpsProviderType;
	}

	public boolean isMustSyncOnFirstDayOperation() {
		return mustSyncOnFirstDayOperation;
	}

	public void setMustSyncOnFirstDayOperation(boolean mustSyncOnFirstDayOperation) {
		this.mustSyncOnFirstDayOperation = mustSyncOnFirstDayOperation;
	}

	public String getDowntimeStartTime() {
		return downtimeStartTime;
	}

	public void setDowntimeStartTime(String downtimeStartTime) {
		this.downtimeStartTime = downtimeStartTime;
	}

	public String getDowntimeEndTime() {
		return downtimeEndTime;
	}

	public void setDowntimeEndTime(String downtimeEndTime) {
		this.downtimeEndTime = downtimeEndTime;
	}

	public int getAuthenticationTypes() {
		return authenticationTypes;
	}

	public int getImageSize() {
		return imageSize;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public boolean hasAutomaticBackgroundSync() {
		return hasAutomaticBackgroundSync;
	}

	public int getAutomaticSyncPeriod() {
		return automaticSyncPeriod;
	}

	public int getSendBackgroundDataDefaultInterval() {
		return sendBackgroundDataDefaultInterval;
	}

	public int getSendBackgroundDataIntervalAfterFirstSyncCommunicationError() {
		return sendBackgroundDataIntervalAfterFirstSyncCommunicationError;
	}

	public int getSendBackgroundDataIntervalAfterSecondSyncCommunicationError() {
		return sendBackgroundDataIntervalAfterSecondSyncCommunicationError;
	}

	public boolean isGpsTracking() {
		return gpsTracking;
	}

	public int getGpsTrackingIntervalInSeconds() {
		return gpsTrackingIntervalInSeconds;
	}

	public int getGpsTrackingMinimalDistanceInMeters() {
		return gpsTrackingMinimalDistanceInMeters;
	}

	public boolean isGroupsTasksByActivityType() {
		return groupsTasksByActivityType;
	}

	public boolean isShowMapOptionInTask() {
		return showMapOptionInTask;
	}

	public boolean isShowHeaderDataLocationAndTask() {
		return showHeaderDataLocationAndTask;
	}

	public boolean isShowAnaliticalQueryOptionInTask() {
		return showAnaliticalQueryOptionInTask;
	}

	public boolean isShowQueriesButton() {
		return showQueriesButton;
	}

	public boolean canEditLocation() {
		return canEditLocation;
	}

	public boolean canCreateLocation() {
		return canCreateLocation;
	}

	public boolean isDisableShowInitialDateWhenCreateNewTask() {
		return disableShowInitialDateWhenCreateNewTask;
	}

	public boolean isShowEndDateInCreateTask() {
		return showEndDateInCreateTask;
	}
}
