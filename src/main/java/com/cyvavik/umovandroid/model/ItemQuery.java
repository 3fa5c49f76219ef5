package com.cyvavik.umovandroid.model;

/**
 * What the item search of the item list looks for.
 */
public class ItemQuery {

	private final String searchKeywords;

	public ItemQuery(String searchKeywords) {
		this.searchKeywords = searchKeywords;
	}

	public String getSearchKeywords() {
		return searchKeywords;
	}
}
