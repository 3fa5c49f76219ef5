package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.SearchItemsSettings;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

	/**
	 * The items of the section (of the subgroup, when one is given) that the keywords find, in
	 * the section's search mode: modes 2 to 4 take the whole alternative id or description, any
	 * other mode the part of the attributes and items' custom fields that the section's search
	 * settings consult (the description when it has none), ignoring case. The additional search
	 * (the section's, else the agent's) keeps only the items by quantity or point of order.
	 */
	public DataResult<Item> searchItems(ItemQuery itemQuery, Task task, Section section, ItemGroup itemGroup, Boolean onlyWithAdditionalInfo,
			TaskExecutionManager taskExecutionManager) {
		String keywords = itemQuery.getSearchKeywords().trim().toLowerCase(Locale.ROOT);
		boolean wholeValue = section.getItemSearchMode() >= 2 && section.getItemSearchMode() <= 4;
		boolean byDescription = true;
		boolean byAlternativeId = wholeValue;
		List<String> customFieldIds = new ArrayList<String>();
		if (!wholeValue) {
			for (SearchItemsSettings settings : new SearchItemsSettingsService(getContext()).retrieveBySectionId(section.getId())) {
				if (SearchItemsSettings.DESCRIPTION_RECORD_ID.equals(settings.getRecordId())) {
					byDescription = settings.getToConsult();
				} else if (SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID.equals(settings.getRecordId())) {
					byAlternativeId = settings.getToConsult();
				} else if (settings.getCustomField() && settings.getToConsult()) {
					customFieldIds.add(settings.getRecordId());
				}
			}
		}
		int additionalSearch = section.getAdditionalItemsSearch() != 0 ? section.getAdditionalItemsSearch()
				: new MobileParametersService(getContext()).getMobileParameters().getAdditionalSearchTypeByItems();
		List<Item> found = new ArrayList<Item>();
		for (Item item : retrieveItemsOfSection(section)) {
			if ((itemGroup == null || item.getItemGroupId() == itemGroup.getId()) && isKeptByAdditionalSearch(item, additionalSearch)
					&& ((byDescription && matches(item.getDescription(), keywords, wholeValue))
					|| (byAlternativeId && matches(item.getAlternativeId(), keywords, wholeValue))
					|| matchesCustomFields(item, customFieldIds, keywords))) {
				found.add(item);
			}
		}
		return new DataResult<Item>(true, "", found);
	}

	/**
	 * 1: quantity below zero; 2: point of order zero; 3: quantity below one; 4: quantity zero or
	 * below; 5: point of order zero or below; any other keeps every item.
	 */
	private static boolean isKeptByAdditionalSearch(Item item, int additionalSearch) {
		switch (additionalSearch) {
			case 1:
				return item.getQuantity() < 0;
			case 2:
				return item.getPointOfOrder() == 0;
			case 3:
				return item.getQuantity() < 1;
			case 4:
				return item.getQuantity() <= 0;
			case 5:
				return item.getPointOfOrder() <= 0;
			default:
				return true;
		}
	}

	private boolean matchesCustomFields(Item item, List<String> customFieldIds, String keywords) {
		if (!customFieldIds.isEmpty()) {
			for (CustomFieldValue value : new CustomFieldValueService(getContext()).retrieveByEntity(item.getId())) {
				if (customFieldIds.contains(String.valueOf(value.getCustomFieldId())) && matches(value.getExternalValue(), keywords, false)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean matches(String value, String keywords, boolean wholeValue) {
		String text = value == null ? "" : value.toLowerCase(Locale.ROOT);
		return wholeValue ? text.equals(keywords) : text.contains(keywords);
	}

	/**
	 * The items of the section that have additional info.
	 */
	public DataResult<Item> retrieveOnlyItemsWithAdditionalInfo(Section section, long locationId, TaskExecutionManager taskExecutionManager) {
		List<Item> items = new ArrayList<Item>();
		for (Item item : retrieveItemsOfSection(section)) {
			if (!TextUtils.isEmpty(item.getAdditionalInfo())) {
				items.add(item);
			}
		}
		return new DataResult<Item>(true, "", items);
	}

	/**
	 * The subgroups of the section's items.
	 */
	public List<ItemGroup> retrieveItemGroupsOfSection(Section section) {
		List<ItemGroup> itemGroups = new ArrayList<ItemGroup>();
		for (ItemGroup itemGroup : new ItemGroupDAO(getContext()).retrieveAll().getQueryResult()) {
			if (itemGroup.getSectionId() == section.getId()) {
				itemGroups.add(itemGroup);
			}
		}
		return itemGroups;
	}
}
