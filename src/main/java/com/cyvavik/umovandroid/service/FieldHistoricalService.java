package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTMultipleList;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers (field historicals) of the executions: saved from the components of the fields
 * screen into the current activity historical, loaded back into them, and checked on finalize.
 */
public class FieldHistoricalService extends CrudService<FieldHistorical> {

	// Separates the options of a multiple list answer
	private static final String LIST_SEPARATOR = ";";

	public FieldHistoricalService(Context context) {
		super(new FieldHistoricalDAO(context));
	}

	private FieldHistoricalDAO getFieldHistoricalDAO() {
		return (FieldHistoricalDAO) getDAO();
	}

	/**
	 * The answers of the execution, of one section (sectionId 0: all), of one item (itemId 0: all).
	 */
	public List<FieldHistorical> retrieveByActivityHistorical(long activityHistoricalId, long sectionId, long itemId) {
		if (activityHistoricalId == 0) {
			return new ArrayList<FieldHistorical>();
		}
		FieldHistorical example = new FieldHistorical();
		example.setActivityHistoricalId(activityHistoricalId);
		example.setSectionId(sectionId);
		example.setItemId(itemId);
		return retrieve(example).getQueryResult();
	}

	private FieldHistorical retrieveAnswer(long activityHistoricalId, long sectionId, long itemId, long fieldId) {
		FieldHistorical example = new FieldHistorical();
		example.setActivityHistoricalId(activityHistoricalId);
		example.setSectionId(sectionId);
		example.setItemId(itemId);
		example.setFieldId(fieldId);
		return retrieve(example).getFirstElementFromQueryResult();
	}

	/**
	 * Saves the component's answer to the item in the current activity historical, replacing the
	 * one given before; an empty answer removes it. A section with an answer is completed in the
	 * execution.
	 */
	public void saveFieldHistoricalToCurrentActivity(TTComponent component, Item item, Section section, TaskExecutionManager taskExecutionManager) {
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		Field field = component.getField();
		FieldHistorical fieldHistorical = retrieveAnswer(activityHistorical.getId(), section.getId(), item.getId(), field.getId());

		String value = component.getAnswer();
		String externalValue = component.getAnswerExternalValue();
		List<SimpleModel> listValue = component.getAnswerListValue();
		if (listValue != null && !listValue.isEmpty()) {
			List<String> codes = new ArrayList<String>();
			List<String> descriptions = new ArrayList<String>();
			for (SimpleModel model : listValue) {
				codes.add(model.getAlternativeId());
				descriptions.add(model.getDescription());
			}
			value = TextUtils.join(LIST_SEPARATOR, codes);
			externalValue = TextUtils.join(", ", descriptions);
		}

		if (TextUtils.isEmpty(value)) {
			if (fieldHistorical != null) {
				getFieldHistoricalDAO().delete(fieldHistorical);
			}
			return;
		}

		if (fieldHistorical == null) {
			fieldHistorical = new FieldHistorical();
			fieldHistorical.setActivityHistoricalId(activityHistorical.getId());
			fieldHistorical.setSectionId(section.getId());
			fieldHistorical.setItemId(item.getId());
			fieldHistorical.setFieldId(field.getId());
		}
		fieldHistorical.setValue(value);
		// A media answer is the file's path
		fieldHistorical.setMediaAnswerFileNameWithPath(component.isMediaType() ? value : null);
		fieldHistorical.setExternalValue(externalValue);
		fieldHistorical.setFieldType(field.getFieldType());
		fieldHistorical.setSubType(field.getSubType());
		fieldHistorical.setFieldSingleValue(field.getSingleValue());
		fieldHistorical.setFieldDescription(field.getDescription());
		fieldHistorical.setItemDescription(item.getDescription());
		fieldHistorical.setFieldShowAtCheckData(field.isShowAtCheckData());

		if (fieldHistorical.getId() == 0) {
			create(fieldHistorical);
		} else {
			update(fieldHistorical);
		}

		if (!activityHistorical.containsCompletedSectionId(section.getId())) {
			activityHistorical.addCompletedSectionId(section.getId());
			new ActivityHistoricalService(getContext()).update(activityHistorical);
		}
	}

	/**
	 * Puts the answers given to the current item in the current activity historical into the
	 * components of its fields. A value a component refuses leaves it empty.
	 */
	public void loadHistoricalIntoComponents(List<TTComponent> components, TaskExecutionManager taskExecutionManager) {
		if (components == null || taskExecutionManager.getCurrentActivityHistorical() == null
				|| taskExecutionManager.getCurrentItem() == null || taskExecutionManager.getCurrentSection() == null) {
			return;
		}
		for (TTComponent component : components) {
			FieldHistorical fieldHistorical = retrieveAnswer(taskExecutionManager.getCurrentActivityHistorical().getId(),
					taskExecutionManager.getCurrentSection().getId(), taskExecutionManager.getCurrentItem().getId(),
					component.getField().getId());
			if (fieldHistorical == null) {
				continue;
			}
			try {
				if (component instanceof TTMultipleList) {
					List<SimpleModel> models = new ArrayList<SimpleModel>();
					for (String code : fieldHistorical.getValue().split(LIST_SEPARATOR)) {
						models.add(new SimpleModel(code, "", ""));
					}
					((TTMultipleList) component).setAnswer(models, false);
				} else {
					component.setAnswer(fieldHistorical.getValue());
				}
			} catch (Exception e) {
				// the component keeps no answer
			}
		}
	}

	/**
	 * The answer as the agent reads it: the options picked, a date or time as entered, yes or no.
	 */
	public String getFormattedValue(DateFormatter dateFormatter, FieldHistorical fieldHistorical) {
		if (!TextUtils.isEmpty(fieldHistorical.getExternalValue())) {
			return fieldHistorical.getExternalValue();
		}
		if ("B".equalsIgnoreCase(fieldHistorical.getFieldType())) {
			return LanguageService.getValue(getContext(), Boolean.parseBoolean(fieldHistorical.getValue()) ? "general.yes" : "general.no");
		}
		return fieldHistorical.getValue();
	}

	/**
	 * After an item's answers were removed: the item is no longer pending, and a section left
	 * without answers is no longer completed.
	 */
	public void clearExecutionAfterRemoveFieldHistorical(Activity activity, Item item, Section section, TaskExecutionManager taskExecutionManager) {
		new ExecutionStateService(activity).clearIncompleteSectionSubgroupAndItemInformation();
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		if (activityHistorical != null && retrieveByActivityHistorical(activityHistorical.getId(), section.getId(), 0).isEmpty()) {
			activityHistorical.removeCompletedSectionId(section.getId());
			new ActivityHistoricalService(activity).update(activityHistorical);
		}
	}

	/**
	 * Removes the answers of the execution, of one section, of one item (itemId 0: all).
	 */
	public void removeFieldHistoricals(long activityHistoricalId, long sectionId, long itemId) {
		for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistoricalId, sectionId, itemId)) {
			getFieldHistoricalDAO().delete(fieldHistorical);
		}
	}

	public boolean someFieldWasFilledByActivityHistoricalAndSection(long sectionId, long activityHistoricalId) {
		return !retrieveByActivityHistorical(activityHistoricalId, sectionId, 0).isEmpty();
	}

	/**
	 * Whether the execution has an answer; with onlyCompletedSections, an answer in a section
	 * completed in it.
	 */
	public boolean verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(ActivityHistorical activityHistorical, boolean onlyCompletedSections,
			TaskExecutionManager taskExecutionManager) {
		for (FieldHistorical fieldHistorical : retrieveByActivityHistorical(activityHistorical.getId(), 0, 0)) {
			if (!onlyCompletedSections || activityHistorical.containsCompletedSectionId(fieldHistorical.getSectionId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each item answered in a completed section of the current execution must have an answer for
	 * every field of the section that does not accept an empty value.
	 */
	public GeneralStatusMessageAndData allMandatoryFieldsOnAllCompletedSectionsWereFilledCheck() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		FieldDAO fieldDAO = new FieldDAO(getContext());

		for (Section section : taskExecutionManager.getCurrentSections()) {
			if (!activityHistorical.containsCompletedSectionId(section.getId())) {
				continue;
			}
			List<FieldHistorical> answers = retrieveByActivityHistorical(activityHistorical.getId(), section.getId(), 0);
			List<Long> answeredItemIds = new ArrayList<Long>();
			for (FieldHistorical answer : answers) {
				if (!answeredItemIds.contains(answer.getItemId())) {
					answeredItemIds.add(answer.getItemId());
				}
			}
			for (Field field : fieldDAO.retrieveBySection(section.getId()).getQueryResult()) {
				if (field.isAcceptNull() || "E".equalsIgnoreCase(field.getFieldType())) {
					continue;
				}
				for (long itemId : answeredItemIds) {
					if (!hasAnswer(answers, itemId, field.getId())) {
						return new GeneralStatusMessageAndData(false, LanguageService.getValue(getContext(),
								"messages.mandatoryFieldNotFilled", field.getDescription(), section.getDescription()));
					}
				}
			}
		}
		return new GeneralStatusMessageAndData(true, null);
	}

	private boolean hasAnswer(List<FieldHistorical> answers, long itemId, long fieldId) {
		for (FieldHistorical answer : answers) {
			if (answer.getItemId() == itemId && answer.getFieldId() == fieldId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The answers given in the activity historical to the fields of the section (all items).
	 */
	public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndActivityHistorical(long sectionId, ActivityHistorical activityHistorical) {
		FieldHistorical example = new FieldHistorical();
		example.setActivityHistoricalId(activityHistorical.getId());
		example.setSectionId(sectionId);
		return retrieve(example);
	}

	/**
	 * The answers given in the activity historical, for the section and item, to the section's
	 * field with the alternative id. Items are not duplicated here, so the grouping id is not used.
	 */
	public DataResult<FieldHistorical> retrieveBySectionItemAndFieldAlternativeId(long activityHistoricalId, long sectionId, long itemId,
			long groupingDuplicateItemId, String fieldAlternativeId) {
		List<FieldHistorical> answers = new ArrayList<FieldHistorical>();
		for (Field field : new FieldDAO(getContext()).retrieveBySection(sectionId).getQueryResult()) {
			if (fieldAlternativeId != null && fieldAlternativeId.equals(field.getAlternativeId())) {
				FieldHistorical answer = retrieveAnswer(activityHistoricalId, sectionId, itemId, field.getId());
				if (answer != null) {
					answers.add(answer);
				}
			}
		}
		return new DataResult<FieldHistorical>(true, null, answers);
	}

	public static String getKeyForItemIdAndGroupingDuplicateItemId(long itemId, long groupingDuplicateItemId) {
		return itemId + "_" + groupingDuplicateItemId;
	}

	/**
	 * The answers by item key (getKeyForItemIdAndGroupingDuplicateItemId) and then by field id, in
	 * the order given.
	 */
	public static Map<String, Map<Long, FieldHistorical>> groupByItemAndField(List<FieldHistorical> fieldHistoricals) {
		Map<String, Map<Long, FieldHistorical>> answers = new LinkedHashMap<String, Map<Long, FieldHistorical>>();
		for (FieldHistorical fieldHistorical : fieldHistoricals) {
			String key = getKeyForItemIdAndGroupingDuplicateItemId(fieldHistorical.getItemId(), 0L);
			if (!answers.containsKey(key)) {
				answers.put(key, new LinkedHashMap<Long, FieldHistorical>());
			}
			answers.get(key).put(fieldHistorical.getFieldId(), fieldHistorical);
		}
		return answers;
	}

	/**
	 * The answers of the current execution in the section, by item and field.
	 */
	public static Map<String, Map<Long, FieldHistorical>> retrieveCurrentFieldHistoricalsFromSection(long sectionId, TaskExecutionManager taskExecutionManager) {
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		return groupByItemAndField(new FieldHistoricalService(UMovApplication.getInstance())
				.retrieveByActivityHistorical(activityHistorical == null ? 0 : activityHistorical.getId(), sectionId, 0));
	}

	/**
	 * The answer of the current execution to the item's field, or null.
	 */
	public FieldHistorical retrieveCurrentFieldHistorical(long sectionId, long itemId, long fieldId, long groupingDuplicateItemId,
			TaskExecutionManager taskExecutionManager) {
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		return activityHistorical == null ? null : retrieveAnswer(activityHistorical.getId(), sectionId, itemId, fieldId);
	}

	/**
	 * The answers given to the item in the section, in every execution kept.
	 */
	public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndItemId(long sectionId, long itemId) {
		FieldHistorical example = new FieldHistorical();
		example.setSectionId(sectionId);
		example.setItemId(itemId);
		return retrieve(example);
	}

	/**
	 * Makes the answer the current one of its item's field again, over the one stored since.
	 */
	public void addCurrentFieldHistorical(FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager) {
		update(fieldHistorical);
	}
}
