/*
 * Lets a caller thread wait until a position capture ends and places the result on a
 * TaskExecutionManager. requestGeoPosition puts the dialog into GPS-capture mode and returns
 * whether the caller must wait. Each outcome callback sets the dialog back to processing mode and
 * calls notify on this instance; success also stores the location as the section fields'
 * coordinates.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class SectionFieldsGeoPositionRequester extends GeoPositionRequester {

	private final TaskExecutionManager taskExecutionManager;
	/**
	 * Holds the return value of the latest requestGeoPosition call; on a cache hit,
	 * onGetGeoCoordinates runs before this is assigned, so no notify is sent for that result.
	 */
	private boolean blockingThread;
	private ProcessingDialog processingDialog;

	public SectionFieldsGeoPositionRequester(Context context, TaskExecutionManager taskExecutionManager) {
		super(context);
		this.taskExecutionManager = taskExecutionManager;
	}

	/**
	 * A waiting caller must wait on this same object's monitor to receive the notify.
	 */
	private void notifyBlockedThread() {
		if (blockingThread) {
			synchronized (this) {
				this.notify();
			}
		}
	}

	private void setProcessingDialogAsProcessingMode() {
		if (this.processingDialog != null) {
			this.processingDialog.setMode(ProcessingDialog.MODE_PROCESSING);
		}
	}

	public void clearCurrentSectionFieldsGeoCoordinates() {
		this.taskExecutionManager.setSectionFieldsGeoCoordinates(null);
	}

	public TaskExecutionManager getTaskExecutionManager() {
		return this.taskExecutionManager;
	}

	public void onCanceled() {
		setProcessingDialogAsProcessingMode();
		notifyBlockedThread();
	}

	/**
	 * A mock location is passed on as a normal result, labelled with its own provider text.
	 */
	public void onCaptureUsingMockLocation(Location location) {
		onGetGeoCoordinates(location, "Fake GPS", hasGPS(), isGPSEnabled(), (isNetworkEnabled()), "", Math.round(location.getAccuracy()));
	}

	/**
	 * On failure the section coordinates keep their previous value;
	 * clearCurrentSectionFieldsGeoCoordinates resets them to null.
	 */
	protected void onFail(String message, Throwable exception) {
		setProcessingDialogAsProcessingMode();
		notifyBlockedThread();
	}

	protected void onGetGeoCoordinates(Location location, String provider, Integer hasGPS, Integer isGPSEnabled, Integer isNetworkEnabled, String errorMessage, long accuracy) {
		setProcessingDialogAsProcessingMode();
		this.taskExecutionManager.setSectionFieldsGeoCoordinates(location);
		notifyBlockedThread();
	}

	protected void onStartRequest() {
	}

	/**
	 * Returns true when the capture is still pending and the caller should wait to be notified.
	 */
	public boolean requestGeoPosition(ProcessingDialog processingDialog) {
		// A null dialog keeps any dialog stored by an earlier call, which the callbacks will then
		// update.
		if (processingDialog != null) {
			this.processingDialog = processingDialog;
			this.processingDialog.setMode(ProcessingDialog.MODE_GPS_CAPTURE_IN_PROGRESS);
		}

		this.blockingThread = super.loadGeoCoordinatesFromGooglePlayServicesOrNative();

		return this.blockingThread;
	}
}
