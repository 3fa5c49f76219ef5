package com.cyvavik.umovandroid.type;

/**
 * Source configured for position captures (SystemParameters.gpsProviderType, stored by name).
 */
public enum GPSProviderType {

    /** Native capture that falls back from GPS to the network provider when GPS times out. */
    GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK,

    /** Capture through Google Play Services, when the device has them. */
    GPS_PROVIDER_TYPE_GOOGLE_PLAY_SERVICES
}
