/*
 * Ranks a list's options by giving each one a position. Options come from the data source's
 * buffered data as parallel lists of identifiers, descriptions and object ids. answers maps a
 * 0-based position to the chosen option, and the TreeMap keeps it sorted. createView makes one row
 * per option, whose button opens ActionTTRankingListShowListData for that option. A pick returns
 * through setAnswerOnSelectRankingValue, and updateRows writes each option's 1-based position, or
 * "-", on its button. setAnswer rebuilds the map from a ";" list of codes.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionTTRankingListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Ranking list ("L" with list type "R"): each option gets a position of its own, picked in a list
 * of the free positions. The answer is the options' codes in the order of their positions. The
 * field size, when set, bounds the positions; its minimum size is how many must be given.
 */
public class TTRankingList extends TTList {

	// The ranked options, keyed by 0-based position
	private final Map<Integer, SimpleModel> answers = new TreeMap<Integer, SimpleModel>();
	private LinearLayout rowsContainer;

	public TTRankingList(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_ranking_list, context, taskExecutionManager);
	}

	private ListableObject getOptions() {
		// Read on every call, so a data source set later is used at once.
		return dataSource.getBufferedData().toListableObject();
	}

	public List<String> getIdentifiers() {
		return getOptions().getListIdentifiers();
	}

	public List<String> getDescriptions() {
		return getOptions().getListValues();
	}

	public List<String> getObjectsIds() {
		ListableObject options = getOptions();
		List<String> objectIds = new ArrayList<String>(options.getListObjectIds());
		// Pads with nulls so indexes line up with the identifiers, e.g. 3 identifiers and 1 object
		// id give the id, null, null.
		while (objectIds.size() < options.getListIdentifiers().size()) {
			objectIds.add(null);
		}
		return objectIds;
	}

	public Map<Integer, SimpleModel> getAnswers() {
		// Returns the live map, so changes made by callers alter the ranking.
		return answers;
	}

	public int getMaxSize() {
		int size = getIdentifiers().size();
		// For example, 5 options give 3 when the field size is 3, and 5 when it is 0 or 8.
		return field.getFieldSize() > 0 ? Math.min(field.getFieldSize(), size) : size;
	}

	/**
	 * Gives the option at elementIndex the position, freeing the one it had.
	 */
	public void setAnswerOnSelectRankingValue(int elementIndex, int position, SimpleModel simpleModel) {
		// The option first loses its old position so it holds only one; if another option held the
		// new position, put replaces it and that option becomes unranked.
		removePositionOf(getIdentifiers().get(elementIndex));
		answers.put(position, simpleModel);
		updateRows();
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	private void removePositionOf(String identifier) {
		for (Map.Entry<Integer, SimpleModel> answer : answers.entrySet()) {
			if (answer.getValue().getAlternativeId().equals(identifier)) {
				// Returning right after the removal stops the loop before the iterator sees the
				// changed map, which would throw ConcurrentModificationException.
				answers.remove(answer.getKey());
				return;
			}
		}
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (isComponentViewCreated()) {
			rowsContainer = view.findViewById(R.id.ranking_list_container);
			rowsContainer.removeAllViews();
			List<String> descriptions = getDescriptions();
			for (int i = 0; i < descriptions.size(); i++) {
				// Row i stands for option i; updateRows and the action both rely on that index.
				final int elementIndex = i;
				View row = layoutInflater.inflate(R.layout.tt_ranking_list_item, rowsContainer, false);
				((TextView) row.findViewById(R.id.ranking_description)).setText(descriptions.get(i));
				Button positionButton = row.findViewById(R.id.ranking_position);
				positionButton.setEnabled(isEditable());
				positionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ActionTTRankingListShowListData(TTRankingList.this, elementIndex).execute();
					}
				});
				rowsContainer.addView(row);
			}
			// Shows positions loaded before the view existed.
			updateRows();
		}
		return view;
	}

	private void updateRows() {
		if (rowsContainer == null) {
			return;
		}
		List<String> identifiers = getIdentifiers();
		// Bounded by both counts in case the options changed after the rows were built.
		for (int i = 0; i < rowsContainer.getChildCount() && i < identifiers.size(); i++) {
			String position = "-";
			for (Map.Entry<Integer, SimpleModel> answer : answers.entrySet()) {
				if (answer.getValue().getAlternativeId().equals(identifiers.get(i))) {
					// Keys are 0-based, so position 0 shows "1".
					position = String.valueOf(answer.getKey() + 1);
				}
			}
			((Button) rowsContainer.getChildAt(i).findViewById(R.id.ranking_position)).setText(position);
		}
	}

	/**
	 * The ranked options in the order of their positions, each with its code and description.
	 */
	@Override
	public List<SimpleModel> getAnswerListValue() {
		List<SimpleModel> ranked = new ArrayList<SimpleModel>();
		for (SimpleModel answer : answers.values()) {
			// New models are built in position order, so callers never hold the stored ones.
			SimpleModel model = new SimpleModel(answer.getAlternativeId(), answer.getExternalValue(), null);
			model.setObjectId(answer.getObjectId());
			ranked.add(model);
		}
		return ranked;
	}

	@Override
	public String getAnswer() {
		// The text answer is always empty; the ranking is read through getAnswerListValue and
		// getAnswerExternalValue.
		return "";
	}

	/**
	 * Loads the codes of the options in ranking order, separated by ";".
	 */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		// Cleared first, so an empty or null answer leaves nothing ranked.
		answers.clear();
		if (!TextUtils.isEmpty(answer)) {
			List<String> identifiers = getIdentifiers();
			// With options A, B, C and a maximum of 2, "C;X;A;B" gives 0 to C and 1 to A; X is
			// unknown, and B comes after the maximum is reached.
			for (String code : answer.split(";")) {
				int elementIndex = identifiers.indexOf(code);
				if (elementIndex >= 0 && answers.size() < getMaxSize()) {
					SimpleModel model = new SimpleModel();
					model.setAlternativeId(code);
					model.setExternalValue(getDescriptions().get(elementIndex));
					model.setObjectId(getObjectsIds().get(elementIndex));
					answers.put(answers.size(), model);
				}
			}
		}
		// Before the view exists activity is null, and createView draws the rows later.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateRows();
				}
			});
		}
	}

	@Override
	public String getAnswerExternalValue() {
		List<String> descriptions = new ArrayList<String>();
		for (SimpleModel model : getAnswerListValue()) {
			descriptions.add(model.getDescription());
		}
		// Descriptions of the ranked options, in position order, joined by ", ".
		return TextUtils.join(", ", descriptions);
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		// The expression's text is read as a ";" list of codes.
		setAnswer(expressionValue.toString());
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	/**
	 * Some positions given, but fewer than the minimum size asks (all of them without one).
	 */
	@Override
	public boolean isComponentPartiallyFilled() {
		// For example, with a maximum of 5, a minimum of 3 requires 3 and a minimum of 0 requires
		// 5; 2 ranked of 3 required is partial, and 0 ranked is not.
		int required = field.getFieldSizeMinimum() > 0 ? Math.min(field.getFieldSizeMinimum(), getMaxSize()) : getMaxSize();
		return !answers.isEmpty() && answers.size() < required;
	}
}
