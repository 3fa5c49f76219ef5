package com.cyvavik.umovandroid.service.googlePlayServices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Captures one fix on task execution through the Google Play Services fused location provider
 * and reports it to the callback: denied permission, progress, then one of success, mock
 * location, out of precision or error.
 */
public class GpsExecutionGooglePlayServicesProvider {

    private final Context context;
    private final GeoCoordinateCaptureCallback callback;
    private final GPSUtils gpsUtils;

    public GpsExecutionGooglePlayServicesProvider(Context context, GeoCoordinateCaptureCallback callback, GPSUtils gpsUtils) {
        this.context = context;
        this.callback = callback;
        this.gpsUtils = gpsUtils;
    }

    @SuppressLint("MissingPermission")
    public void loadGeoCoordinates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onDeniedPermission(context.getString(R.string.location_permission_denied_message));
            return;
        }

        callback.onCaptureProgress();

        CurrentLocationRequest.Builder request = new CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        // The GPS timeout is configured in seconds. A value of 0 or less keeps the provider's own
        // limit.
        int timeOutSeconds = new SystemParametersService(context).getSystemParameters().getTimeOutGps();
        if (timeOutSeconds > 0) {
            request.setDurationMillis(timeOutSeconds * 1000L);
        }

        // Listeners of the returned task run on the main thread.
        LocationServices.getFusedLocationProviderClient(context).getCurrentLocation(request.build(), null)
                // Play Services gives null when no fix could be had within the time allowed.
                .addOnSuccessListener(location -> gpsUtils.reportCapture(location, callback))
                .addOnFailureListener(e -> callback.onCaptureError());
    }
}
