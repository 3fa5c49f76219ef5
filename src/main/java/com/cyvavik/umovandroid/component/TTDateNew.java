/*
 * A date field variant that uses the tt_date_new layout, with a calendar icon button next to the
 * date button and a prompt string in place of blank text. The constructors that take only a
 * question build a Field with type "D". clearEnabled starts true unless the hasClearDate
 * constructor overrides it. updateDatePickerButton drives the visibility: the clear button shows
 * only when there is a date on an editable, clearable field, and the calendar icon hides once a
 * date exists and comes back when the clear button is pressed.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.Calendar;

public class TTDateNew extends TTDate {
	
	/**
	 * Used for strings and colours in updateDatePickerButton. It is set only by the Field
	 * constructor, to which every other constructor delegates.
	 */
	private Context context;
	private ImageButton calendarButton;

	public TTDateNew(String question, Context context, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, question, true, 0, "D"), context, taskExecutionManager);
	}

	public TTDateNew(String question, boolean editable, Context context, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, question, editable, 0, "D"), context, taskExecutionManager);
	}

	public TTDateNew(String question, Context context, boolean hasClearDate, TaskExecutionManager taskExecutionManager) {
		this(new Field(true, question, true, 0, "D"), context, taskExecutionManager);
		// Assigned after delegation, because the delegated constructor sets clearEnabled to true.
		this.clearEnabled = hasClearDate;
	}

	public TTDateNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_date_new, taskExecutionManager);
		this.context = context;
		this.clearEnabled = true;
	}

	@Override
	protected void updateDatePickerButton() {
		// Before inflateComponent has assigned both buttons, this returns without changing
		// anything.
		if (dateButton != null && clearButton != null) {
			// For example, a date that is set on an editable field with clearEnabled false gives
			// GONE.
			clearButton.setVisibility(date != null && (field.isEditable() && clearEnabled) ? View.VISIBLE : View.GONE);
			if (date == null) {
				dateButton.setText(context.getResources().getString(R.string.choose_one_date));
				dateButton.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color_light));
			} else {
				DateFormatter df = new DateFormatter();
				calendarButton.setVisibility(View.GONE);
				dateButton.setText(df.convertDateToStringLocalizedFormat(date));
				dateButton.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color_dark));
			}

		}
	}

	@Override
	protected void inflateComponent(final Activity activity, View view) {
		dateButton = (Button)view.findViewById(R.id.button_date_new);
		clearButton = (ImageButton) view.findViewById(R.id.image_button_clear_date);
		calendarButton = (ImageButton) view.findViewById(R.id.image_button_calendar);
		// A read-only field gets no click listeners, so no dialog can open, and its calendar icon
		// is hidden.
		if (!field.isEditable()) {
			calendarButton.setVisibility(View.GONE);
		} else {
			// One listener serves both the date text and the calendar icon, and the dialog opens
			// on the stored date or on today.
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar calendar = Calendar.getInstance();
					if (date != null) {
						calendar.setTime(date);
					}
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int month = calendar.get(Calendar.MONTH);
					int year = calendar.get(Calendar.YEAR);
					DatePickerDialog d = createDatePickerDialog(activity, day, month, year);
					d.show();
				}
			};
			dateButton.setOnClickListener(clickListener);
			calendarButton.setOnClickListener(clickListener);
		}
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				date = null;
				// The icon is shown again here because updateDatePickerButton only ever hides it.
				calendarButton.setVisibility(View.VISIBLE);
				updateDatePicker();
				notifyValueChangedByUser();
			}
		});
	}

	/**
	 * Takes (day, month, year) but passes them to the dialog as (year, month, day), with the
	 * DatePickerPositiveTextColor style applied.
	 */
	private DatePickerDialog createDatePickerDialog(Context context, int day, int month, int year) {
		return new DatePickerDialog(context, R.style.DatePickerPositiveTextColor, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				onDateSelected(year, month, dayOfMonth);
			}
		}, year, month, day);
	}
}
