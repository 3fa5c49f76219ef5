/*
 * Loads the options buffered by a single-choice field's data source and shows their descriptions
 * in a list on the UI thread. When one is picked, it writes that option's alternative id as the
 * field's answer and notifies the field. The element list is shared between showing and picking,
 * so a pick maps back by index to the list loaded last.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTUniqueList;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows the options of a single-choice list field in a searchable list; the picked one becomes
 * the field's answer.
 */
public class ActionTTUniqueListShowListData extends ActionBehavior {

	private final TTUniqueList ttUniqueList;
	/**
	 * Replaced by each loadValues call; its order is the order shown, which setListAnswer relies
	 * on.
	 */
	private List<SimpleModel> elements = new ArrayList<SimpleModel>();

	public ActionTTUniqueListShowListData(TTUniqueList ttUniqueList) {
		super(ViewController.getCurrentActivity(), true);
		this.ttUniqueList = ttUniqueList;
		setDisableSearchValuesOnUniqueList(ttUniqueList.isDisableSearchValues());
	}

	public void loadValues() {
		elements = ttUniqueList.getDataSource().getBufferedData().getElements();
	}

	@Override
	public void run() {
		loadValues();
		// With no options, only a message is shown and no list opens.
		if (elements.isEmpty()) {
			TTUniqueList.showMessageWhenEmptyList(getActivity());
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vector<Object> values = new Vector<Object>(elements.size());
				for (SimpleModel element : elements) {
					values.add(element.getDescription());
				}
				showListData(ttUniqueList.getSectionField().getDescription(), null, values, true, false);
			}
		});
	}

	@Override
	protected void onSelectItemAlertList(Object item, int index) {
		// The index is the picked row's position, which setListAnswer maps to an option.
		setListAnswer(index);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both notifications run on the UI thread after the answer has been set.
				ttUniqueList.notifyValueChanged(true);
				ttUniqueList.notifyValueChangedByUser();
			}
		});
	}

	/**
	 * Position 0 clears the answer; position n picks the n-th option.
	 */
	public void setListAnswer(int position) {
		try {
			// Position 2 takes elements.get(1), the second option, and 0 writes an empty answer.
			// An out-of-range position throws before setAnswer is called; the exception is only
			// printed and the answer is left as it was.
			ttUniqueList.setAnswer(position == 0 ? "" : elements.get(position - 1).getAlternativeId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
