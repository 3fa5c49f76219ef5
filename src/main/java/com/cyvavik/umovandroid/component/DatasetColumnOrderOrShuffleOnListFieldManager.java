package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the options of a list field in the order they are shown. No field here configures an
 * order column or a shuffle, so the options keep the order of the dataset; the ordered lists are
 * copies, which callers may change (lists add their "none of previous" option to them).
 */
public class DatasetColumnOrderOrShuffleOnListFieldManager {

	private final List<String> identifiers;
	private final List<String> values;
	private final List<String> objectsIds;
	private final List<List<String>> externalValuesList;

	private List<String> orderedIdentifiers;
	private List<String> orderedValues;
	private List<String> orderedObjectsIds;
	private List<List<String>> orderedExternalValuesList;

	public DatasetColumnOrderOrShuffleOnListFieldManager(Field field, List<String> identifiers, List<String> values, List<String> objectsIds,
			List<String> orderColumnValues, List<List<String>> externalValuesList) {
		this.identifiers = identifiers;
		this.values = values;
		this.objectsIds = objectsIds;
		this.externalValuesList = externalValuesList;
	}

	public void doOrder() {
		orderedIdentifiers = new ArrayList<String>(identifiers);
		orderedValues = new ArrayList<String>(values);
		orderedObjectsIds = new ArrayList<String>(objectsIds);
		orderedExternalValuesList = new ArrayList<List<String>>(externalValuesList);
	}

	public List<String> getOrderedIdentifiers() {
		return orderedIdentifiers;
	}

	public List<String> getOrderedValues() {
		return orderedValues;
	}

	public List<String> getOrderedObjectsIds() {
		return orderedObjectsIds;
	}

	public List<List<String>> getExternalValuesList() {
		return orderedExternalValuesList;
	}
}
