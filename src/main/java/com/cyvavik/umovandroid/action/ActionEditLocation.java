/*
 * Builds the intent that opens the location edit screen, either for an existing location or, when
 * the location is null, for a new one. Run gathers three things: the location fields with their
 * values, the custom fields defined for locations and, for an existing location only, its custom
 * field values. It puts them, with the location and a new-location flag, into an intent set on the
 * action's result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.view.ActivityLocationEditNew;

import java.util.ArrayList;

/**
 * Opens the edition of a location, or of a new one, with its fields and custom fields. The edition
 * is kept on the device and sent on the next sync.
 */
public class ActionEditLocation extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final Location location;

	private ActionEditLocation(Activity activity, Location location) {
		super(activity, true);
		this.location = location;
	}

	public static ActionEditLocation createActionForEditLocationOffline(Activity activity, Location location) {
		return new ActionEditLocation(activity, location);
	}

	/** A new location: its fields start empty, and a yes or no (field 0) asks for a task for it. */
	public static ActionEditLocation createActionForNewLocationOffline(Activity activity) {
		return new ActionEditLocation(activity, null);
	}

	@Override
	public void run() {
		// A null location marks the new-location case, and every later step branches on this flag.
		boolean newLocation = location == null;
		DataResult<LocationField> locationFields = new LocationFieldService(getActivity()).retrieveLocationFieldsWithValues(location);
		// For a new location only, one extra field is appended after the retrieved fields; its
		// label is the translated create-task text and it shows on edit.
		if (newLocation) {
			LocationField createTask = new LocationField();
			createTask.setLabel(LanguageService.getValue(getActivity(), "screen.location.createTask"));
			createTask.setShowOnEdit(true);
			locationFields.getQueryResult().add(createTask);
		}
		Intent intent = new Intent(getActivity(), ActivityLocationEditNew.class);
		intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS, locationFields);
		intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS,
				new CustomFieldService(getActivity()).retrieveByEntityType(CustomFieldEntityType.LOCATION));
		// A new location has no stored values, and location.getId() would throw on null, so an
		// empty list is sent instead of querying. Either list is copied into a new ArrayList.
		intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES,
				new ArrayList<>(newLocation ? new ArrayList<>() : new CustomFieldValueService(getActivity()).retrieveByEntity(location.getId())));
		// The location itself goes along too, null for a new one, next to the flag that says so.
		intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION, location);
		intent.putExtra(ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION, newLocation);
		getResult().setIntent(intent);
	}
}
