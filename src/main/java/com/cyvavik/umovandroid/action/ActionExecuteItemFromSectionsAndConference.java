/*
 * Runs an item chosen outside the item list. It switches off the manager's item-list flag and
 * chains to ActionExecuteItem, which sets up the item and opens its fields.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

/**
 * An item tapped on the sections and conference: its fields open, with its answers.
 */
public class ActionExecuteItemFromSectionsAndConference extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Section section;
	private final Item item;

	public ActionExecuteItemFromSectionsAndConference(Activity activity, Section section, Item item) {
		super(activity);
		this.section = section;
		this.item = item;
	}

	@Override
	public void doAction() {
		// Set false because the item was not picked from the item list, unlike
		// ActionExecuteSection's path, which sets it true.
		TaskExecutionManager.getInstance().setUsingItemList(false);
		getResult().setNextAction(new ActionExecuteItem(getActivity(), section, item));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
