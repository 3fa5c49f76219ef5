package com.cyvavik.umovandroid.model.sectionsandconference;

import android.text.TextUtils;
import android.view.View;

import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * An item on the sections and conference screen with its answers, and the views built for it
 * (its menu, then its answers).
 */
public class ItemConference {

	private final Item item;
	private final List<FieldHistorical> fieldHistoricals;
	private final List<View> views = new ArrayList<View>();
	private boolean expanded;

	public ItemConference(Item item, List<FieldHistorical> fieldHistoricals) {
		this.item = item;
		this.fieldHistoricals = fieldHistoricals;
	}

	public Item getItem() {
		return item;
	}

	public List<FieldHistorical> getFieldHistoricals() {
		return fieldHistoricals;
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

	/** The item's heading in the PDF summary. */
	public String toHtml() {
		return "<h3>" + TextUtils.htmlEncode(String.valueOf(item.getDescription())) + "</h3>";
	}
}
