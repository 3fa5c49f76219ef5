/*
 * Binds each item custom field to a check box whose first state comes from the section's stored
 * SearchItemsSettings, matched by central id. A toggle changes the stored setting, or builds a new
 * one for the current section when none is kept. It then adds that setting to the shared list in
 * ActionShowSearchItemsSettings's companion. The list passed in is only read here; changes go to
 * the companion list.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionShowSearchItemsSettings;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SearchItemsSettings;

import java.util.List;

/**
 * The items' custom fields of the item-search settings, a check box each, checked when the
 * section's search consults the field; a change waits in ActionShowSearchItemsSettings's list.
 */
public class SearchItemsSettingsCustomFieldsListAdapter extends RecyclerView.Adapter<SearchItemsSettingsCustomFieldsListAdapter.ViewHolder> {

	private final Activity activity;
	private final List<CustomField> customFields;
	private final List<SearchItemsSettings> searchItemsSettingsBySectionId;

	public SearchItemsSettingsCustomFieldsListAdapter(Activity activity, List<CustomField> customFields,
			List<SearchItemsSettings> searchItemsSettingsBySectionId) {
		this.activity = activity;
		this.customFields = customFields;
		this.searchItemsSettingsBySectionId = searchItemsSettingsBySectionId;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final CheckBox checkBox;

		ViewHolder(CheckBox checkBox) {
			super(checkBox);
			this.checkBox = checkBox;
		}
	}

	/** The section's setting of the custom field; null when none is kept. */
	private SearchItemsSettings getSettingsOf(CustomField customField) {
		for (SearchItemsSettings settings : searchItemsSettingsBySectionId) {
			// Only settings flagged as custom fields count, and the record id must equal the
			// central id as text: central id 42 matches recordId "42". The first match wins.
			if (settings.getCustomField() && String.valueOf(customField.getCentralId()).equals(settings.getRecordId())) {
				return settings;
			}
		}
		return null;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder((CheckBox) activity.getLayoutInflater().inflate(R.layout.search_task_and_location_field_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final CustomField customField = customFields.get(position);
		final SearchItemsSettings stored = getSettingsOf(customField);
		// The old listener is removed before setChecked, or a recycled holder would record a
		// change for the field it showed before.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setText(customField.getDescription());
		// A field with no kept setting starts unchecked.
		holder.checkBox.setChecked(stored != null && stored.getToConsult());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// stored was captured at bind time. A kept setting is the same object on every
				// toggle, so it is added again each time and ends with the last state. Without
				// one, each toggle adds a new object, so two toggles add two entries.
				SearchItemsSettings settings = stored;
				if (settings == null) {
					settings = new SearchItemsSettings();
					settings.setRecordId(String.valueOf(customField.getCentralId()));
					settings.setCustomField(true);
					// The section is read at toggle time, so a current section must be set by
					// then.
					settings.setSectionId(TaskExecutionManager.getInstance().getCurrentSection().getId());
				}
				settings.setToConsult(checked);
				ActionShowSearchItemsSettings.Companion.getSearchItemsSettingsToUpdate().add(settings);
			}
		});
	}

	@Override
	public int getItemCount() {
		return customFields.size();
	}
}
