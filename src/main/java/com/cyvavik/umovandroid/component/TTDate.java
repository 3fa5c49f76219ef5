/*
 * Holds a date answer for a form field as a java.util.Date, shows it on a button, and lets the
 * user pick a new date through a DatePickerDialog or clear it with a second button. Answers cross
 * the component boundary as text: setAnswer parses text into the date and getAnswer formats it
 * back, both through SectionFieldValuesConverter with the same two flags. createView must run
 * before the buttons exist, and until then button updates are skipped. A picked date is cut to
 * midnight and then reported to the base class as both a user change and a value change. Only
 * clearEnabled is carried through Parcel backup and restore here.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Calendar;
import java.util.Date;

public class TTDate extends TTComponent {
	/**
	 * The current answer, where null means no date is chosen. The picker dialog opens on this
	 * date, or on today when it is null.
	 */
	protected Date date;	
	protected Button dateButton;
	protected ImageButton clearButton;
	protected boolean clearEnabled;	
				 
	/**
	 * Builds midnight of the chosen day in the default time zone, so two picks of the same day
	 * give equal Dates. month is zero-based as DatePicker delivers it, so (2024, 0, 15) is January
	 * 15. date is assigned before the notifications, so listeners calling getAnswer already get
	 * the new value.
	 */
	protected void onDateSelected(int year, int month, int day) {
		Calendar selectedDate = Calendar.getInstance();		
		selectedDate.set(Calendar.DAY_OF_MONTH, day);
		selectedDate.set(Calendar.MONTH, month);
		selectedDate.set(Calendar.YEAR, year);
	    // Both hour fields are zeroed, so the resolved time is 00:00 whichever field Calendar
	    // uses.
	    selectedDate.set(Calendar.HOUR, 0);
	    selectedDate.set(Calendar.HOUR_OF_DAY, 0);
	    selectedDate.set(Calendar.MINUTE, 0);
	    selectedDate.set(Calendar.SECOND, 0);
	    selectedDate.set(Calendar.MILLISECOND, 0);
	    date = selectedDate.getTime();
	    updateDatePickerButton();
	    notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	public TTDate(Field field, int resourceId, TaskExecutionManager taskExecutionManager) {
		super(field, resourceId, taskExecutionManager);
	}

	@Override
	public void refreshContent() {		
		
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}

	@Override
	public String getAnswer() {				
		// Uses the same two flags as setAnswer, and the formatted text then passes through the
		// base class's validateAnswer.
		return validateAnswer(new SectionFieldValuesConverter().convertDateToFormatedText(date, true, false));
	}

	@Override
	public void setAnswer(String answer) {		
		date = new SectionFieldValuesConverter().convertFormatedTextToDate(answer, true, false);
		// Goes through updateDatePicker rather than the button update directly, so an answer set
		// off the UI thread still reaches the button safely.
		updateDatePicker();
	}
	
	/**
	 * Sets a Date directly and skips the text conversion that setAnswer does.
	 */
	public void setAnswerWithoutSectionField(Date date) {
		this.date = date;
		updateDatePicker();
	}
	
	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.DATE_BASE_COMPONENT.getType());		
	}

    /**
     * The buttons are wired, focus is given and the current date is shown only when the base class
     * reports that the component view was created. For a read-only field, the clear button is
     * disabled, the date text is set in italic and the separator takes the disabled colour.
     */
    public View createView(final Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (this.isComponentViewCreated()) {
			inflateComponent(activity, view);
			setFocus(dateButton, giveFocus);
			updateDatePicker();
			dateButton.setFocusable(field.isEditable());
			clearButton.setEnabled(field.isEditable());
			clearButton.setFocusable(field.isEditable());
			if (!field.isEditable()) {
				dateButton.setTypeface(dateButton.getTypeface(), Typeface.ITALIC);
				view.findViewById(R.id.textview_separator_field_with_child).setBackgroundColor(activity.getResources().getColor(R.color.secondary_text_color_disabled));
			}
		}
    	return view;
	}

	/**
	 * Both button fields are first assigned here, so updateDatePickerButton does nothing until
	 * this has run.
	 */
	protected void inflateComponent(final Activity activity, View view) {
		dateButton = (Button)view.findViewById(R.id.button_date);
		clearButton = (ImageButton) view.findViewById(R.id.imageButton_clear_date);
		dateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				if (date != null)
					calendar.setTime(date);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int month = calendar.get(Calendar.MONTH);
				int year = calendar.get(Calendar.YEAR);
				DatePickerDialog d = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {			
					@Override
					public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						onDateSelected(year, month, dayOfMonth);		
					}
				} ,year, month, day);
				d.show();		
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is emptied here directly because updateDatePickerButton leaves the text
				// alone when date is null.
				dateButton.setText("");
				date = null;
				notifyValueChangedByUser();
			}
		});
	}
	
	@Override
	public void onEditingEnded() {
		
		
	}
	
	@Override
	public boolean isMediaType() {		
		return false;
	}

	
	/**
	 * Android views may only be touched on the main thread. When called there, the update runs at
	 * once; otherwise it is posted to the main Looper and runs later.
	 */
	protected synchronized void updateDatePicker() {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			updateDatePickerButton();
		}
		else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					
					updateDatePickerButton();
				}
			});
		}
	}

	protected void updateDatePickerButton() {
		// Does nothing before the view exists or while no date is set; otherwise it shows the date
		// in the localized format.
		if (dateButton != null && date != null) {
			
			DateFormatter df = new DateFormatter();
			String formatedDate = df.convertDateToStringLocalizedFormat(date);
			dateButton.setText(formatedDate);	
		}			
	}	
	
	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent source) {
		super.copyPropertiesFromRestauredComponent(source);
		this.clearEnabled = ((TTDate)source).clearEnabled;
	}
		
	// Used for Parcel remake
	public TTDate(Parcel parcel) {
		// The base class reads its part first, then one int for clearEnabled, where 1 means true.
		// This matches the order in doBackupComponentProperties.
		super(parcel);		
		clearEnabled = parcel.readInt() == 1;
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeInt(clearEnabled ? 1 : 0);
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue value) {
		// Records the expression value as JSON, then applies its string form through setAnswer,
		// which parses it as date text.
		this.setLastValueSettedByValueExpressions(value.toJsonString());
		setAnswer(value.toString());
	}
}
