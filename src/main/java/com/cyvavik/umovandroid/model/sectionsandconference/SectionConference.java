package com.cyvavik.umovandroid.model.sectionsandconference;

import android.view.View;

import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * A section on the sections and conference screen: its items answered in the execution, and the
 * views built for it (index 0 its menu, then one a item).
 */
public class SectionConference {

	private final Section section;
	private final List<ItemConference> itemsConferences;
	// The section has no items: its answers show under it directly
	private final boolean sectionWithoutItems;
	private final List<View> views = new ArrayList<View>();
	private boolean expanded;
	private boolean allItemsAnswersExpanded;

	public SectionConference(Section section, List<ItemConference> itemsConferences, boolean sectionWithoutItems) {
		this.section = section;
		this.itemsConferences = itemsConferences;
		this.sectionWithoutItems = sectionWithoutItems;
	}

	public Section getSection() {
		return section;
	}

	public List<ItemConference> getItemsConferences() {
		return itemsConferences;
	}

	public boolean isSectionWithoutItems() {
		return sectionWithoutItems;
	}

	public List<View> getViews() {
		return views;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isAllItemsAnswersExpanded() {
		return allItemsAnswersExpanded;
	}

	public void setAllItemsAnswersExpanded(boolean allItemsAnswersExpanded) {
		this.allItemsAnswersExpanded = allItemsAnswersExpanded;
	}

	public boolean hasSomeHistoricalFromSection() {
		for (ItemConference itemConference : itemsConferences) {
			if (!itemConference.getFieldHistoricals().isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
