package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.view.View;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A field whose kind (multimedia and the other kinds this app does not show) is not available
 * here. Its view says so; it keeps the answer it is given and has no content to show, so the
 * fields page hides it.
 */
public class TTMultiMedia extends TTComponent {

	private String answer = "";

	public TTMultiMedia(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_unavailable_field, taskExecutionManager);
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		return super.createView(activity);
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		this.answer = answer;
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	@Override
	public boolean hasValidContent() {
		return false;
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void onEditingEnded() {
	}
}
