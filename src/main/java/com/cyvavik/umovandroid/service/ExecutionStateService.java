package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ExecutionStateDAO;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

public class ExecutionStateService extends CrudService<ExecutionState> {

	public ExecutionStateService(Context context) {
		super(new ExecutionStateDAO(context));
	}

	/**
	 * The one row; a new, empty state when there is none yet.
	 */
	public ExecutionState getExecutionState() {
		ExecutionState executionState = retrieveAll().getFirstElementFromQueryResult();
		if (executionState == null) {
			return new ExecutionState();
		}
		return executionState;
	}

	private void save(ExecutionState executionState) {
		if (executionState.getId() == 0) {
			create(executionState);
		} else {
			update(executionState);
		}
	}

	/**
	 * The item whose fields are opened stays pending until they are saved or the item canceled.
	 */
	public void setIncompleteItem(Item item, Section section) {
		ExecutionState executionState = getExecutionState();
		executionState.setIncompleteItemId(item.getId());
		executionState.setIncompleteItemSectionId(section.getId());
		save(executionState);
	}

	public void clearIncompleteSectionSubgroupAndItemInformation() {
		ExecutionState executionState = getExecutionState();
		executionState.setIncompleteItemId(0);
		executionState.setIncompleteItemSectionId(0);
		save(executionState);
	}
}
