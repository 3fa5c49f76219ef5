/*
 * Data access for the feature_toggle table, whose rows the generic DAO base maps to FeatureToggle.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.FeatureToggle;

public class FeatureToggleDAO extends DAO<FeatureToggle> {

	public FeatureToggleDAO(Context context) {
		super(context, FeatureToggle.class, "feature_toggle");
	}
}
