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

	/**
	 * Option i: its identifier as the code and internal value, its value as the description and
	 * external value.
	 */
	public SimpleModel get(int index) {
		SimpleModel simpleModel = new SimpleModel(listIdentifiers.get(index), listValues.get(index), null);
		simpleModel.setInternalValue(listIdentifiers.get(index));
		simpleModel.setExternalValue(listValues.get(index));
		if (index < listObjectIds.size()) {
			simpleModel.setObjectId(listObjectIds.get(index));
		}
		return simpleModel;
	}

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
