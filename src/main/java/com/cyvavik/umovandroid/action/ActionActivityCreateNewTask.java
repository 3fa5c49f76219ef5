/*
 * Chooses the location for a new task and hands the confirmation screen an intent carrying it. The
 * search step queries locations by the typed text and mode and lists their details; picking one,
 * or building the action with a location, goes to confirmTask, which packs the location, its
 * details and all task types into the intent set on the result. The found locations are kept in a
 * field so that a picked position can be mapped back to its location.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The location of a new task. Step 1 searches the locations with the text and lets the agent pick
 * one; step 2, with the location picked or created, opens the task's confirmation.
 */
public class ActionActivityCreateNewTask extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	/**
	 * Any step other than STEP_CONFIRM_TASK runs the search.
	 */
	public static final int STEP_SEARCH_LOCATION = 1;
	public static final int STEP_CONFIRM_TASK = 2;

	private final int step;
	private final String description;
	private final LocationSearchMode searchMode;
	private Location location;
	private List<Location> locations;

	public ActionActivityCreateNewTask(Activity activity, int step, String description, LocationSearchMode searchMode) {
		super(activity, true);
		this.step = step;
		this.description = description;
		this.searchMode = searchMode;
	}

	public ActionActivityCreateNewTask(Activity activity, Location location) {
		// This constructor skips the search; text and search mode stay null since only the
		// confirmation runs.
		this(activity, STEP_CONFIRM_TASK, null, null);
		this.location = location;
	}

	@Override
	public void run() {
		if (step == STEP_CONFIRM_TASK) {
			confirmTask(location);
			return;
		}
		LocationService locationService = new LocationService(getActivity());
		locations = locationService.search(description, searchMode);
		// An empty result only sets a message; no list is shown.
		if (locations.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "screen.includeNewTask.noLocationFound"));
			return;
		}
		List<String> details = new ArrayList<String>();
		for (Location found : locations) {
			// Each '#' in the details becomes a line break, so "Street#City" shows as two lines in
			// the list.
			details.add(locationService.getLocationDetails(found).replace('#', '\n'));
		}
		showAlertList(details, LanguageService.getValue(getActivity(), "screen.includeNewTask.chooseLocation"), true, true);
	}

	@Override
	protected void onSelectItemAlertList(Object object, int position) {
		// The position indexes the same locations list the details were built from, in the same
		// order.
		confirmTask(locations.get(position));
	}

	private void confirmTask(Location location) {
		LocationQueryResult locationQueryResult = new LocationQueryResult();
		locationQueryResult.setLocation(location);
		locationQueryResult.setLocationDetails(new LocationService(getActivity()).getLocationDetails(location));
		Intent intent = new Intent(getActivity(), ActivityConfirmAddNewTaskNew.class);
		intent.putExtra(ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL, locationQueryResult);
		intent.putExtra(ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES,
				new ArrayList<TaskType>(new DAO<TaskType>(getActivity(), TaskType.class, "task_type").retrieveAll().getQueryResult()));
		getResult().setIntent(intent);
	}
}
