package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;

/**
 * A change asked from the sections and conference screen (execute, edit or delete a section or an
 * item): refused when the execution is blocked for edition; otherwise the section becomes the
 * current one and the change runs. For an item the section's items are those moved through.
 */
public class ActionEditSectionFromSectionAndConferenceScreen extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Section section;
	private final LinkedAction editAction;
	private final boolean itemEdition;

	public ActionEditSectionFromSectionAndConferenceScreen(Activity activity, Section section, LinkedAction editAction, boolean itemEdition) {
		super(activity);
		addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));
		this.section = section;
		this.editAction = editAction;
		this.itemEdition = itemEdition;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentSection(section);
		if (itemEdition) {
			taskExecutionManager.setItems(new ItemService(getActivity()).retrieveItemsOfSection(section));
		}
		getResult().setNextAction(editAction);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
