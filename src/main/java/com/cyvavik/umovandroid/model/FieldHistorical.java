package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * An answer given to a field of an item.
 */
public class FieldHistorical implements Serializable {

	private long id;
	private String itemDescription;

	public long getId() {
		return id;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	/**
	 * Lists show the answer by the item it belongs to.
	 */
	@Override
	public String toString() {
		return itemDescription;
	}
}
