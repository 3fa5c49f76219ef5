package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A group of fields of an activity.
 */
public class Section implements Serializable {

	// itemCompletionMode: the section is complete when its mandatory items are filled
	public static final int ITEM_COMPLETION_MODE_MANDATORY_ITEMS = 0;
	// itemCompletionMode: the section is complete when all its items are filled
	public static final int ITEM_COMPLETION_MODE_ALL_ITEMS = 1;

	private long id;
	// The server's id
	private long centralId;
	private long activityTaskId;
	private String description;
	private boolean allowDuplicateItems;
	private String urlIconDownload;
	// 0 optional; 1 finalizing is refused while it has no answer; 2 finalizing asks first
	private int mandatory;
	private int itemCompletionMode;
	// Run when the agent finalizes the activity, before the checks
	private boolean activityFinisher;
	// The section that must be completed before this one (0 none)
	private long previousSectionId;
	// Shows numberFieldsQuiz of its fields, drawn at random
	private boolean quizMode;
	private int numberFieldsQuiz;
	// Shows data only: nothing is saved
	private boolean consultationSection;
	// The item list: how its search box searches (SearchItemsSettings for modes 0 and 1; 2 to 4
	// match the whole alternative id or description), what a search does and how it beeps (1: on
	// no result, 2: on a result, 3: both)
	private int itemSearchMode;
	private boolean executeItemOnSearchResultWithOnlyOneElement;
	private boolean executeItemOnlyBySearch;
	private boolean executeItemBySearchOrSelectWithFocus;
	private boolean mustCleanSearchCriteriaAfterItemNotLocalized;
	private int playBeepOnItemsSearchMode;
	// 1: items are not executed from the list
	private int modeExecuteItem;
	// The additional search the section sets itself; 0: the agent's (MobileParameters)
	private int additionalItemsSearch;
	// Not stored: completed in the activity historical on screen
	private boolean complete;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public long getActivityTaskId() {
		return activityTaskId;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}

	public String getDescription() {
		return description;
	}

	public boolean isAllowDuplicateItems() {
		return allowDuplicateItems;
	}

	public void setAllowDuplicateItems(boolean allowDuplicateItems) {
		this.allowDuplicateItems = allowDuplicateItems;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public int getMandatory() {
		return mandatory;
	}

	public int getItemCompletionMode() {
		return itemCompletionMode;
	}

	public boolean isItemCompletionModeAllType() {
		return itemCompletionMode == ITEM_COMPLETION_MODE_ALL_ITEMS;
	}

	public boolean isActivityFinisher() {
		return activityFinisher;
	}

	public long getPreviousSectionId() {
		return previousSectionId;
	}

	public void setPreviousSectionId(long previousSectionId) {
		this.previousSectionId = previousSectionId;
	}

	public boolean isQuizMode() {
		return quizMode;
	}

	public Integer getNumberFieldsQuiz() {
		return numberFieldsQuiz;
	}

	public boolean isConsultationSection() {
		return consultationSection;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * Lists and messages show the section by its description.
	 */
	@Override
	public String toString() {
		return description;
	}

	/** The section's heading in the PDF summary. */
	public String toHtml() {
		return "<h2>" + TextUtils.htmlEncode(String.valueOf(description)) + "</h2>";
	}

	public int getItemSearchMode() {
		return itemSearchMode;
	}

	public boolean isExecuteItemOnSearchResultWithOnlyOneElement() {
		return executeItemOnSearchResultWithOnlyOneElement;
	}

	public boolean isExecuteItemOnlyBySearch() {
		return executeItemOnlyBySearch;
	}

	public boolean isExecuteItemBySearchOrSelectWithFocus() {
		return executeItemBySearchOrSelectWithFocus;
	}

	public boolean isMustCleanSearchCriteriaAfterItemNotLocalized() {
		return mustCleanSearchCriteriaAfterItemNotLocalized;
	}

	public int getPlayBeepOnItemsSearchMode() {
		return playBeepOnItemsSearchMode;
	}

	public int getModeExecuteItem() {
		return modeExecuteItem;
	}

	public int getAdditionalItemsSearch() {
		return additionalItemsSearch;
	}
}
