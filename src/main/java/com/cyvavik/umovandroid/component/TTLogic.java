/*
 * A yes/no field shown as two radio buttons, whose answer is "true", "false" or "". The group's
 * listener turns a check into the answer and reports it as a user change. updateRadioGroup pushes
 * the answer into the group, raising settingAnswer meanwhile so its own checks are not reported.
 * setAnswer normalizes the text and, once the view exists, updates the group on the UI thread.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Logic (yes or no) field. The answer is "true" or "false", and "" before one is chosen.
 */
public class TTLogic extends TTComponent {

	private static final String TRUE = "true";
	private static final String FALSE = "false";

	private String answer = "";
	private RadioGroup radioGroup;
	/**
	 * True only while updateRadioGroup changes the checked button.
	 */
	private boolean settingAnswer;

	public TTLogic(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_logic, taskExecutionManager);
	}

	public TTLogic(String label, TaskExecutionManager taskExecutionManager) {
		// Makes its own Field from the label instead of taking one.
		this(new Field(true, label, true, 0, "B"), taskExecutionManager);
	}

	/**
	 * Writes the field's flag, which createView reads when it enables the two buttons; the base
	 * class's editable flag is left as it was.
	 */
	public void setEditable(boolean editable) {
		field.setEditable(editable);
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (isComponentViewCreated()) {
			radioGroup = view.findViewById(R.id.radio_group_logic);
			RadioButton yes = view.findViewById(R.id.radio_logic_yes);
			RadioButton no = view.findViewById(R.id.radio_logic_no);
			yes.setText(LanguageService.getValue(activity, "general.yes"));
			no.setText(LanguageService.getValue(activity, "general.no"));
			yes.setEnabled(field.isEditable());
			no.setEnabled(field.isEditable());
			// The stored answer is applied before the listener is attached, so it is not reported.
			updateRadioGroup();
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// clearCheck reports id -1, which, like any id other than the two buttons,
					// maps to "".
					answer = checkedId == R.id.radio_logic_yes ? TRUE : checkedId == R.id.radio_logic_no ? FALSE : "";
					// Answers set by code are not changes by the user.
					if (!settingAnswer) {
						notifyValueChangedByUser();
						notifyValueChanged(true);
					}
				}
			});
			setFocus(yes, giveFocus);
		}
		return view;
	}

	private void updateRadioGroup() {
		// Raised before check or clearCheck, because those call the listener synchronously.
		settingAnswer = true;
		if (TRUE.equals(answer)) {
			radioGroup.check(R.id.radio_logic_yes);
		} else if (FALSE.equals(answer)) {
			radioGroup.check(R.id.radio_logic_no);
		} else {
			radioGroup.clearCheck();
		}
		settingAnswer = false;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	/**
	 * "true" and "false" (in any case) choose yes and no; anything else leaves it unanswered.
	 */
	@Override
	public void setAnswer(String answer) {
		// For example, "TRUE" gives "true", "yes" gives "", and null gives "", since
		// equalsIgnoreCase of null is false.
		this.answer = TRUE.equalsIgnoreCase(answer) ? TRUE : FALSE.equalsIgnoreCase(answer) ? FALSE : "";
		// Before the view exists the answer is only stored, and createView applies it.
		if (radioGroup != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateRadioGroup();
				}
			});
		}
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		// Only text reading true or false survives setAnswer; any other expression clears the
		// answer.
		setAnswer(expressionValue.toString());
	}

	@Override
	public boolean hasValidContent() {
		return true;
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
