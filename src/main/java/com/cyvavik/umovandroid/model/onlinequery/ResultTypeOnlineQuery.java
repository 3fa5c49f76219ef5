package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The queries an online query sync handed down.
 */
public class ResultTypeOnlineQuery implements Serializable {

	private List<ListItemOnlineQuery> items = new ArrayList<ListItemOnlineQuery>();

	public List<ListItemOnlineQuery> getItems() {
		return items;
	}
}
