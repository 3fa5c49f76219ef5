/*
 * Lists the given custom fields by their descriptions through the inherited list alert, and a pick
 * opens a second dialog on the UI thread with that field's values. The picked position indexes
 * customFields directly, so the alert's rows must keep the list's order.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.CustomFieldValuesAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the values of a list custom field (L), chosen from those given.
 */
public class ActionViewCustomField extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final List<CustomFieldImpl> customFields;

	public ActionViewCustomField(Activity activity, List<CustomFieldImpl> customFields) {
		super(activity, false);
		this.customFields = customFields;
	}

	@Override
	public void run() {
		// A null list shows no alert at all.
		if (customFields == null) {
			return;
		}
		List<String> descriptions = new ArrayList<String>();
		for (CustomFieldImpl customField : customFields) {
			descriptions.add(customField.getDescription());
		}
		showAlertList(descriptions, null, false, true);
	}

	@Override
	protected void onSelectItemAlertList(Object object, final int position) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The position comes from the rows built in run, in list order, so it names the
				// field whose description was tapped.
				CustomFieldImpl customField = customFields.get(position);
				// The dialog gets no click listener, so its value rows can only be read.
				new AlertDialog.Builder(getActivity())
						.setTitle(customField.getDescription())
						.setAdapter(new CustomFieldValuesAdapter(getActivity(), customField.getValues()), null)
						.show();
			}
		});
	}
}
