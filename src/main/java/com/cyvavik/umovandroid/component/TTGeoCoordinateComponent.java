/*
 * Base class for fields that capture a geographic coordinate, adding one retry through the other
 * location provider after a failed capture. The retrying flag alternates: one call switches
 * provider and sets the flag, and the next call clears it and hands the failure to the subclass's
 * captureFailFlowOnRetry. The field constructor builds the feature toggle and the GPS helper from
 * the application context.
 */
package com.cyvavik.umovandroid.component;

import android.os.Parcel;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.GPSUtils;

public abstract class TTGeoCoordinateComponent extends TTComponent {

    boolean retrying;
    FeatureToggle featureToggle;
    GettingGeoCoordinate gettingGeoCoordinate;
    GPSUtils gpsUtils;

    public TTGeoCoordinateComponent(Field field, int componentViewResourceId, TaskExecutionManager taskExecutionManager) {
        super(field, componentViewResourceId, taskExecutionManager);
        this.featureToggle = new FeatureToggleService(UMovApplication.getInstance().getApplicationContext()).getFeatureToggle();
        this.gpsUtils = new GPSUtils(UMovApplication.getInstance().getApplicationContext());
    }

    public TTGeoCoordinateComponent(Parcel parcel) {
        super(parcel);
    }

    public abstract void captureFailFlowOnRetry(String source);

    /**
     * For example, with the toggle on and no retry in progress: when the configured source is
     * Google Play services, the native API is tried and retrying becomes true, and the next call
     * reports the failure. With the toggle off, or with no other provider available, the failure
     * is reported at once and retrying is reset.
     */
    public void retryGetGeoCoordinatesWithAnotherProvider(final String source) {
        if (retrying || !this.featureToggle.isMustRetryGetGeoCoordinatesWithAnotherProvider()) {
            retrying = false;
            captureFailFlowOnRetry(source);
        } else {
            retrying = true;
            if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
                gettingGeoCoordinate.loadGeoCoordinatesFromAndroidNativeApi();
            } else if (gpsUtils.isGooglePlayServicesAvailable()) {
                gettingGeoCoordinate.loadGeoCoordinatesFromGooglePlayServices();
            } else {
                retrying = false;
                captureFailFlowOnRetry(source);
            }
        }

    }
}
