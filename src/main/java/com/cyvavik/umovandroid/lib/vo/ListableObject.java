package com.cyvavik.umovandroid.lib.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a list as parallel lists: position i of each list describes option i.
 */
public class ListableObject {

	private List<String> listIdentifiers = new ArrayList<String>();
	private List<String> listValues = new ArrayList<String>();
	private List<String> listObjectIds = new ArrayList<String>();
	private List<String> orderColumnValues = new ArrayList<String>();
	private List<List<String>> externalValuesList = new ArrayList<List<String>>();

	public List<String> getListIdentifiers() {
		return listIdentifiers;
	}

	public List<String> getListValues() {
		return listValues;
	}

	public List<String> getListObjectIds() {
		return listObjectIds;
	}

	public List<String> getOrderColumnValues() {
		return orderColumnValues;
	}

	public List<List<String>> getExternalValuesList() {
		return externalValuesList;
	}
}
