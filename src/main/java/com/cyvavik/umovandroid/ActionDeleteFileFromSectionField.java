/*
 * Deletes the file that a field's answer names once the user confirms, then empties the answer and
 * tells the component its value changed. A component that is not editable is left as it is.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

import java.io.File;

/**
 * Removes the file that answers a field (photo, document, video), once the user confirms: the
 * file goes and the field has no answer.
 */
public class ActionDeleteFileFromSectionField extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final transient TTComponent component;

	public ActionDeleteFileFromSectionField(Activity activity, TTComponent component) {
		super(activity);
		this.component = component;
	}

	@Override
	public void doAction() {
		if (!component.isEditable()) {
			return;
		}
		// The dialog is posted to the UI thread; the delete runs only from the yes callback, and
		// the no button is given none.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MaterialDesignShowMessageService.getInstance().showConfirmationMessage(getActivity(),
						LanguageService.getValue(getActivity(), "general.message"),
						getActivity().getString(R.string.delete_file_of_field_confirmation),
						LanguageService.getValue(getActivity(), "general.yes"),
						LanguageService.getValue(getActivity(), "general.no"),
						new Runnable() {
							@Override
							public void run() {
								deleteFile();
							}
						}, null);
			}
		});
	}

	private void deleteFile() {
		// The answer is taken as the file's path; the answer is cleared afterwards whatever delete
		// returns.
		new File(component.getAnswer()).delete();
		try {
			component.setAnswer("");
		} catch (FieldManipulationException e) {
			// If the component refuses the empty answer, no change is reported.
			return;
		}
		// Both notifications run only once the answer has been cleared.
		component.notifyValueChangedByUser();
		component.notifyValueChanged(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
