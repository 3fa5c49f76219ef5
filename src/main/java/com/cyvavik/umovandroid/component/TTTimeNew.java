/*
 * Keeps a time field's value as a Date and shows it on a button that opens a TimePickerDialog,
 * starting on the stored time or, with none, on the current time. A pick goes through
 * onTimeSelected, which builds "HH:mm" text, converts it back to a Date with
 * SectionFieldValuesConverter and notifies listeners of a change by the user. setAnswer and
 * setAnswerWithoutSectionField change the Date with no notification. getAnswer formats the Date
 * with the same converter flags that parse it. The button label uses the device's own time format,
 * so what is shown can differ from the answer's text.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Calendar;
import java.util.Date;

/**
 * Time field: its button opens a TimePickerDialog. The answer is the time as "HH:mm".
 */
public class TTTimeNew extends TTComponent {

	/**
	 * Gives the button its time format and its placeholder text, apart from the activity passed to
	 * createView.
	 */
	private final Context context;
	/**
	 * Null until a time is picked or set; while null the button asks for a time.
	 */
	private Date time;
	private Button timeButton;

	public TTTimeNew(String question, Context context, TaskExecutionManager taskExecutionManager) {
		// Builds an editable field of type "T" with size 0 from the question alone.
		this(new Field(true, question, true, 0, "T"), context, taskExecutionManager);
	}

	public TTTimeNew(String question, boolean editable, Context context, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, question, editable, 0, "T"), context, taskExecutionManager);
	}

	/** The time has no clear button, so hasClearTime changes nothing. */
	public TTTimeNew(String question, Context context, boolean hasClearTime, TaskExecutionManager taskExecutionManager) {
		this(question, context, taskExecutionManager);
	}

	public TTTimeNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_time_new, taskExecutionManager);
		this.context = context;
	}

	@Override
	public View createView(final Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (isComponentViewCreated()) {
			timeButton = view.findViewById(R.id.button_time);
			// A field that can't be edited keeps the button disabled, so the dialog can't be
			// opened.
			timeButton.setEnabled(field.isEditable());
			timeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar calendar = Calendar.getInstance();
					// With no time yet, the dialog opens on the current time.
					if (time != null) {
						calendar.setTime(time);
					}
					// The dialog's 24-hour mode follows the device setting; onTimeSet hands the
					// hour (0 to 23) and minute to onTimeSelected.
					new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
							onTimeSelected(hourOfDay, minute);
						}
					}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity)).show();
				}
			});
			// Shows a time set before the view existed, since updateTimeButton did nothing while
			// the button was null.
			updateTimeButton();
			setFocus(timeButton, giveFocus);
		}
		return view;
	}

	private void onTimeSelected(int hourOfDay, int minute) {
		// The picked numbers are padded to two digits, e.g. hour 9 and minute 5 give "09:05", then
		// parsed with the same flags getAnswer uses to format.
		time = new SectionFieldValuesConverter().convertFormatedTextToDate(String.format("%02d:%02d", hourOfDay, minute), false, true);
		updateTimeButton();
		// Both notifications are sent only here, for a pick by the user.
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	/**
	 * Sets the Date directly, with no parsing and no notification, and updates the button on the
	 * calling thread.
	 */
	public void setAnswerWithoutSectionField(Date time) {
		this.time = time;
		updateTimeButton();
	}

	private void updateTimeButton() {
		if (timeButton != null) {
			// The label uses the context's short time format, e.g. "9:05 PM" or "21:05", while the
			// answer stays "HH:mm".
			timeButton.setText(time == null ? context.getString(R.string.choose_one_time) : DateFormat.getTimeFormat(context).format(time));
		}
	}

	@Override
	public String getAnswer() {
		return validateAnswer(new SectionFieldValuesConverter().convertDateToFormatedText(time, false, true));
	}

	@Override
	public void setAnswer(String answer) {
		// Text is parsed even before the view exists; createView then shows it on the button.
		time = new SectionFieldValuesConverter().convertFormatedTextToDate(answer, false, true);
		if (timeButton != null) {
			// Posted to the activity's UI thread, since Android views may only be changed there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateTimeButton();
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
		// The JSON form is recorded before the text form is applied as the answer.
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
