/*
 * A LinearLayout that inflates tt_date_time_picker and keeps one Calendar, which a date button and
 * a time button edit separately. Each button opens the matching Android dialog, filled in from
 * that Calendar. The dialog callback copies only its own fields into the Calendar and rewrites
 * that button's text. init fixes the order: system parameters are loaded before the time dialog
 * needs the locale, and both buttons are found before their text is first written. The picker
 * starts at the current date and time.
 */
package com.cyvavik.umovandroid.component;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TTDateTimePicker extends LinearLayout {
	
	private Button datePickerButton;
	private Button timePickerButton;
	/**
	 * Shared by both pickers: a date change leaves the time fields untouched, and a time change
	 * leaves the date untouched.
	 */
	private Calendar selectedCalendar;
	private View layoutView;
	private SystemParameters systemParameters;
	
	public TTDateTimePicker(Context context) {
		super(context);
		init();
	}
	
	private void init() {		
		// initiWithCurrentDateTime must come last, because it writes text to both buttons, which
		// the two create calls look up first.
		systemParameters = new SystemParametersService(getContext()).getSystemParameters();
		inflateLayout();
		createDatePicker();
		createTimePicker();
		initiWithCurrentDateTime();		
	}
	
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added as a child of this view.
		layoutView = inflater.inflate(R.layout.tt_date_time_picker, null);
		addView(layoutView);
	}	
	
	public Button getDatePickerButton() {
		return datePickerButton;
	}
	
	public Button getTimePickerButton() {
		return timePickerButton;
	}	
	
	public void setDescription(String description) {
		createLabel(description);
	}
	
	private void createLabel(String labelText) {
		((TextView)layoutView.findViewById(R.id.textview_label)).setText(labelText);
	}
	
	private void initiWithCurrentDateTime() {
		selectedCalendar = Calendar.getInstance();
		setSelectedDate(selectedCalendar);
		// On this path, the current seconds and milliseconds are kept; only the dialog path zeroes
		// them.
		setSelectedTime(selectedCalendar);
	}
	
	private void createDatePicker() {
		datePickerButton = ((Button)layoutView.findViewById(R.id.button_picker_date));
		datePickerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
				int selectedMonth = selectedCalendar.get(Calendar.MONTH);
				int selectedYear = selectedCalendar.get(Calendar.YEAR);
			
				DatePickerDialog d = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// A fresh Calendar carries the picked values, and setSelectedDate reads
						// only its year, month and day.
						Calendar newDate = Calendar.getInstance();
						newDate.set(Calendar.YEAR, year);
						newDate.set(Calendar.MONTH, monthOfYear);
						newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						setSelectedDate(newDate);						
					}
				}, selectedYear, selectedMonth, selectedDay);
				d.show();
			}
		});
	}
	
	private void createTimePicker() {
		timePickerButton = ((Button)layoutView.findViewById(R.id.button_time));
		timePickerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int selectedHour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
				int selectedMinute = selectedCalendar.get(Calendar.MINUTE);
				// The dialog uses a 24-hour clock unless ValidateUtils.isEnUsLocale returns true
				// for the configured locale.
				boolean is24HourView = !ValidateUtils.Companion.isEnUsLocale(systemParameters.getLocale());
				TimePickerDialog d = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Seconds and milliseconds are zeroed, so a picked time is exact to the
						// minute.
						Calendar newTime = Calendar.getInstance();
						newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
						newTime.set(Calendar.MINUTE, minute);
						newTime.set(Calendar.SECOND, 0);
						newTime.set(Calendar.MILLISECOND, 0);
						setSelectedTime(newTime);						
					}
				}, selectedHour, selectedMinute, is24HourView);
				d.show();
			}
		});
	}
	
	private void setSelectedDate(Calendar newDate) {
		selectedCalendar.set(Calendar.YEAR, newDate.get(Calendar.YEAR));
		selectedCalendar.set(Calendar.MONTH, newDate.get(Calendar.MONTH));
		selectedCalendar.set(Calendar.DAY_OF_MONTH, newDate.get(Calendar.DAY_OF_MONTH));
		
		// Rebuilds a midnight Date from the stored day and formats it with the default-locale date
		// format.
		Date d = new GregorianCalendar(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH)).getTime();
		String simpleDateString = DateFormat.getDateInstance().format(d);
		datePickerButton.setText(simpleDateString);
	}
	
	private void setSelectedTime(Calendar newTime) {
		selectedCalendar.set(Calendar.HOUR_OF_DAY, newTime.get(Calendar.HOUR_OF_DAY));
		selectedCalendar.set(Calendar.MINUTE, newTime.get(Calendar.MINUTE));
		selectedCalendar.set(Calendar.SECOND, newTime.get(Calendar.SECOND));
		selectedCalendar.set(Calendar.MILLISECOND, newTime.get(Calendar.MILLISECOND));
		
		Date simpleTimeDate = new GregorianCalendar(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), newTime.get(Calendar.HOUR_OF_DAY), newTime.get(Calendar.MINUTE), newTime.get(Calendar.SECOND)).getTime();
		// Uses the default-locale short time style, such as 14:05 or 2:05 PM, which does not
		// depend on the 24-hour choice made for the dialog.
		String simpleTimeString = DateFormat.getTimeInstance(DateFormat.SHORT).format(simpleTimeDate);
		timePickerButton.setText(simpleTimeString);
	}
}
