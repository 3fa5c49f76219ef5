package com.cyvavik.umovandroid.manager;

import android.location.Location;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the agent is executing now: the task and its activity task, the activity historical
 * (the run being filled), the activity's sections and fields, the section and item open, and the
 * fields page on screen with its components.
 */
public class TaskExecutionManager {

	private static TaskExecutionManager instance;

	private Task currentTask;
	private ActivityTask currentActivityTask;
	private ActivityHistorical currentActivityHistorical;
	private List<Section> currentSections;
	private List<Field> currentActivityFields;
	private Section currentSection;
	private Item currentItem;
	// The answers the current item had when its execution began: a cancel brings them back
	private List<FieldHistorical> currentItemAnswersBeforeExecution;
	// The items of the current section the agent moves through (previous / next item)
	private List<Item> items;
	private boolean usingItemList;
	// The item list: what it shows (1: a search's result, 5: only the items with additional info),
	// the search text waiting, the tags picked, and the values typed on rows and not saved, by item
	private int modeShowItems;
	private String valueToFindOnItemsSearch;
	private List<String> selectedItemsTags;
	private final Map<Long, String> sectionFieldValuesNotAppliedYetOnItemsList = new HashMap<Long, String>();
	private int currentPage;
	private int currentFieldsCount;
	private List<TTComponent> currentComponents;
	// The components of each page shown since the section was opened, by page
	private final Map<Integer, List<TTComponent>> componentsByPage = new HashMap<Integer, List<TTComponent>>();
	private Location sectionFieldsGeoCoordinates;
	private long dateTimeLastSectionFieldsPageScreenExhibition;
	private ProcessingDialog actionShowFieldsDialog;
	private CustomTheme customTheme;
	// The tip of the photo the photo step asks for now
	private String currentPhotoTip;
	// The routing parameters (JSON) that the web router screen hands its page, once
	private String webRouterData;

	private TaskExecutionManager() {
	}

	public static synchronized TaskExecutionManager getInstance() {
		if (instance == null) {
			instance = new TaskExecutionManager();
		}
		return instance;
	}

	public Task getCurrentTask() {
		return currentTask;
	}

	public void setCurrentTask(Task currentTask) {
		this.currentTask = currentTask;
	}

	public ActivityTask getCurrentActivityTask() {
		return currentActivityTask;
	}

	public void setCurrentActivityTask(ActivityTask currentActivityTask) {
		this.currentActivityTask = currentActivityTask;
	}

	public ActivityHistorical getCurrentActivityHistorical() {
		return currentActivityHistorical;
	}

	public void setCurrentActivityHistorical(ActivityHistorical currentActivityHistorical) {
		this.currentActivityHistorical = currentActivityHistorical;
	}

	public List<Section> getCurrentSections() {
		return currentSections;
	}

	public void setCurrentSections(List<Section> currentSections) {
		this.currentSections = currentSections;
	}

	public List<Field> getCurrentActivityFields() {
		return currentActivityFields;
	}

	public void setCurrentActivityFields(List<Field> currentActivityFields) {
		this.currentActivityFields = currentActivityFields;
	}

	public Section getCurrentSection() {
		return currentSection;
	}

	public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;
	}

	public Item getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(Item currentItem) {
		this.currentItem = currentItem;
	}

	public List<FieldHistorical> getCurrentItemAnswersBeforeExecution() {
		return currentItemAnswersBeforeExecution;
	}

	public void setCurrentItemAnswersBeforeExecution(List<FieldHistorical> currentItemAnswersBeforeExecution) {
		this.currentItemAnswersBeforeExecution = currentItemAnswersBeforeExecution;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	/**
	 * The position of the current item among the items, -1 when it is not one of them.
	 */
	public int getCurrentItemIndex() {
		if (items == null || currentItem == null) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId() == currentItem.getId()) {
				return i;
			}
		}
		return -1;
	}

	public int getModeShowItems() {
		return modeShowItems;
	}

	public void setModeShowItems(int modeShowItems) {
		this.modeShowItems = modeShowItems;
	}

	public void clearValueToFindOnItemsSearch() {
		this.valueToFindOnItemsSearch = null;
	}

	public void setSelectedItemsTags(List<String> selectedItemsTags) {
		this.selectedItemsTags = selectedItemsTags;
	}

	/** The item the value expressions are about is the current item: none now. */
	public void clearCurrentItemForExpression() {
		this.currentItem = null;
	}

	public Map<Long, String> getSectionFieldValuesNotAppliedYetOnItemsList() {
		return sectionFieldValuesNotAppliedYetOnItemsList;
	}

	public void removeSectionFieldValuesNotAppliedYetOnItemsList(long itemId) {
		sectionFieldValuesNotAppliedYetOnItemsList.remove(itemId);
	}

	/**
	 * True while the item was picked from the section's list of items.
	 */
	public boolean isUsingItemList() {
		return usingItemList;
	}

	public void setUsingItemList(boolean usingItemList) {
		this.usingItemList = usingItemList;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentFieldsCount() {
		return currentFieldsCount;
	}

	public void setCurrentFieldsCount(int currentFieldsCount) {
		this.currentFieldsCount = currentFieldsCount;
	}

	public List<TTComponent> getCurrentComponents() {
		return currentComponents;
	}

	/**
	 * The components of the current page; they are also kept as that page's.
	 */
	public void setCurrentComponents(List<TTComponent> currentComponents) {
		this.currentComponents = currentComponents;
		if (currentComponents != null) {
			componentsByPage.put(currentPage, currentComponents);
		}
	}

	public void clearCurrentFieldsCountAndComponents() {
		currentFieldsCount = 0;
		currentComponents = null;
	}

	/**
	 * Drops the components kept for the page.
	 */
	public void invalidateComponents(int page) {
		componentsByPage.remove(page);
	}

	public Location getSectionFieldsGeoCoordinates() {
		return sectionFieldsGeoCoordinates;
	}

	public void setSectionFieldsGeoCoordinates(Location sectionFieldsGeoCoordinates) {
		this.sectionFieldsGeoCoordinates = sectionFieldsGeoCoordinates;
	}

	public String getCurrentPhotoTip() {
		return currentPhotoTip;
	}

	public void setCurrentPhotoTip(String currentPhotoTip) {
		this.currentPhotoTip = currentPhotoTip;
	}

	public void setDateTimeLastSectionFieldsPageScreenExhibition(long dateTimeLastSectionFieldsPageScreenExhibition) {
		this.dateTimeLastSectionFieldsPageScreenExhibition = dateTimeLastSectionFieldsPageScreenExhibition;
	}

	public void setActionShowFieldsDialog(ProcessingDialog actionShowFieldsDialog) {
		this.actionShowFieldsDialog = actionShowFieldsDialog;
	}

	/**
	 * The app's theme, read once.
	 */
	public CustomTheme getCustomTheme() {
		if (customTheme == null) {
			customTheme = new CustomThemeService(UMovApplication.getInstance()).getCustomTheme();
		}
		return customTheme;
	}

	public String getWebRouterData() {
		return webRouterData;
	}

	public void setWebRouterData(String webRouterData) {
		this.webRouterData = webRouterData;
	}
}
