/*
 * Gives the feature toggles held in the first row that the FeatureToggleDAO returns.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.model.FeatureToggle;

public class FeatureToggleService extends CrudService<FeatureToggle> {

	public FeatureToggleService(Context context) {
		super(new FeatureToggleDAO(context));
	}

	/**
	 * The toggles received on sync; all off before the first sync.
	 */
	public FeatureToggle getFeatureToggle() {
		FeatureToggle featureToggle = retrieveAll().getFirstElementFromQueryResult();
		// With no row stored, a fresh FeatureToggle is returned, so callers never get null.
		if (featureToggle == null) {
			return new FeatureToggle();
		}
		return featureToggle;
	}
}
