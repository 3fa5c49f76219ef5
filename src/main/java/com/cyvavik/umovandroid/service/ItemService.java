package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class ItemService extends CrudService<Item> {

	public ItemService(Context context) {
		super(new ItemDAO(context));
	}

	public List<Item> retrieveItemsOfSection(Section section) {
		Item example = new Item();
		example.setSectionId(section.getId());
		return retrieve(example).getQueryResult();
	}

	/**
	 * Removes the answers given to the item in the section, in the current execution; the item
	 * being executed gets back the answers it had before its execution began.
	 */
	public void cancelItem(Item item, TaskExecutionManager taskExecutionManager, Section section) {
		if (item != null && taskExecutionManager.getCurrentActivityHistorical() != null) {
			FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
			fieldHistoricalService.removeFieldHistoricals(taskExecutionManager.getCurrentActivityHistorical().getId(),
					section.getId(), item.getId());
			// Canceling the item being executed brings back the answers it had before
			if (taskExecutionManager.getCurrentItem() != null && taskExecutionManager.getCurrentItemAnswersBeforeExecution() != null) {
				for (FieldHistorical answer : taskExecutionManager.getCurrentItemAnswersBeforeExecution()) {
					fieldHistoricalService.create(answer);
				}
			}
		}
	}
}
