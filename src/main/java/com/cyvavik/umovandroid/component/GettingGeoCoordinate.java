/*
 * Chooses one source per call: Google Play Services when GPSUtils says so, otherwise the platform
 * LocationManager. The native path checks the fine-location permission, picks a high-accuracy
 * provider, reports progress, then asks for one location and sets an optional timeout. Whichever
 * arrives first goes to GPSUtils.reportCapture, and a shared flag drops the later one. The
 * request, the timeout and the flag all use the main looper or the main executor, so the flag
 * needs no locking.
 */
package com.cyvavik.umovandroid.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.googlePlayServices.GpsExecutionGooglePlayServicesProvider;
import com.cyvavik.umovandroid.util.GPSUtils;

/**
 * Captures one position for a screen and reports it to the callback, from Google Play Services
 * when the system parameters choose them, else from the device's own location providers. Runs on
 * the main thread.
 */
public class GettingGeoCoordinate {

	private final Activity activity;
	private final GeoCoordinateCaptureCallback callback;
	private final GPSUtils gpsUtils;

	public GettingGeoCoordinate(Activity activity, GeoCoordinateCaptureCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.gpsUtils = new GPSUtils(activity);
	}

	public void getGeoCoordinate() {
		if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
			loadGeoCoordinatesFromGooglePlayServices();
		} else {
			loadGeoCoordinatesFromAndroidNativeApi();
		}
	}

	public void loadGeoCoordinatesFromGooglePlayServices() {
		// The same callback and GPSUtils are passed on, so the result reaches the caller the same
		// way on both paths.
		new GpsExecutionGooglePlayServicesProvider(activity, callback, gpsUtils).loadGeoCoordinates();
	}

	@SuppressLint("MissingPermission")
	public void loadGeoCoordinatesFromAndroidNativeApi() {
		// Without the permission, the callback receives only the denial and no progress call.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			callback.onDeniedPermission(activity.getString(R.string.location_permission_denied_message));
			return;
		}
		String provider = gpsUtils.getBestProviderForHighAccuracy();
		// When no provider is usable, the flow ends at once with a localized message rather than a
		// capture error.
		if (provider == null) {
			callback.flowOnCaptureFail(LanguageService.getValue(activity, "geoCoordinate.noProviderError"));
			return;
		}
		// Progress is announced only after both checks pass, just before the request is made.
		callback.onCaptureProgress();
		final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		final Handler handler = new Handler(Looper.getMainLooper());
		// Exactly one outcome: the first fix, or the time out of the system parameters.
		final boolean[] done = {false};
		final CancellationSignal cancellationSignal = new CancellationSignal();
		final LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Drops whichever arrives second: the timeout after a location, or a location
				// after the timeout.
				if (done[0]) {
					return;
				}
				done[0] = true;
				// Both calls are made so that the same listener can end either kind of request,
				// the signal-based one or the single-update one.
				locationManager.removeUpdates(this);
				cancellationSignal.cancel();
				// A null location, from the timeout or from getCurrentLocation finding none, is
				// passed on as it is, and reportCapture handles it.
				gpsUtils.reportCapture(location, callback);
			}
		};
		// A timeout of zero or less sets no timer, so the capture waits only for the provider.
		long timeOut = gpsUtils.getWaitGeoCoordinatesCaptureTimeOut();
		if (timeOut > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The timeout goes through the same listener so that it shares the done check.
					// The cast selects the overload that takes a single Location.
					listener.onLocationChanged((Location) null);
				}
			}, timeOut);
		}
		// getCurrentLocation with a cancellation signal needs API 30 or later; older versions use
		// requestSingleUpdate on the main looper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// A fix the device had moments ago answers at once; otherwise the next one does.
			locationManager.getCurrentLocation(provider, cancellationSignal, activity.getMainExecutor(), location -> listener.onLocationChanged(location));
		} else {
			locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
		}
	}

}
