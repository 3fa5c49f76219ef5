/*
 * Validates and saves a location from its edit screen: mandatory custom fields are checked first,
 * then the edited field values are copied onto the Location, which is flagged pending and created
 * or updated before its custom field values are replaced. A completed save closes the screen and
 * either chains into a new task or shows a saved message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.LocationService;

import java.util.List;

/**
 * Saves the location edited or created, pending until the next sync sends it. A new one may go on
 * to a new task. A mandatory custom field left empty stops the save.
 */
public class ActionActivityLocationEditOk extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Location location;
	private final DataResult<LocationField> locationFields;
	private final List<CustomFieldValue> customFieldValues;
	private final boolean createTask;
	private final List<CustomField> customFields;

	public ActionActivityLocationEditOk(Activity activity, Location location, DataResult<LocationField> locationFields,
			List<CustomFieldValue> customFieldValues, boolean createTask, List<CustomField> customFields) {
		super(activity);
		this.location = location == null ? new Location() : location;
		this.locationFields = locationFields;
		this.customFieldValues = customFieldValues;
		this.createTask = createTask;
		this.customFields = customFields;
	}

	@Override
	public void doAction() {
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(getActivity());
		// The first mandatory field whose value is null or empty returns before anything is
		// written, so the screen stays open.
		for (CustomField customField : customFields) {
			if (customField.isMandatory() && TextUtils.isEmpty(customFieldValueService.findExternalValueByCustomField(customFieldValues, customField))) {
				getResult().setMessage(getActivity().getString(R.string.general_fill_no_empty));
				return;
			}
		}

		// Read before the save, since both the create-or-update choice and the task chaining
		// depend on the location having had no id.
		boolean newLocation = location.getId() == 0;
		LocationFieldService locationFieldService = new LocationFieldService(getActivity());
		for (LocationField field : locationFields.getQueryResult()) {
			locationFieldService.setValue(location, field.getFieldId(), field.getValue());
		}
		location.setPending(true);
		LocationService locationService = new LocationService(getActivity());
		if (newLocation) {
			locationService.create(location);
		} else {
			locationService.update(location);
		}
		// Runs after create or update and reads the id only then, so the values are keyed to the
		// location as saved.
		customFieldValueService.replaceValues(location.getId(), customFieldValues);

		getResult().setFinishActivity(true);
		// createTask is ignored for an existing location, which gets the saved message instead.
		if (newLocation && createTask) {
			getResult().setNextAction(new ActionActivityCreateNewTask(getActivity(), location));
		} else {
			getResult().setMessage(LanguageService.getValue(getActivity(), "screen.location.saved"));
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
