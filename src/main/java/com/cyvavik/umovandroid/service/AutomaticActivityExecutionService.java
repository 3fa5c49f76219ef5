package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;

/**
 * Executes an item without its fields screen, from the answers of the current components (the
 * fields edited on the item list): each answer must pass the field's checks.
 */
public class AutomaticActivityExecutionService extends Service {

	private Field editTextSectionFieldFromListItems;
	private Field logicSectionFieldFromListItems;

	public AutomaticActivityExecutionService(Context context) {
		super(context);
	}

	public void setEditTextSectionFieldFromListItems(Field editTextSectionFieldFromListItems) {
		this.editTextSectionFieldFromListItems = editTextSectionFieldFromListItems;
	}

	public void setLogicSectionFieldFromListItems(Field logicSectionFieldFromListItems) {
		this.logicSectionFieldFromListItems = logicSectionFieldFromListItems;
	}

	/**
	 * Refused with the first check's message that an answer of the list's fields fails; the item
	 * is then executed, and no longer pending.
	 */
	public GeneralStatusMessageAndData executeItem(Item item, TaskExecutionManager taskExecutionManager, boolean offline) {
		FieldValidatorService fieldValidatorService = new FieldValidatorService(getContext());
		for (TTComponent component : taskExecutionManager.getCurrentComponents()) {
			if (component.getField() == editTextSectionFieldFromListItems || component.getField() == logicSectionFieldFromListItems) {
				DataResult<Object> validation = fieldValidatorService.validate(component, offline);
				if (!validation.isOk()) {
					return new GeneralStatusMessageAndData(false, validation.getMessage());
				}
			}
		}
		new ExecutionStateService(getContext()).clearIncompleteSectionSubgroupAndItemInformation();
		return new GeneralStatusMessageAndData(true, null);
	}
}
