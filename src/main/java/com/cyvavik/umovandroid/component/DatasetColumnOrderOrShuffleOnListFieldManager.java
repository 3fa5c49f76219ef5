package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts the options of a list field in the order they are shown: shuffled when the field says so,
 * else by the values of its order column (numbers as numbers) when the field has one, else as the
 * dataset gives them. The ordered lists are copies, which callers may change (lists add their
 * "none of previous" option to them).
 */
public class DatasetColumnOrderOrShuffleOnListFieldManager {

	private final Field field;
	private final List<String> identifiers;
	private final List<String> values;
	private final List<String> objectsIds;
	private final List<String> orderColumnValues;
	private final List<List<String>> externalValuesList;

	private List<String> orderedIdentifiers;
	private List<String> orderedValues;
	private List<String> orderedObjectsIds;
	private List<List<String>> orderedExternalValuesList;

	public DatasetColumnOrderOrShuffleOnListFieldManager(Field field, List<String> identifiers, List<String> values, List<String> objectsIds,
			List<String> orderColumnValues, List<List<String>> externalValuesList) {
		this.field = field;
		this.identifiers = identifiers;
		this.values = values;
		this.objectsIds = objectsIds;
		this.orderColumnValues = orderColumnValues;
		this.externalValuesList = externalValuesList;
	}

	public void doOrder() {
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < identifiers.size(); i++) {
			positions.add(i);
		}
		if (field.isShuffleOptions()) {
			Collections.shuffle(positions);
		} else if (!orderColumnValues.isEmpty()) {
			Collections.sort(positions, new Comparator<Integer>() {
				@Override
				public int compare(Integer first, Integer second) {
					return compareOrderValues(orderColumnValues.get(first), orderColumnValues.get(second));
				}
			});
		}
		orderedIdentifiers = inOrder(identifiers, positions);
		orderedValues = inOrder(values, positions);
		orderedObjectsIds = inOrder(objectsIds, positions);
		orderedExternalValuesList = inOrder(externalValuesList, positions);
	}

	private static int compareOrderValues(String first, String second) {
		try {
			return Double.compare(Double.parseDouble(first), Double.parseDouble(second));
		} catch (NumberFormatException e) {
			return first.compareTo(second);
		}
	}

	private static <T> List<T> inOrder(List<T> list, List<Integer> positions) {
		List<T> ordered = new ArrayList<T>(positions.size());
		for (int position : positions) {
			ordered.add(list.get(position));
		}
		return ordered;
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
