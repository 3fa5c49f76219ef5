/*
 * Builds a geo: intent that asks a maps app to search for one of two things. With a coordinate, it
 * searches for the task's coordinate labeled with the location description. Without one, it
 * searches for the stored location's details. A click on a view runs the whole action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LocationService;

/**
 * Shows the task's location on a maps app: at its geo coordinate, else by its address.
 */
public class ActionShowGeoCoordinatesOrAddressOnMap extends LinkedAction implements View.OnClickListener {

	private static final long serialVersionUID = 1L;

	private final Task task;

	public ActionShowGeoCoordinatesOrAddressOnMap(Activity activity, Task task) {
		super(activity);
		this.task = task;
	}

	@Override
	public void doAction() {
		String query;
		if (!TextUtils.isEmpty(task.getGeoCoordinateFromLocation())) {
			// A coordinate -30.1,-51.2 with description Shop gives the query -30.1,-51.2(Shop).
			query = task.getGeoCoordinateFromLocation() + "(" + task.getLocationDescription() + ")";
		} else {
			Location location = new LocationService(getActivity()).retrieveById(task.getLocationId()).getFirstElementFromQueryResult();
			// With no stored location, the bare description is searched; otherwise each # in the
			// details is turned into a space.
			query = location == null ? task.getLocationDescription()
					: new LocationService(getActivity()).getLocationDetails(location).replace('#', ' ');
		}
		// The whole query is encoded, parentheses included, before it is put after q=.
		getResult().setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))));
	}

	@Override
	public void onClick(View view) {
		// Goes through execute rather than calling doAction directly.
		execute();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
