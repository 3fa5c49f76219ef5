/*
 * The constructor fixes the execution, the sections and the mode. getSectionsConference then
 * reads, for each section, its fields, its answers in that execution and its items, and groups the
 * answers by item with orderByFields. Before grouping, each answer is given its Field object
 * through findField. Each Section object's complete flag is set from the execution's completed
 * ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds what the sections and conference screen lists: each section of the activity with the
 * items answered in the execution and their answers, in the order of the fields.
 */
public class SectionsAndConferenceService extends Service {

	private final long activityHistoricalId;
	private final List<Section> sections;
	private final boolean readOnly;

	/**
	 * Null sections: the current ones. In read-only mode only the sections with answers are
	 * listed.
	 */
	public SectionsAndConferenceService(Context context, long activityHistoricalId, List<Section> sections, boolean readOnly) {
		super(context);
		this.activityHistoricalId = activityHistoricalId;
		// When sections is null, the TaskExecutionManager singleton's current sections are taken
		// at construction.
		this.sections = sections == null ? TaskExecutionManager.getInstance().getCurrentSections() : sections;
		this.readOnly = readOnly;
	}

	public ArrayList<SectionConference> getSectionsConference() {
		ArrayList<SectionConference> sectionsConference = new ArrayList<SectionConference>();
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
		ItemService itemService = new ItemService(getContext());
		FieldDAO fieldDAO = new FieldDAO(getContext());
		// This may be null when no execution has that id, and then every section is marked as not
		// complete.
		ActivityHistorical activityHistorical = new ActivityHistoricalService(getContext()).retrieveById(activityHistoricalId)
				.getFirstElementFromQueryResult();

		for (Section section : sections) {
			section.setComplete(activityHistorical != null && activityHistorical.containsCompletedSectionId(section.getId()));
			List<Field> fields = fieldDAO.retrieveBySection(section.getId()).getQueryResult();
			List<FieldHistorical> answers = fieldHistoricalService.retrieveByActivityHistorical(activityHistoricalId, section.getId(), 0);
			for (FieldHistorical answer : answers) {
				// findField gives null for an answer whose field id is not among this section's
				// fields.
				answer.setField(findField(fields, answer.getFieldId()));
			}

			List<Item> items = itemService.retrieveItemsOfSection(section);
			boolean sectionWithoutItems = items.isEmpty();
			List<ItemConference> itemsConferences = new ArrayList<ItemConference>();
			// A section without items puts all its answers under one blank Item. orderByFields
			// gets item id 0, which matches answers of any item, and a section with no answers
			// gets no item entry.
			if (sectionWithoutItems) {
				if (!answers.isEmpty()) {
					itemsConferences.add(new ItemConference(new Item(), orderByFields(answers, fields, 0)));
				}
			} else {
				for (Item item : items) {
					// Items without answers are left out of the section's list.
					List<FieldHistorical> itemAnswers = orderByFields(answers, fields, item.getId());
					if (!itemAnswers.isEmpty()) {
						itemsConferences.add(new ItemConference(item, itemAnswers));
					}
				}
			}

			// Outside read-only mode, a section with no answers is still listed, with an empty
			// item list.
			if (!readOnly || !answers.isEmpty()) {
				sectionsConference.add(new SectionConference(section, itemsConferences, sectionWithoutItems));
			}
		}
		return sectionsConference;
	}

	private Field findField(List<Field> fields, long fieldId) {
		for (Field field : fields) {
			if (field.getId() == fieldId) {
				return field;
			}
		}
		return null;
	}

	/**
	 * The answers of the item (0: any), in the order of the section's fields.
	 */
	private List<FieldHistorical> orderByFields(List<FieldHistorical> answers, List<Field> fields, long itemId) {
		// Fields form the outer loop, so the order follows the fields, answers to the same field
		// keep their stored order, and answers to a field not in the list are dropped. For
		// example, fields A, B and answers b1, a1, b2 give a1, b1, b2.
		List<FieldHistorical> ordered = new ArrayList<FieldHistorical>();
		for (Field field : fields) {
			for (FieldHistorical answer : answers) {
				if (answer.getFieldId() == field.getId() && (itemId == 0 || answer.getItemId() == itemId)) {
					ordered.add(answer);
				}
			}
		}
		return ordered;
	}
}
