/*
 * Shows a selectable list for a multiple-list field and records the user's picks as its answer.
 * run fills parallel identifier, value and object-id lists, taken from the current answers when
 * the section field is fake and from the field's ordered buffered data otherwise. It then shows
 * the values on the UI thread, or shows an empty-list message. A selected index n above 0 maps to
 * entry n-1 of those lists and is added to the picks this instance collects, while index 0 clears
 * the answer.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.DatasetColumnOrderOrShuffleOnListFieldManager;
import com.cyvavik.umovandroid.component.TTMultipleList;
import com.cyvavik.umovandroid.component.TTUniqueList;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionTTMultipleListShowListDataToSearch extends ActionBehavior {

	/**
	 * The three lists run in parallel: one index describes one item across all three.
	 */
	private List<String> identifiers;
	private List<String> values;
	private List<String> objectsIds;
	/**
	 * The field's current answers, handed to the dialog. They stay empty for fake fields.
	 */
	private List<SimpleModel> simpleModelListAnswersFromField = new ArrayList<>();
	/**
	 * Picks accumulate here across every selection on this instance and are never reset.
	 */
	private final List<SimpleModel> simpleModelListAnswersFromListAlert = new ArrayList<>();
	private final TTMultipleList ttMultipleList;

	public ActionTTMultipleListShowListDataToSearch(TTMultipleList ttMultipleList) {
		super(ViewController.getCurrentActivity(), true);
		this.ttMultipleList = ttMultipleList;
	}

	/**
	 * A null listable object becomes an empty one. The order manager receives the section field
	 * plus the ids, values, object ids, order column values and external values, and its ordered
	 * output replaces the three lists.
	 */
	public void loadValues() {
		ListableObject listableObject = ttMultipleList.getDataSource().getBufferedData().toListableObject();
		if (listableObject == null) {
			listableObject = new ListableObject();
		}
		DatasetColumnOrderOrShuffleOnListFieldManager listOrderManager = new DatasetColumnOrderOrShuffleOnListFieldManager(ttMultipleList.getSectionField(), listableObject.getListIdentifiers(), listableObject.getListValues(), listableObject.getListObjectIds(),
				listableObject.getOrderColumnValues(), listableObject.getExternalValuesList());
		listOrderManager.doOrder();
		this.identifiers = listOrderManager.getOrderedIdentifiers();
		this.values = listOrderManager.getOrderedValues();
		this.objectsIds = listOrderManager.getOrderedObjectsIds();
	}

	@Override
	protected void onSelectItemAlertList(Object item, final int index) {
		// Index 0 clears the answer, and any other index selects entry index-1, so index 3 picks
		// the third item. Exceptions are only printed, and the notification runs on the UI thread.
		try {
			if (index == 0) {
				ttMultipleList.setAnswer("", "", new ArrayList<SimpleModel>());
			} else {
				setListAnswer(index);
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				ttMultipleList.doNotifications();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		// A fake field lists only its current answers, rebuilt from the answer models.
		if(ttMultipleList.getSectionField().isFakeField()){
			identifiers = new Vector<>();
			values = new Vector<>();
			objectsIds = new Vector<>();
			for(SimpleModel item :ttMultipleList.getAnswerListValue()){
				identifiers.add(item.getAlternativeId());
				values.add(item.getDescription());
				objectsIds.add(item.getObjectId());
			}
		}else {
			loadValues();
			simpleModelListAnswersFromField = ttMultipleList.getAnswerListValue();
		}
		// The values are copied into a Vector of Object for the dialog on the UI thread.
		if (values != null && !values.isEmpty()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Vector<Object> vector = new Vector<Object>(values.size());
					for (String value : values) {
						vector.add(value);
					}
					showListData(ttMultipleList.getSectionField().getDescription(), null, vector, true, false, true, simpleModelListAnswersFromField);
				}
			});
		} else if (values == null || values.isEmpty()) {
			TTUniqueList.showMessageWhenEmptyList(getActivity());
		}
	}
	
	/**
	 * A position of 1 reads entry 0 of each list. The new model is appended with no duplicate
	 * check, and the whole accumulated list is set as the answer.
	 */
	public void setListAnswer(int position) {
		String alternateId = identifiers.get(position-1);
		String description = values.get(position-1);
		String objectId = objectsIds.get(position-1);
		SimpleModel simpleModelToAdd = new SimpleModel();
		simpleModelToAdd.setAlternativeId(alternateId);
		simpleModelToAdd.setDescription(description);
		simpleModelToAdd.setObjectId(objectId);
		simpleModelListAnswersFromListAlert.add(simpleModelToAdd);
		try {
			ttMultipleList.setAnswer(simpleModelListAnswersFromListAlert, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
