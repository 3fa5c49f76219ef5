package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Position helpers that depend on the device and on the system parameters. The parameters are
 * read afresh on each call.
 */
public class GPSUtils {

    private final Context context;
    private final LocationManager locationManager;

    public GPSUtils(Context context) {
        this(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public GPSUtils(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    private SystemParameters getSystemParameters() {
        return new SystemParametersService(context).getSystemParameters();
    }

    /**
     * The enabled provider that best gives a fine fix, or null when none is enabled.
     */
    public String getBestProviderForHighAccuracy() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * False when there is no location.
     */
    public boolean isUsingMockLocation(Location location) {
        if (location == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        }
        return location.isFromMockProvider();
    }

    public boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * True when the system parameters choose Google Play Services as the source and the device
     * has them.
     */
    public boolean mustGetGeoCoordinatesOnExecutionFromGooglePlayServices() {
        return getSystemParameters().getGpsProviderType() == GPSProviderType.GPS_PROVIDER_TYPE_GOOGLE_PLAY_SERVICES
                && isGooglePlayServicesAvailable();
    }

    /**
     * The configured capture accuracy is a radius in metres; 0 sets no minimal precision. A fix
     * is out of precision when its accuracy radius is larger than that.
     */
    public boolean isGeoCoordinateOutOfMinimalPrecisionOnExecution(Location location) {
        int minimalPrecision = getSystemParameters().getGpsExecutionCaptureAccuracy();
        return minimalPrecision > 0 && location.getAccuracy() > minimalPrecision;
    }

    /**
     * Ok when a location provider is on; otherwise the message asks to turn the location on.
     */
    public GeneralStatusMessageAndData isLocationEnabled() {
        if (getBestProviderForHighAccuracy() != null) {
            return new GeneralStatusMessageAndData(true, null);
        }
        return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "geoCoordinate.noProviderError"));
    }

    /**
     * How long, in milliseconds, a capture is waited for: the system parameters' GPS time out.
     */
    public long getWaitGeoCoordinatesCaptureTimeOut() {
        return getSystemParameters().getTimeOutGps() * 1000L;
    }

    /**
     * Hands a captured fix to the callback: none (null) is an error, then a mock location, a fix out
     * of the minimal precision, or a success.
     */
    public void reportCapture(Location location, GeoCoordinateCaptureCallback callback) {
        if (location == null) {
            callback.onCaptureError();
        } else if (isUsingMockLocation(location)) {
            callback.onCaptureUsingMockLocation(location);
        } else if (isGeoCoordinateOutOfMinimalPrecisionOnExecution(location)) {
            callback.onCaptureOutOfPrecision(location);
        } else {
            callback.onCaptureSuccess(location);
        }
    }
}
