package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionTTUniqueListShowListData;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

import java.util.List;

/**
 * Single-choice list field. Its button opens the options (ActionTTUniqueListShowListData). The
 * answer is the code of the picked option and the external value its description.
 */
public abstract class TTUniqueList extends TTList implements View.OnClickListener {

	protected Button listButton;
	protected String selectedAnswer = "";
	private String selectedDescription = "";

	public TTUniqueList(Field field, int viewResourceId, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, viewResourceId, context, taskExecutionManager);
	}

	/**
	 * The options are the given elements instead of the field's list data.
	 */
	public TTUniqueList(Field field, int viewResourceId, Context context, List<SimpleModel> elements, TaskExecutionManager taskExecutionManager) {
		super(field, viewResourceId, context, taskExecutionManager);
		this.dataSource = new ListDataSourceFactory(context, taskExecutionManager).createDataSource(elements);
	}

	// The options' list shows no search box
	private boolean disableSearchValues;

	public boolean isDisableSearchValues() {
		return disableSearchValues;
	}

	public void setDisableSearchValues(boolean disableSearchValues) {
		this.disableSearchValues = disableSearchValues;
	}

	@Override
	public void onClick(View view) {
		new ActionTTUniqueListShowListData(this).execute();
	}

	/**
	 * Opens the options at once when asked to and the field can be changed.
	 */
	protected void openListIfNeeded(boolean open) {
		if (open && sectionField.isEditable()) {
			onClick(listButton);
		}
	}

	protected void updateButton(String text) {
		if (listButton != null) {
			listButton.setText(text);
		}
	}

	/**
	 * The picked option's description, or the invitation to pick one.
	 */
	protected String getTextToShowOnButton() {
		if (TextUtils.isEmpty(selectedAnswer)) {
			return LanguageService.getStringByResources(listButton.getContext(), R.string.choose_one_option);
		}
		return selectedDescription;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(selectedAnswer);
	}

	@Override
	public String getAnswerExternalValue() {
		return validateAnswer(selectedDescription);
	}

	/**
	 * Picks the option with the given code; a code that no option has (or "") leaves the list
	 * unanswered.
	 */
	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		selectedAnswer = "";
		selectedDescription = "";
		for (SimpleModel element : getDataSource().getBufferedData().getElements()) {
			if (element.getAlternativeId().equals(answer)) {
				selectedAnswer = element.getAlternativeId();
				selectedDescription = element.getDescription();
				break;
			}
		}
		if (listButton != null) {
			updateButton(getTextToShowOnButton());
		}
	}

	/**
	 * Shows an answer that is not one of the field's own options.
	 */
	public void setAnswerWithoutSectionField(int code, String description) {
		selectedAnswer = String.valueOf(code);
		selectedDescription = description;
		if (listButton != null) {
			updateButton(getTextToShowOnButton());
		}
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	/**
	 * New options may no longer hold the answer: it is looked up again among them.
	 */
	@Override
	public void refreshContent() {
		super.refreshContent();
		try {
			setAnswer(selectedAnswer);
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
		clearAnswerWhenHasNoElementsAtList();
		setEmptyOrFirstListElementAsAnswerAfterRefreshList();
	}

	public void clearAnswerWhenHasNoElementsAtList() {
	}

	public void setEmptyOrFirstListElementAsAnswerAfterRefreshList() {
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	public static void showMessageWhenEmptyList(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, LanguageService.getValue(activity, "general.message"),
						LanguageService.getStringByResources(activity, R.string.emptyListMessage), null, true, null);
			}
		});
	}
}
