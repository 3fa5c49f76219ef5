/*
 * Lists the task and location fields shown on view as search fields and marks those the agent
 * picked. It stores that choice as a comma-joined key list in the mobile parameters, then uses it
 * to filter tasks by text. A key is a prefix plus the field id, such as "task.3" or "location.7",
 * so filterTasks can tell which service reads the value.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The fields of the tasks and locations the task list's search looks in: those the data of a task
 * show, all of them until the agent chooses. The choice is kept on the device.
 */
public class SearchTaskAndLocationFieldsService extends Service {

	/**
	 * filterTasks strips these prefixes and parses the rest with Integer.parseInt, so every key
	 * must be a prefix followed by a number.
	 */
	private static final String TASK = "task.";
	private static final String LOCATION = "location.";

	public SearchTaskAndLocationFieldsService(Context context) {
		super(context);
	}

	public List<SearchTaskAndLocationField> loadSearchTaskAndLocationFields() {
		String saved = new MobileParametersService(getContext()).getMobileParameters().getSearchTaskAndLocationFields();
		// A null list means no choice was saved and selects every field. An empty saved string
		// counts the same, so saving with no field selected loads back with all of them selected.
		List<String> selected = TextUtils.isEmpty(saved) ? null : Arrays.asList(saved.split(","));
		List<SearchTaskAndLocationField> fields = new ArrayList<SearchTaskAndLocationField>();
		for (TaskField field : new TaskFieldService(getContext()).retrieveAll().getQueryResult()) {
			if (field.isShowOnView()) {
				fields.add(newField(TASK + field.getFieldId(), field.getLabel(), selected));
			}
		}
		for (LocationField field : new LocationFieldService(getContext()).retrieveAll().getQueryResult()) {
			if (field.isShowOnView()) {
				fields.add(newField(LOCATION + field.getFieldId(), field.getLabel(), selected));
			}
		}
		return fields;
	}

	private SearchTaskAndLocationField newField(String key, String label, List<String> selected) {
		// Example: a saved "task.3,location.7" selects just those two keys, and a field added
		// later, say task.9, starts unselected.
		return new SearchTaskAndLocationField(key, label, selected == null || selected.contains(key));
	}

	public void saveSelectedSearchTaskAndLocationFields(List<SearchTaskAndLocationField> fields) {
		List<String> selected = new ArrayList<String>();
		for (SearchTaskAndLocationField field : fields) {
			if (field.isSelected()) {
				selected.add(field.getKey());
			}
		}
		MobileParametersService mobileParametersService = new MobileParametersService(getContext());
		MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
		mobileParameters.setSearchTaskAndLocationFields(TextUtils.join(",", selected));
		// getMobileParameters hands back an unsaved object when no row exists, so an empty table
		// means create; otherwise the first row is updated.
		if (mobileParametersService.retrieveAll().getQueryResult().isEmpty()) {
			mobileParametersService.create(mobileParameters);
		} else {
			mobileParametersService.update(mobileParameters);
		}
	}

	/** The tasks with the text (any case) in one of the chosen fields; all of them for no text. */
	public List<Task> filterTasks(List<Task> tasks, String text) {
		if (TextUtils.isEmpty(text)) {
			// The given list itself is returned, not a copy.
			return tasks;
		}
		// Both sides are lower-cased with the default locale, so the match ignores case.
		String searched = text.toLowerCase(Locale.getDefault());
		TaskFieldService taskFieldService = new TaskFieldService(getContext());
		LocationFieldService locationFieldService = new LocationFieldService(getContext());
		LocationService locationService = new LocationService(getContext());
		// The choice is loaded once per call, and every task reuses it.
		List<SearchTaskAndLocationField> fields = loadSearchTaskAndLocationFields();
		List<Task> found = new ArrayList<Task>();
		for (Task task : tasks) {
			// A task without a stored location can still match on its task fields; its location
			// fields give null and are skipped.
			Location location = locationService.retrieveById(task.getLocationId()).getFirstElementFromQueryResult();
			for (SearchTaskAndLocationField field : fields) {
				String value;
				if (!field.isSelected()) {
					continue;
				} else if (field.getKey().startsWith(TASK)) {
					value = taskFieldService.getValue(task, Integer.parseInt(field.getKey().substring(TASK.length())));
				} else {
					value = location == null ? null
							: locationFieldService.getValue(location, Integer.parseInt(field.getKey().substring(LOCATION.length())));
				}
				if (value != null && value.toLowerCase(Locale.getDefault()).contains(searched)) {
					found.add(task);
					// The search stops at the first matching field, so each task is added at most
					// once.
					break;
				}
			}
		}
		return found;
	}
}
