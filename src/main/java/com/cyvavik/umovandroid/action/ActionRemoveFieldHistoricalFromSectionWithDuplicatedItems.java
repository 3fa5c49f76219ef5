package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

/**
 * Removes the answers of a duplicated item, picked from the list dialog of a section that allows
 * duplicate items, and takes it off the list. The dialog closes once the list is empty.
 */
public class ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final FieldHistorical fieldHistorical;
	private final transient AlertDialogListAdapter adapter;
	private final transient Dialog dialog;

	public ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems(Activity activity, FieldHistorical fieldHistorical,
			AlertDialogListAdapter adapter, Dialog dialog) {
		super(activity);
		this.fieldHistorical = fieldHistorical;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void doAction() {
		new FieldHistoricalService(getActivity()).removeFieldHistoricals(fieldHistorical.getActivityHistoricalId(), fieldHistorical.getSectionId(),
				fieldHistorical.getItemId());
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.getItems().remove(fieldHistorical);
				adapter.notifyDataSetChanged();

				if (adapter.getCount() == 0 && dialog != null)
					dialog.dismiss();
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
