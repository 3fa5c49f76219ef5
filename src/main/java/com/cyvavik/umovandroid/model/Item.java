package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A thing the agent answers the fields of a section for.
 */
public class Item implements Serializable {

	private long id;
	// The server's id
	private long centralId;
	private long sectionId;
	private String description;
	private String urlIconDownload;
	// The section's completion asks for this item's fields to be filled
	private boolean mandatory;
	// Not received on sync in this build (no column): items are not duplicated
	private long groupingDuplicateItemId;
	// The item's code, which the search also finds it by
	private String alternativeId;
	// More about the item, shown on its row of the item list
	private String additionalInfo;
	// Its subgroup (ItemGroup) in the section; 0: none
	private long itemGroupId;
	// The stock the item holds and its reorder point, which the additional item search looks at
	private double quantity;
	private double pointOfOrder;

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

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	/**
	 * Lists show the item by its description.
	 */
	@Override
	public String toString() {
		return description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public long getItemGroupId() {
		return itemGroupId;
	}

	public double getQuantity() {
		return quantity;
	}

	public double getPointOfOrder() {
		return pointOfOrder;
	}
}
