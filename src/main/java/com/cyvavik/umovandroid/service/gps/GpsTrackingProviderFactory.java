package com.cyvavik.umovandroid.service.gps;

import android.content.Context;

import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Holds the GPS tracking parameters of the last sync and the provider that tracks the agent while
 * they say so.
 */
public class GpsTrackingProviderFactory {

	private static final GpsTrackingProviderFactory instance = new GpsTrackingProviderFactory();

	private GpsTrackingParameters gpsTrackingParameters;
	private GpsTrackingProvider gpsTrackingProvider;

	public static GpsTrackingProviderFactory getInstance() {
		return instance;
	}

	/**
	 * Reads the parameters stored by the last sync; with tracking off there is no provider. A running
	 * GpsTrackingService keeps the provider it started with.
	 */
	public synchronized void loadGpsTrackingParameters(Context context) {
		gpsTrackingParameters = new GpsTrackingParameters(new SystemParametersService(context).getSystemParameters());
		gpsTrackingProvider = gpsTrackingParameters.thereIsGpsTrackingActivated() ? new GpsTrackingProvider(context.getApplicationContext()) : null;
	}

	/** Null until parameters with tracking on are loaded. */
	public synchronized GpsTrackingProvider getGpsTrackingProvider() {
		return gpsTrackingProvider;
	}

	public synchronized GpsTrackingParameters getGpsTrackingParameters() {
		return gpsTrackingParameters;
	}
}
