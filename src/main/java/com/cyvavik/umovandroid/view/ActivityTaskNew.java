/*
 * Shows the data of the task currently held by TaskExecutionManager in two card containers, one
 * for task fields and one for location fields. onCreateBusiness reads the current task and the two
 * custom-field lists passed as serializable intent extras. It derives the list-type ("L") custom
 * fields from both lists, then fills each container: fixed fields from the task or location field
 * service come first, followed by custom fields formatted by type. Every value is rendered through
 * a TTTextBoxNew view. The derived list-type fields control the custom-field menu item and are
 * handed to ActionViewCustomField. The edit-location button and the analytical query item depend
 * on system parameters.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeoCoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityTaskNew extends TTActionBarActivity {

	/**
	 * Id Extra value for bind on intent the List of CustomFields from location
	 */
	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES = "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation";

	/**
	 * Id Extra value for bind on intent the List of CustomFields from task
	 */
	public static final String ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES = "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask";

	/**
	 * Id Extra value for bind on intent whether the task can be executed
	 */
	public static final String ID_EXTRA_CAN_EXECUTE_TASK = "com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask";

	/**
	 * task to execute
	 */
	private Task currentTask;
	
	/**
	 * CustomFields from task allowed to be viewed, considering the access type of each field, of each
	 * user group (filtered beforehand)
	 */
	private List<CustomFieldImpl> customFieldsTaskAllowedToView;
	
	/**
	 * CustomFields from location allowed to be viewed, considering the access type of each field, of
	 * each user group (filtered beforehand)
	 */
	private List<CustomFieldImpl> customFieldsLocationAllowedToView;
	
	/**
	 * List containing all custom fields, where L value, considering all groups
	 */
	private List<CustomFieldImpl> multiValuedCustomFields;
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_task_new);
		setBackAction(LanguageService.getValue(this, "general.data"),new ActionBack(this));
		currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		// Both extras must be present, because getAllMultiValuedCustomFields and showCustomFields
		// iterate these lists without a null check; the casts are unchecked.
		customFieldsTaskAllowedToView = (List<CustomFieldImpl>) getIntent().getSerializableExtra(ActivityTaskNew.ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES);
		customFieldsLocationAllowedToView = (List<CustomFieldImpl>) getIntent().getSerializableExtra(ActivityTaskNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES);
		
		// Must run after both lists are read, since it merges them; onPrepareOptionsMenu and
		// onOptionsItemSelected later read the result.
		multiValuedCustomFields = getAllMultiValuedCustomFields();
		
		configureFABEditData();

		// Each add method clears and hides its own container before filling it, so the task and
		// location sections are independent of each other.
		addTaskFields();

		addLocationFields();
	}

	/**
	 * The FAB layout is shown and wired only when system parameters allow editing the location;
	 * otherwise it is set to GONE so it takes no space.
	 */
	private void configureFABEditData() {
		LinearLayout buttonEditDataLayout = findViewById(R.id.activity_task_new_edit_data_fab_layout);

		if (systemParametersService.getSystemParameters().canEditLocation()) {
			buttonEditDataLayout.setVisibility(View.VISIBLE);
			configureFloatingActionButtonOnView(R.id.activity_task_new_edit_data_fab, "icon_edit");
			getFloatingActionButton().setOnClickListener(getOnClickEditLocationButton());
		} else {
			buttonEditDataLayout.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener getOnClickEditLocationButton() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task's location is read when the button is clicked, from the currentTask set
				// in onCreateBusiness.
				ActionEditLocation.createActionForEditLocationOffline(
						getActivity(), currentTask.getLocation()
				).executeSafety();
			}
		};
	}

	/**
	 * Fixed location fields with an empty value description are skipped, and location custom
	 * fields are appended after them. The container stays hidden unless addViewToContainer adds at
	 * least one view.
	 */
	private void addLocationFields() {
		LinearLayout locationContainer = (LinearLayout) findViewById(R.id.location_container);
		TextView sectionLocationTitle = (TextView) findViewById(R.id.location_card_title);
		sectionLocationTitle.setText(LanguageService.getValue(this, "screen.task.header.location"));
		
		clearContainer(locationContainer);
		LocationFieldService locationFieldService = new LocationFieldService(this);
		for (LocationField field : locationFieldService.retrieveLocationFieldsToShow(currentTask.getLocation()).getQueryResult()) {
			if (!TextUtils.isEmpty(field.getValueDescription())) {
				// The real field id is passed here so that getViewToShowValue can turn the e-mail
				// field (id 15) into links; task fields pass 0 instead.
				View locationFieldTextView = getViewToShowValue(field.getLabel(), field.getValueDescription(), field.getFieldId());
				if (isStreetField(field)) {
					// The pin button lives inside the text box layout, and only the street field
					// makes it visible; tapping it opens the task's coordinates or address on a
					// map.
					View editTextContainer = locationFieldTextView.findViewById(R.id.ttin_edit_text_more_lines_container_ll);
					ImageButton icon = (ImageButton) editTextContainer.findViewById(R.id.include_address_icon_ib);
					icon.setVisibility(View.VISIBLE);
					icon.setBackground(null);
					icon.setImageResource(R.drawable.icon_map_pin_empty_to_use);

					icon.setOnClickListener(new ActionShowGeoCoordinatesOrAddressOnMap(ActivityTaskNew.this, currentTask));
				}
				addViewToContainer(locationContainer, locationFieldTextView);
			}
		}
		showCustomFields(customFieldsLocationAllowedToView, locationContainer);
	}
	
	/**
	 * The address (street) location field has id 5.
	 */
	private boolean isStreetField(LocationField field) {
		return field.getFieldId() == 5;
	}

	private void addViewToContainer(LinearLayout container,
			View fieldView) {
		// clearContainer leaves the container GONE, so the first view added reveals it; a section
		// with no values stays hidden.
		container.addView(fieldView);
		if (container.getVisibility() == View.GONE) {
			container.setVisibility(View.VISIBLE);
		}
	}

	private void addTaskFields() {
		LinearLayout taskContainer = (LinearLayout) findViewById(R.id.task_container);
		TextView sectionTaskTitle = (TextView) findViewById(R.id.task_card_title);
		sectionTaskTitle.setText(LanguageService.getValue(this, "screen.task.header.task"));
		
		clearContainer(taskContainer);
		TaskFieldService taskFieldsService = new TaskFieldService(this);
		for (TaskField field : taskFieldsService.retrieveTaskFieldsToShow(currentTask).getQueryResult()) {
			if (!TextUtils.isEmpty(field.getValue())) {
				// Task fields pass field id 0, so none of them are linkified as e-mail.
				addViewToContainer(taskContainer, getViewToShowValue(field.getLabel(), field.getValue(), 0));
			}
		}
		showCustomFields(customFieldsTaskAllowedToView, taskContainer);
		
	}
	
	/**
	 * Hides the container and removes children from the end until only the first two remain. For
	 * example, 5 children means indices 4, 3 and 2 are removed. A null container is ignored.
	 */
	private void clearContainer(LinearLayout container) {
		if (container != null) {
			container.setVisibility(View.GONE);
			while (container.getChildCount() > 2) {
				container.removeViewAt(container.getChildCount() - 1);
			}
		}
	}

	/**
	 * Adds to the container a view for each custom field, with the value formatted according to its type
	 * 
	 * <ul>
	 * 		<li>A: ALFABETICO</li>
	 * 		<li>D: DATA</li>
	 * 		<li>L: LIST</li>
	 * 		<li>N: NUMERICO</li>
	 * 		<li>T: HORA</li>
	 * </ul>
	 * @param allCustomFields
	 * @param container
	 */
	private void showCustomFields(List<CustomFieldImpl> allCustomFields,
			LinearLayout container) {
		// "D" and "T" values are both parsed with the DB-format date parser and shown as a
		// localized date or time; values that fail to parse are skipped. Other types reach
		// mustShowOnViewContainer, and by then only "A" and "N" can pass it, since "T" and "L" are
		// handled earlier.
		DateFormatter dateFormatter = new DateFormatter();
		for (CustomFieldImpl customField : allCustomFields) {
			if (customField.getType().equals("D")) {
				//convertendo para ano mes dia hora minuto
				Date convertedDate = dateFormatter.convertStringDBFormatToDate(getCustomFieldValue(customField));
				if (convertedDate != null) {// se for null, esta dando erro a conversao! 
					//processa a data
					addViewToContainer(container, getViewToShowValue(
							customField.getType(),
							customField.getDescription().toUpperCase(),
							dateFormatter.convertDateToStringLocalizedFormat(convertedDate), 0));					
				}
				
			} else if (customField.getType().equals("T")) {
				Date convertedTime = dateFormatter.convertStringDBFormatToDate(getCustomFieldValue(customField));
				if (convertedTime != null) {
					addViewToContainer(container, getViewToShowValue(customField.getType(), customField.getDescription().toUpperCase(),dateFormatter.convertTimeToStringLocalizedFormat(convertedTime), 0));					
				}
				
				// tipo L - LIST
			} else if (customField.getType().equals("L")) {
				// Each value is followed by a newline, so ["a","b"] becomes "a\nb\n". It is shown
				// with type "A", and an empty values list adds nothing.
				StringBuilder values = new StringBuilder();
				for (Object value: customField.getValues()) {
					values.append(value.toString()+"\n");
				}
				
				if (!TextUtils.isEmpty(values.toString())) {
					addViewToContainer(container, getViewToShowValue("A", customField.getDescription().toUpperCase(), values.toString(), 0));
				}
			} else if (mustShowOnViewContainer(customField)) {
				// Empty text values are skipped so the card shows no blank rows.
				if (TextUtils.isEmpty(getCustomFieldValue(customField))) {
					continue;
				}
				addViewToContainer(container, getViewToShowValue(customField.getType(), customField.getDescription().toUpperCase(),getCustomFieldValue(customField), 0));
			}
			
		}
		
		
	}
	
	/**
	 * Function responsible for obtaining the value of the custom field passed as a parameter
	 * @param customField
	 * @return
	 */
	private String getCustomFieldValue(CustomFieldImpl customField) {
		// Prefers the first entry of the values list, cast to String, and falls back to the single
		// value otherwise. For example, values ["x","y"] give "x", and an empty list gives
		// getValue().
		return customField.getValues().isEmpty() ? customField.getValue() : (String) customField.getValues()
				.get(0);
	}

	private View getViewToShowValue(String label, String value, int fieldId) {
		// Uses type "A" as the default position for fixed task and location fields.
		return getViewToShowValue("A", label, value, fieldId);
	}

	/**
	 * The e-mail location field has id 15.
	 */
	private boolean isFieldEmail(int fieldId) {
		return 15 == fieldId;
	}
	
	/**
	 * Accepts only type codes "A", "N", "T" and "L"; any other type code is never shown.
	 */
	private boolean mustShowOnViewContainer(CustomFieldImpl customField) {
		return customField.getType().equals("A")
				|| customField.getType().equals("N")
				|| customField.getType().equals("T")
				|| customField.getType().equals("L");
	}
	
	private View getViewToShowValue(String position, String label, String value, int fieldId) {
		// The value must be non-null, because its length is passed to the text box; callers check
		// for empty or parsed values before calling.
		TTTextBoxNew textBox = new TTTextBoxNew(label, false, value.length(), position, null);
		textBox.setAnswerWithoutSectionField(value);
		View viewWithTextBox = textBox.createView(this, false);
		// For the e-mail field, the inner edit text loses its background, and the second edit text
		// is enabled so Linkify can turn e-mail addresses in it into links.
		if (isFieldEmail(fieldId)) {
			View fieldEditText = viewWithTextBox.findViewById(R.id.ttin_edit_text);
			fieldEditText.setBackground(null);
			
			EditText edit = viewWithTextBox.findViewById(R.id.ttin_edit_text_ad);
			edit.setEnabled(true);

			Linkify.addLinks(edit, Linkify.EMAIL_ADDRESSES);
		}
		
		return viewWithTextBox;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate( R.menu.activity_task_new, menu);
		
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {
		// When the navigation drawer is shown, the drawer toggle gets the first chance to consume
		// the click.
		if (isShowNavigationDrawer() && getActionBarDrawerToggle().onOptionsItemSelected(item)) {
			return true;
		}
		super.onOptionsItemSelected(item);
		
		int itemId = item.getItemId();
		
		if (itemId == R.id.activity_task_new_menu_custom_field_id) {
			new ActionViewCustomField(this, multiValuedCustomFields).execute();
		}
		
		else if (itemId == R.id.activity_task_new_menu_analytical_query_id) {
			new ActionShowAnalyticalQuery(this, currentTask.getLocation()).execute();
		}	
		
		// Always reports the item as handled, including items that match neither id.
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem analyticQueryItem = menu.findItem(R.id.activity_task_new_menu_analytical_query_id);
		analyticQueryItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));
		analyticQueryItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "task.action.analiticalQuery")));
		// The query item is visible only when the system parameter allows it, and the custom-field
		// item only when at least one list-type field exists.
		analyticQueryItem.setVisible(systemParametersService.getSystemParameters().isShowQueriesButton());
		
		MenuItem customFieldItem = menu.findItem(R.id.activity_task_new_menu_custom_field_id);
		customFieldItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
		customFieldItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "task.action.viewCustomField")));
		customFieldItem.setVisible(!multiValuedCustomFields.isEmpty());

		return true;
	}
	
	/**
	 * Function responsible for retrieving all CustomField L type, from task and location
	 * @return
	 */
	private List<CustomFieldImpl> getAllMultiValuedCustomFields() {
		// Task fields come first, then location fields, in list order; a field present in both
		// lists is kept twice.
		List<CustomFieldImpl> multiValuedCustomFields = new ArrayList<CustomFieldImpl>();
		
		List<CustomFieldImpl> customFields = new ArrayList<CustomFieldImpl>();
		customFields.addAll(customFieldsTaskAllowedToView);
		customFields.addAll(customFieldsLocationAllowedToView);
		for (CustomFieldImpl customField : customFields) {
			if (customField.getType().equals("L")) {
				multiValuedCustomFields.add(customField);
			}
		}
		
		return multiValuedCustomFields;
	}
}
