package com.cyvavik.umovandroid.component;

import android.location.Location;

/**
 * Receives the outcome of one position capture. Exactly one outcome is reported per capture,
 * after any number of progress calls.
 */
public interface GeoCoordinateCaptureCallback {

    void onCaptureSuccess(Location location);

    /** No fix could be had, for example a failure or timeout of the provider. */
    void onCaptureError();

    /** A fix was had, but its accuracy is worse than the configured minimal precision. */
    void onCaptureOutOfPrecision(Location location);

    void onDeniedPermission(String message);

    /** The capture has started and its result will arrive later. */
    void onCaptureProgress();

    void onCaptureUsingMockLocation(Location location);

    /** Ends the capture flow with a failure message, when no other source is left to try. */
    void flowOnCaptureFail(String message);
}
