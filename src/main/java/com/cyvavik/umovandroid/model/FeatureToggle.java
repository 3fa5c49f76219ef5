package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Features switched on or off per workspace, received on sync (one row).
 */
public class FeatureToggle implements Serializable {

	private long id;
	private boolean mustRetryGetGeoCoordinatesWithAnotherProvider;

	public boolean isMustRetryGetGeoCoordinatesWithAnotherProvider() {
		return mustRetryGetGeoCoordinatesWithAnotherProvider;
	}
}
