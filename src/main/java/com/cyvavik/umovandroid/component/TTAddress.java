/*
 * A component whose answer is an address stored as JSON. It reuses the text-box layout, disables
 * the edit text, and shows the address text there. The pin button starts the editor activity for a
 * result using the component's request code. onActivityResult stores the JSON that comes back,
 * refreshes the text and notifies listeners so that expressions run again. Value expressions set
 * the answer through setExpressionValueForEachFieldType.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.address.ActivityAddressSectionField;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Address field ("AD"): shows the address and, on its pin, opens the address editor
 * (ActivityAddressSectionField), in the mode of the field's input method while it has no answer,
 * else with its address. The answer is the address as JSON (UMovAddress); the external value
 * is its text.
 */
public class TTAddress extends TTComponent {

	/**
	 * Empty means there is no address. The JSON is parsed only when this is not empty.
	 */
	private String answer = "";
	/**
	 * Null until the view is created, so a setAnswer call before that only stores the value.
	 */
	private EditText addressText;

	public TTAddress(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_text_box_new, taskExecutionManager);
	}

	@Override
	public View createView(final Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		// When the base class did not create the component's view, nothing is wired and the view
		// is returned as it is.
		if (isComponentViewCreated()) {
			addressText = view.findViewById(R.id.edit_text_answer);
			// The text is for display only; the address is changed only through the editor.
			addressText.setEnabled(false);
			ImageButton openButton = view.findViewById(R.id.include_address_icon_ib);
			openButton.setVisibility(View.VISIBLE);
			openButton.setImageResource(R.drawable.icon_map_pin_empty_to_use);
			// On a read-only field the pin stays visible but cannot be pressed.
			openButton.setEnabled(isEditable());
			openButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the field is empty, the editor opens in the mode given by the field's
					// input method. Once there is an address, it opens in manual mode with the
					// current JSON, so editing starts from that address.
					Intent intent = new Intent(activity, ActivityAddressSectionField.class)
							.putExtra(ActivityAddressSectionField.MODE, TextUtils.isEmpty(answer) ? field.getInputMethod() : ActivityAddressSectionField.MANUAL_MODE)
							.putExtra(ActivityAddressSectionField.UMOVADDRESS_ADDITIONAL_SETTINGS, field.getAdditionalSettings())
							.putExtra(ActivityAddressSectionField.UMOVADDRESS_RECEIVED_BY_ADDRESS_FIELD, answer);
					activity.startActivityForResult(intent, getRequestCode());
				}
			});
			setFocus(openButton, giveFocus);
			showAddress();
		}
		return view;
	}

	private void showAddress() {
		if (addressText != null) {
			addressText.setText(getAnswerExternalValue());
		}
	}

	/** The address the editor hands back becomes the answer. */
	@Override
	public void onActivityResult(int resultCode, Intent data) {
		// A cancelled editor or a result without data leaves the answer unchanged and notifies no
		// one.
		if (resultCode == Activity.RESULT_OK && data != null) {
			setAnswer(data.getStringExtra(ActivityAddressSectionField.UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD));
			// The user change is reported first, then the value change with true so the page's
			// expressions run again.
			notifyValueChangedByUser();
			notifyValueChanged(true);
		}
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) {
		this.answer = validateAnswer(answer);
		showAddress();
	}

	@Override
	public String getAnswerExternalValue() {
		// The JSON is parsed again on each call, and the text shown is UMovAddress's toString.
		return TextUtils.isEmpty(answer) ? "" : new Gson().fromJson(answer, UMovAddress.class).toString();
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) {
		// The JSON form of the expression value is recorded as the last value set, while the
		// answer takes its toString.
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	@Override
	public boolean hasValidContent() {
		// Any answer counts as valid, including an empty one.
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
