/*
 * Shows the ranking positions still free for one element of a ranking list and assigns the one the
 * user picks. run offers the 1-based labels of positions that are not yet keys in the answers map,
 * or sets a message when none remain. On selection, the chosen label is turned back into a
 * zero-based position and passed to the component along with a model of the element's object id,
 * identifier and description.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTRankingList;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.Set;
import java.util.Vector;

public class ActionTTRankingListShowListData extends ActionBehavior {

	/**
	 * Filled by run with the 1-based labels of the free positions, and read by the selection
	 * handler.
	 */
	private Vector values;
	private final TTRankingList rankingListComponent;
	private final int elementIndex;

	public ActionTTRankingListShowListData(TTRankingList rankingListComponent, int elementIndex) {
		super(ViewController.getCurrentActivity(), false);
		this.rankingListComponent = rankingListComponent;
		this.elementIndex = elementIndex;
	}

	@Override
	protected void onSelectItemAlertList(Object item, final int position) {
        final SimpleModel simpleModel = new SimpleModel();
        // The element's data comes from the component's parallel lists at elementIndex, not from
        // the picked item.
        simpleModel.setObjectId(rankingListComponent.getObjectsIds().get(elementIndex));
        simpleModel.setAlternativeId(rankingListComponent.getIdentifiers().get(elementIndex));
        simpleModel.setExternalValue(rankingListComponent.getDescriptions().get(elementIndex));

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Converts the label to a zero-based position, so labels ["1","3"] with position 1
				// give 2.
				int selectedValue = Integer.parseInt((String)values.get(position)) - 1;
				rankingListComponent.setAnswerOnSelectRankingValue(elementIndex, selectedValue, simpleModel);
			}
		});
    }

	@Override
	public void run() {

		// The keys are the zero-based positions already taken.
		Set<Integer> answersIndex = rankingListComponent.getAnswers().keySet();

        int maxSize = rankingListComponent.getMaxSize();
        values = new Vector(maxSize);
		// With maxSize 4 and taken keys {1,3}, the values are ["1","3"].
		for (int i = 0; i < maxSize; i++) {
			if(!answersIndex.contains(i)) {
                values.add(String.valueOf(i + 1));
            }
		}

		// Empty when every position is taken or maxSize is 0.
		if (values.isEmpty()) {
			getResult().setMessage(getActivity().getString(R.string.not_allow_to_respond_due_to_lack_of_positions_on_ranking_list));
		} else {
			setGravityDescriptionAsCenterOnListOptions(true);
			// The list dialog is built on the UI thread
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showListData(rankingListComponent.getSectionField().getDescription(), null, values, false, true);
				}
			});
		}
	}
}
