/*
 * Captures one geographic position for a subclass: from the agent's last stored coordinates while
 * they are still fresh, from a Google Play Services provider, or from Android's LocationManager.
 * loadGeoCoordinatesFromGooglePlayServicesOrNative is the entry point. The native path runs
 * requestGeoPosition, which picks a provider through defineProviderFromSystemParameters and
 * setProvider, then startRequestWithCurrentProvider on the main looper, and ends when the listener
 * or the timeout timer calls finish. finish reports through the abstract callbacks at most once
 * per request. The flags requestStarted, requestOngoing, canceled, retrying and highAccuracy are
 * shared by all paths; retrying lets a failure on one path switch to the other path once when the
 * feature toggle allows it.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.googlePlayServices.GpsExecutionGooglePlayServicesProvider;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GeoPositionRequester {

	/**
	 * Set once in requestGeoPosition and never reset, so an instance starts at most one native
	 * request; later calls, including a retry coming from the Play Services path, are ignored.
	 */
	private boolean requestStarted = false;

	protected boolean canceled = false;
	private LocationManager locationManager;
	private Timer timeOutTimer;
	private LocationListener locationListener;
	private int timeOutMillis;
	/**
	 * True from the start of the native request until finish clears it; finish does nothing while
	 * it is false, which is what keeps results from being reported twice.
	 */
	private boolean requestOngoing = false;
	/**
	 * Marks that a switch to the other capture path is under way, so a second failure ends in
	 * onFail instead of switching back again.
	 */
	private boolean retrying;
	protected final Context context;
	private final PhoneParametersService phoneParametersService;
	protected SystemParameters systemParameters;
	protected String provider;
	/**
	 * Set by enableHighAccuracy before the request starts; the first attempt then uses the best
	 * high-accuracy provider, and timeOut clears it to fall back to the provider chosen from
	 * system parameters.
	 */
	private boolean highAccuracy;

	private final AgentService agentService;
	private final FeatureToggle featureToggle;

	protected final GPSUtils gpsUtils;

	private final UMovUtils umovUtils;

	public GeoPositionRequester(Context context) {
		this.context = context;
		this.phoneParametersService = new PhoneParametersService(this.context);
		this.systemParameters = new SystemParametersService(this.context).getSystemParameters();
		this.agentService = new AgentService(this.context);
		this.gpsUtils = new GPSUtils(this.context);
		this.umovUtils = new UMovUtils(this.context);

		FeatureToggleService featureToggleService = new FeatureToggleService(context);
		this.featureToggle = featureToggleService.getFeatureToggle();
	}

	/**
	 * An accuracy setting of 0 selects a single provider; any other value asks for both, and
	 * setProvider narrows that to whichever providers are actually enabled.
	 */
	private void defineProviderFromSystemParameters() {
		if (this.systemParameters.getGpsExecutionCaptureAccuracy() == 0) {
			// Use the single best provider for high accuracy
			GPSUtils secondGPSUtilsObject = new GPSUtils(context, locationManager);
			setProvider(secondGPSUtilsObject.getBestProviderForHighAccuracy());
		} else { // request from both GPS and network
			setProvider("BOTH_PROVIDER");
		}
	}

	/**
	 * Stops the timer and the listener updates before reporting, so no late fix or timeout can
	 * follow the result; the call from cancel passes an empty Location, which is never reported
	 * because canceled is already set.
	 */
	private synchronized void finish(Location location, final String provider, Integer hasGPS, Integer isGPSEnabled, Integer isNetworkEnabled, String errorMessage, long accuracy) {

		if (requestOngoing) {
			requestOngoing = false;

			if (timeOutTimer != null) {
				timeOutTimer.cancel();
			}

			try {
				locationManager.removeUpdates(locationListener);
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			// A fix with either coordinate exactly 0 counts as no fix and goes to the failure
			// branch.
			boolean hasLatAndLong = (location.getLatitude() != 0) && (location.getLongitude() != 0);

			if (!canceled) {
				if (hasLatAndLong) {

					if (gpsUtils.isUsingMockLocation(location)) {
						onCaptureUsingMockLocation(location);
					} else {

						// Stores the accepted fix on the agent in the background;
						// getGeoCoordinatesFromCache reads it back on later requests.
						umovUtils.runAsynchronously(() -> {
							this.agentService.updateLastCapturedGeoCoordinatesOnAgent(location, gpsUtils);
						});

						onGetGeoCoordinates(location, provider, hasGPS, isGPSEnabled, isNetworkEnabled, errorMessage, accuracy);
					}

				} else {
					// The timeout path always passes its own message; the other callers pass an
					// empty string and get this generic text.
					if (errorMessage.isEmpty()) {
						errorMessage = LanguageService.getValue(this.context, "geoCoordinate.cantCaptureWithoutTime");
					}
					onFail(errorMessage, null);
				}
			}

		}
	}

	private void finishByTimeOut() {
		// The timeout in milliseconds is passed as an argument to the message text; the empty
		// Location sends finish down the failure branch.
		finish(new Location(""), "", hasGPS(), isGPSEnabled(), isNetworkEnabled(), LanguageService.getValue(this.context, "geoCoordinate.cantCapture", this.timeOutMillis), 0);
	}

	/**
	 * Returns null once the last capture is older than the configured time to live in minutes;
	 * otherwise it builds a Location with only latitude and longitude, so its accuracy reads 0 and
	 * its provider is empty.
	 */
	private Location getGeoCoordinatesFromCache() {

		Agent agent = agentService.getCurrentAgent();

		if (this.umovUtils.isExpiredDateAndTime(agent.getLastDateAndTimeGeoCoordinatesCapture(), systemParameters.getLastGeoCoordinatesTimeToLiveInMinutes())) {
			return null;
		} else {
			Location location = new Location("");
			// Double.parseDouble throws if the stored value is null or not numeric.
			location.setLatitude(Double.parseDouble(agent.getLastCapturedLatitude()));
			location.setLongitude(Double.parseDouble(agent.getLastCapturedLongitude()));

			return location;
		}
	}

	private boolean isGpsEnable() {
		return (this.phoneParametersService.hasGPS() && this.phoneParametersService.isGPSEnabled());
	}

	private boolean isNetworkEnable() {
		return this.phoneParametersService.isNetworkEnabled();
	}

	private void loadGeoCoordinatesFromGooglePlayServices() {

		GpsExecutionGooglePlayServicesProvider gpsExecutionProvider = new GpsExecutionGooglePlayServicesProvider(context, new GeoCoordinateCaptureCallback() {
			// This success path bypasses finish(), so it does not touch requestOngoing and does
			// not refresh the agent cache. After cancel() it reports nothing.
			public void onCaptureSuccess(Location location) {
				if (!canceled)
					onGetGeoCoordinates(location, "Google Play Services", hasGPS(), isGPSEnabled(), (isNetworkEnabled()), "", Math.round(location.getAccuracy()));
			}

			public void onCaptureError() {

				// Fails if this is already a retry or the toggle forbids retrying; otherwise it
				// tries the native API once.
				if ((retrying) || (!featureToggle.isMustRetryGetGeoCoordinatesWithAnotherProvider())) {
					retrying = false;
					onFail("", null);
				} else {
					retrying = true;
					// If a native request was already started on this instance, requestGeoPosition
					// ignores this call and no further result arrives.
					loadGeoCoordinatesFromNativeGPSApi();
				}
			}

			@Override
			public void onCaptureOutOfPrecision(Location location) {
				onFail("", null);
			}

			public void onDeniedPermission(String message) {
				onFail(message, null);
			}

			public void onCaptureProgress() {
			}

			public void onCaptureUsingMockLocation(Location location) {
				GeoPositionRequester.this.onCaptureUsingMockLocation(location);
			}

			public void flowOnCaptureFail(String message) {
				onFail("", null);
			}
		}, this.gpsUtils);
		gpsExecutionProvider.loadGeoCoordinates();
	}

	private void loadGeoCoordinatesFromNativeGPSApi() {
		// The setting is in seconds, so 30 becomes 30000 ms; 0 or a negative value means
		// startTimeOutCounter schedules no timer.
		int timeOutMillisLocal = this.systemParameters.getTimeOutGps() * 1000;

		LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
		requestGeoPosition(locationManager, timeOutMillisLocal);
	}

	/**
	 * requestLocationUpdates without a Looper argument delivers on the calling thread's Looper, so
	 * starts are posted to the main thread, including restarts from the timer thread.
	 */
	private void postRequestAtMainLooper() {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				startRequestWithCurrentProvider();
			}
		});

	}

	private synchronized void requestGeoPosition(final LocationManager locationManager, int timeOutMillis) {

		if (!requestStarted) {
			requestStarted = true;
			requestOngoing = true;

			this.timeOutMillis = timeOutMillis;

			// Must be assigned before defineProviderFromSystemParameters, because setProvider
			// queries this field.
			this.locationManager = locationManager;

			defineProviderFromSystemParameters();

			locationListener = new LocationListener() {

				public synchronized void onLocationChanged(Location location) {

					// A nonzero fix finishes successfully. A zero fix either finishes as a failure
					// or hands over once to Play Services, falling back to failure when Play
					// Services is unavailable.
					if ((location.getLatitude() != 0) && (location.getLongitude() != 0)) {
						finish(location, location.getProvider(), hasGPS(), isGPSEnabled(), (isNetworkEnabled()), "", Math.round(location.getAccuracy()));
					} else {
						if ((retrying) || (!featureToggle.isMustRetryGetGeoCoordinatesWithAnotherProvider())) {
							retrying = false;
							finish(location, location.getProvider(), hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(location.getAccuracy()));
						} else {
							retrying = true;

							if (gpsUtils.isGooglePlayServicesAvailable()) {
								loadGeoCoordinatesFromGooglePlayServices();
							} else {
								retrying = false;
								finish(location, location.getProvider(), hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(location.getAccuracy()));
							}
						}
					}
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {

				}

				public void onProviderEnabled(String provider) {

				}

				public void onProviderDisabled(String provider) {

				}

			};

			// Already on the main thread, the request starts immediately; from any other thread it
			// is posted.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				startRequestWithCurrentProvider();
			} else {
				postRequestAtMainLooper();
			}
		}
	}

	/**
	 * An empty name gives null. Example: with both requested, if GPS passes both checks but
	 * network does not, the result is GPS_PROVIDER; if neither passes, the result is null, which
	 * startRequestWithCurrentProvider reports as a no-provider failure.
	 */
	private void setProvider(String providerName) {

		if (TextUtils.isEmpty(providerName)) {
			provider = null;
		} else {

			if (providerName.equalsIgnoreCase("BOTH_PROVIDER")) {
				boolean gpsEnabled = isGpsEnable();
				if (gpsEnabled) {
					// A provider counts only when both the phone parameters and LocationManager
					// report it enabled.
					gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				}

				boolean networkEnabled = isNetworkEnable();
				if (networkEnabled) {
					networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				}

				if (gpsEnabled && networkEnabled) {
					this.provider = "BOTH_PROVIDER";
				} else {
					if (gpsEnabled) {
						provider = LocationManager.GPS_PROVIDER;
					} else {
						if (networkEnabled)
							provider = LocationManager.NETWORK_PROVIDER;
						else
							provider = null;
					}

				}

			} else if (locationManager.isProviderEnabled(providerName)) {
				this.provider = providerName;
			} else {
				provider = null;
			}

		}
	}

	/**
	 * In high-accuracy mode the provider is chosen fresh and onStartRequest is not called;
	 * otherwise the provider chosen earlier is used.
	 */
	private void startRequestWithCurrentProvider() {

		if (highAccuracy) {
			GPSUtils secondGPSUtilsObject = new GPSUtils(context, locationManager);

			String providerName = secondGPSUtilsObject.getBestProviderForHighAccuracy();

			if (TextUtils.isEmpty(providerName)) {
				// With no usable provider, this fails at once with the device flags and no timer
				// is started.
				finish(new Location(""), "", this.phoneParametersService.hasGPS() ? 1 : 0, this.phoneParametersService.isGPSEnabled() ? 1 : 0, (this.phoneParametersService.isNetworkEnabled()) ? 1 : 0, LanguageService.getValue(this.context, "geoCoordinate.noProviderError"), 0);
			} else if (!canceled) {
				try {
					locationManager.requestLocationUpdates(providerName, 0, 0, locationListener);
				} catch (SecurityException e) {
					e.printStackTrace();
				}

				startTimeOutCounter();
			}
		} else {

			if (this.provider == null) {
				finish(new Location(""), "", this.phoneParametersService.hasGPS() ? 1 : 0, this.phoneParametersService.isGPSEnabled() ? 1 : 0, (this.phoneParametersService.isNetworkEnabled()) ? 1 : 0, LanguageService.getValue(this.context, "geoCoordinate.noProviderError"), 0);
			} else {
				if (!canceled) {
					onStartRequest();

					if (provider.equalsIgnoreCase("BOTH_PROVIDER")) {

						try {
							// Both providers share one listener; the first nonzero fix from either
							// ends the request, because finish runs only once.
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
							locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					} else {
						try {
							locationManager.requestLocationUpdates(this.provider, 0, 0, locationListener);
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					}

					startTimeOutCounter();
				}
			}
		}
	}

	/**
	 * The Timer runs timeOut on its own thread, which is why timeOut restarts requests through the
	 * main looper.
	 */
	private void startTimeOutCounter() {

		if (timeOutMillis > 0) {

			TimerTask timerTask = new TimerTask() {
				public void run() {
					timeOut();
				}
			};

			timeOutTimer = new Timer();
			timeOutTimer.schedule(timerTask, timeOutMillis);
		}

	}

	/**
	 * Each restart goes through startRequestWithCurrentProvider and arms a new timer with the same
	 * length. Example with 30 s: high accuracy for 30 s, then the configured provider for 30 s,
	 * then possibly network for another 30 s, then failure.
	 */
	private synchronized void timeOut() {

		try {
			locationManager.removeUpdates(locationListener);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		if (highAccuracy) {
			highAccuracy = false;

			defineProviderFromSystemParameters();

			postRequestAtMainLooper();
		} else {

			if (this.systemParameters.getGpsProviderType() == GPSProviderType.GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK) {
				// Fall back from GPS to network when GPS timed out
				if ((provider != null) && (provider.equals(LocationManager.GPS_PROVIDER)) && ((this.phoneParametersService.isNetworkEnabled()))) {
					// setProvider checks that network is enabled in LocationManager; if it is not,
					// the provider becomes null and the restart fails with the no-provider
					// message.
					setProvider(LocationManager.NETWORK_PROVIDER);

					postRequestAtMainLooper();
				} else {
					finishByTimeOut();
				}
			} else {
				finishByTimeOut();
			}
		}
	}

	public abstract boolean requestGeoPosition(ProcessingDialog processingDialog);

	protected abstract void onFail(String message, Throwable exception);

	protected abstract void onGetGeoCoordinates(Location location, String provider, Integer hasGPS, Integer isGPSEnabled, Integer isNetworkEnabled, String errorMessage, long accuracy);

	protected abstract void onStartRequest();

	public abstract void onCanceled();

	public abstract void onCaptureUsingMockLocation(Location location);

	/**
	 * canceled is set before finish, so finish only stops the timer and updates and reports
	 * nothing; when no native request is in progress, finish does nothing and only onCanceled
	 * runs.
	 */
	public synchronized void cancel() {
		if (!canceled) {
			canceled = true;
			onCanceled();
			finish(new Location(""), "", this.phoneParametersService.hasGPS() ? 1 : 0, this.phoneParametersService.isGPSEnabled() ? 1 : 0, (this.phoneParametersService.isNetworkEnabled()) ? 1 : 0, "", 0);
		}
	}


	public void enableHighAccuracy() {
		this.highAccuracy = true;
	}

	/**
	 * Returns true and shows a short toast on the main thread when the fix is below the minimal
	 * precision required on execution.
	 */
	boolean geoCoordinateOutOfPrecisionOnExecution(Location location) {

		if (this.gpsUtils.isGeoCoordinateOutOfMinimalPrecisionOnExecution(location)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, context.getString(R.string.geo_coordinate_out_of_minimal_precision_message), Toast.LENGTH_SHORT).show();
				}
			});

			return true;
		} else {
			return false;
		}
	}



	/**
	 * These return 1 or 0, the form the callbacks take for device flags.
	 */
	protected int hasGPS() {
		return this.phoneParametersService.hasGPS() ? 1 : 0;
	}


	protected int isGPSEnabled() {
		return this.phoneParametersService.isGPSEnabled() ? 1 : 0;
	}


	protected int isNetworkEnabled() {
		return this.phoneParametersService.isNetworkEnabled() ? 1 : 0;
	}

	/**
	 * Reflects only the native path; a Play Services capture or a cache hit never sets this flag.
	 */
	public boolean isRequestOnGoing() {
		return requestOngoing;
	}

	/**
	 * Returns true when a capture was started and its result will arrive later through the
	 * callbacks; returns false when cached coordinates were already reported through
	 * onGetGeoCoordinates before returning.
	 */
	protected boolean loadGeoCoordinatesFromGooglePlayServicesOrNative() {
		// Use the last captured coordinates while they are still valid
		Location locationFromCache = getGeoCoordinatesFromCache();

		if (locationFromCache == null) {

			if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
				loadGeoCoordinatesFromGooglePlayServices();
			} else {
				loadGeoCoordinatesFromNativeGPSApi();
			}

			return true;

		} else {

			if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
				onGetGeoCoordinates(locationFromCache, "Google Play Services (from cache)", hasGPS(), isGPSEnabled(), (isNetworkEnabled()), "", Math.round(locationFromCache.getAccuracy()));
			} else {
				onGetGeoCoordinates(locationFromCache, "GPS (from cache)", hasGPS(), isGPSEnabled(), (isNetworkEnabled()), "", Math.round(locationFromCache.getAccuracy()));
			}

			return false;
		}
	}
}
