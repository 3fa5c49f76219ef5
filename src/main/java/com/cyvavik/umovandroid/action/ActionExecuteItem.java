package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

/**
 * Opens the fields of the section for the item, from their first page. The item stays pending
 * until its answers are saved or it is canceled; then the sections and conference show again.
 */
public class ActionExecuteItem extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Section section;
	private final Item item;

	public ActionExecuteItem(Activity activity, Section section, Item item) {
		super(activity);
		this.section = section;
		this.item = item;
	}

	public ActionExecuteItem(Activity activity, Item item, Section section) {
		this(activity, section, item);
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentSection(section);
		taskExecutionManager.setCurrentItem(item);
		taskExecutionManager.setCurrentItemAnswersBeforeExecution(new FieldHistoricalService(getActivity())
				.retrieveByActivityHistorical(taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId(), item.getId()));
		new ExecutionStateService(getActivity()).setIncompleteItem(item, section);

		ActionShowFields actionShowFields = new ActionShowFields(getActivity(), 1, ActionShowFields.MODE_GOING_FORWARD, false, section);
		actionShowFields.setMustBackToSectionsAndConference(true);
		getResult().setNextAction(actionShowFields);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
