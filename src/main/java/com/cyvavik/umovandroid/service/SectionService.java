/*
 * Checks how far the sections of an activity are answered in the execution that the
 * TaskExecutionManager holds as current, and stores sections through CrudService with a
 * SectionDAO. Each check starts from the same answers, the FieldHistoricals of the current
 * ActivityHistorical for the section, and compares them with the section's items and fields.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class SectionService extends CrudService<Section> {

	public SectionService(Context context) {
		super(new SectionDAO(context));
	}

	/**
	 * Query by example: only the activity id is set on the blank Section, so retrieve matches the
	 * sections of that activity.
	 */
	public DataResult<Section> retrieveSectionsFromActivity(ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {
		Section example = new Section();
		example.setActivityTaskId(activityTask.getId());
		return retrieve(example);
	}

	/**
	 * The current ActivityHistorical must be set on the manager before any method that calls this,
	 * since its id selects the answers.
	 */
	private List<FieldHistorical> retrieveAnswers(Section section, TaskExecutionManager taskExecutionManager) {
		return new FieldHistoricalService(getContext()).retrieveByActivityHistorical(
				taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId(), 0);
	}

	/**
	 * This is a linear search by item id, and an answer to any field counts, so one answer is
	 * enough for the item.
	 */
	private boolean itemHasAnswer(List<FieldHistorical> answers, Item item) {
		for (FieldHistorical answer : answers) {
			if (answer.getItemId() == item.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The section has answers in the current execution, and an item of it has none.
	 */
	public boolean sectionHasFieldHistoricalsAndIsIncompleted(Section section, TaskExecutionManager taskExecutionManager) {
		List<FieldHistorical> answers = retrieveAnswers(section, taskExecutionManager);
		// A section with no answers at all is not counted as incomplete, even though none of its
		// items has an answer.
		if (answers.isEmpty()) {
			return false;
		}
		for (Item item : new ItemService(getContext()).retrieveItemsOfSection(section)) {
			if (!itemHasAnswer(answers, item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each mandatory item of the section has, in the current execution, an answer for every field
	 * that does not accept an empty value.
	 */
	public boolean hasAllMandatoryItemsWithFieldsFilled(Section section, Task task, TaskExecutionManager taskExecutionManager) {
		List<FieldHistorical> answers = retrieveAnswers(section, taskExecutionManager);
		List<Field> fields = new FieldDAO(getContext()).retrieveBySection(section.getId()).getQueryResult();
		for (Item item : new ItemService(getContext()).retrieveItemsOfSection(section)) {
			if (!item.isMandatory()) {
				continue;
			}
			for (Field field : fields) {
				// Fields of type "E", compared ignoring case, are skipped like fields that accept
				// null.
				if (field.isAcceptNull() || "E".equalsIgnoreCase(field.getFieldType())) {
					continue;
				}
				// Each required field must have an answer for this very item. For example, two
				// mandatory items and three required fields need six matching answers, and the
				// first one missing returns false.
				boolean filled = false;
				for (FieldHistorical answer : answers) {
					if (answer.getItemId() == item.getId() && answer.getFieldId() == field.getId()) {
						filled = true;
						break;
					}
				}
				if (!filled) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Removes the section's answers from the current execution, which no longer counts it as
	 * completed.
	 */
	public void cancelSection(Section section, TaskExecutionManager taskExecutionManager) {
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		// The answers are removed first. The execution is then saved without the section's
		// completed id, and the execution state's incomplete section, subgroup and item
		// information is cleared last.
		new FieldHistoricalService(getContext()).removeFieldHistoricals(activityHistorical.getId(), section.getId(), 0);
		activityHistorical.removeCompletedSectionId(section.getId());
		new ActivityHistoricalService(getContext()).update(activityHistorical);
		new ExecutionStateService(getContext()).clearIncompleteSectionSubgroupAndItemInformation();
	}
}
