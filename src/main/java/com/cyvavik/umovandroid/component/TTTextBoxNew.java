package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Text field ("A"), at most fieldSize characters, or number field ("N"), which takes digits, a
 * sign and, when the field has decimals, a decimal point. The answer is the typed text; the sizes
 * of numbers are checked when the page is validated.
 */
public class TTTextBoxNew extends TTComponent {

	protected EditText editText;
	// The button beside the box, in layouts that have one
	protected View actionButton;
	protected LayoutInflater inflater;
	private String answer = "";
	private boolean settingAnswer;
	private boolean mustShowReloadValue;
	private Runnable reloadValueRunnable;

	public TTTextBoxNew(Field field, TaskExecutionManager taskExecutionManager) {
		this(field, R.layout.tt_text_box_new, taskExecutionManager);
	}

	protected TTTextBoxNew(Field field, int viewResourceId, TaskExecutionManager taskExecutionManager) {
		super(field, viewResourceId, taskExecutionManager);
	}

	/**
	 * The most characters the box takes: the field size, or no limit without one.
	 */
	public int getTextBoxMaxLength() {
		return field.getFieldSize() > 0 ? field.getFieldSize() : Integer.MAX_VALUE;
	}

	/** A box of a screen, outside the sections: type is "A" (text) or "N" (number). */
	public TTTextBoxNew(String label, boolean editable, int maxSize, String type, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, label, editable, maxSize, type), taskExecutionManager);
	}

	public TTTextBoxNew(String label, boolean editable, int maxSize, String type, boolean acceptNull, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, label, editable, maxSize, type, acceptNull), taskExecutionManager);
	}

	/** Shows a button beside the box that runs the reload runnable (the address editor's number). */
	public void setMustShowReloadValue(boolean mustShowReloadValue) {
		this.mustShowReloadValue = mustShowReloadValue;
	}

	public void setReloadValueRunnable(Runnable reloadValueRunnable) {
		this.reloadValueRunnable = reloadValueRunnable;
	}

	/** The only characters the box takes; set after its view is created. */
	public void setDigitsAllowedOfEditText(String digits) {
		editText.setKeyListener(DigitsKeyListener.getInstance(digits));
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (isComponentViewCreated()) {
			editText = view.findViewById(R.id.edit_text_answer);
			actionButton = view.findViewById(R.id.text_box_action_button);
			inflater = activity.getLayoutInflater();
			// "RN": a reader of numbers
			if ("N".equalsIgnoreCase(field.getFieldType()) || "RN".equalsIgnoreCase(field.getFieldType())) {
				int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
				if (field.getDecimalSize() > 0) {
					inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
				}
				editText.setInputType(inputType);
			} else if (field.getFieldSize() > 0) {
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getFieldSize())});
			}
			editText.setEnabled(field.isEditable());
			if (field.isFakeField() && !field.isEditable()) {
				editText.setId(R.id.ttin_edit_text_ad);
			}
			if (mustShowReloadValue) {
				ImageButton reloadButton = view.findViewById(R.id.include_address_icon_ib);
				reloadButton.setVisibility(View.VISIBLE);
				reloadButton.setImageResource(R.drawable.ic_search);
				reloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reloadValueRunnable.run();
					}
				});
			}
			updateEditText();
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					answer = s.toString();
					// Answers set by code are not changes by the user.
					if (!settingAnswer) {
						notifyValueChangedByUser();
						notifyValueChanged(true);
					}
				}
			});
			setFocus(editText, giveFocus);
		}
		return view;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		setAnswerWithoutSectionField(answer);
	}

	/** Sets the text of the box. */
	public void setAnswerWithoutSectionField(String answer) {
		this.answer = validateAnswer(answer);
		if (editText != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateEditText();
				}
			});
		}
	}

	private void updateEditText() {
		settingAnswer = true;
		editText.setText(answer);
		settingAnswer = false;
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
