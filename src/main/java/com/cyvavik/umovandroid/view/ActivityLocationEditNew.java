/*
 * Builds an edit form for one location from intent extras and sends the edited values on when the
 * user confirms. Each location field becomes a component: a logic toggle when its field id is 0, a
 * text box when it has no value list, and a single-choice list otherwise. Each custom field
 * becomes a text, date or time component, chosen by its type code. The components are kept in two
 * maps, which are filled in onCreateBusiness and must exist before doCreateOrUpdate runs. On
 * confirmation, doCreateOrUpdate reads the answers back into the location fields and into new
 * CustomFieldValue objects, then passes them to ActionActivityLocationEditOk along with the
 * create-task choice.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityLocationEditOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDateNew;
import com.cyvavik.umovandroid.component.TTLogic;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTTimeNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ActivityLocationEditNew extends TTActionBarActivity implements View.OnClickListener {

	/**
	 * Keys of the intent extras that the caller fills; onCreateBusiness and addLocationFields read
	 * the fields, custom fields, stored values, location and new-location flag under these keys.
	 */
	public static final String ID_EXTRA_LOCATION_FIELDS = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS";
	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS";
	public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES";
	public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION";
	public static final String ID_EXTRA_NEW_LOCATION = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION";
	public static final String ID_EXTRA_CAN_CREATE_NEW_TASK = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK";
	
	private DataResult<LocationField> locationFields;
	private DataResult<CustomField> customFieldsData;
	private Location location;
	/**
	 * Set only when a location field has id 0, and holds the last such field if there are several.
	 * It stays null when no such field exists, and isCreateTask then returns true.
	 */
	private TTLogic chooseCreateNewTask;
	/**
	 * Defaults to false when the extra is absent. It decides whether non-editable custom fields
	 * are shown and whether CURRENT_DATE and CURRENT_TIME fields are prefilled with the current
	 * moment.
	 */
	private boolean isNewLocation;
	
	/**
	 * Filled in addLocationFields and looked up in updateLocationFieldsValues using the same
	 * LocationField objects from locationFields.
	 */
	private HashMap<LocationField, TTComponent> componentsByLocationFields = new HashMap<LocationField, TTComponent>();
	/**
	 * Keyed by custom field central id, so a later field with the same id replaces the earlier
	 * component and only one value per id is sent. HashMap iteration gives the built value list no
	 * fixed order.
	 */
	private HashMap<Long, TTComponent> componentsByCustomFields = new HashMap<Long, TTComponent>();
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_locations_edit);
		LinearLayout contentLinearLayout = (LinearLayout)findViewById(R.id.contentLinearLayout);
		// customFieldsData must be assigned before addLocationCustomFields runs, because that
		// method iterates it.
		this.customFieldsData =  (DataResult<CustomField>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS);
		location = (Location) getIntent().getSerializableExtra(ID_EXTRA_LOCATION);
		isNewLocation = getIntent().getBooleanExtra(ID_EXTRA_NEW_LOCATION,false);
		setBackAction(LanguageService.getValue(this, "general.data"), new ActionBack(this));
		// Location fields are added before custom fields, so they appear above them in the form.
		addLocationFields(contentLinearLayout);		
		addLocationCustomFields(contentLinearLayout);
		manageOkButton();
	}
	
	private void addLocationFields(LinearLayout contentLinearLayout) {
		locationFields = (DataResult<LocationField>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_FIELDS);
		for (LocationField field : locationFields.getQueryResult()) {
			TTComponent component;
			// Field id 0 marks the create-task toggle. It is rendered like the others, but its
			// answer is read only through isCreateTask.
			if(field.getFieldId() == 0){
				component = createAndAddLogicComponent(field);
			}
			else{
				if(field.getValuesList() == null){
					component = createAndAddEditText(field.getLabel(), field.getValue(), field.getMaxLength(), field.isNumeric(), field.isShowOnEdit());
				}
				else{
					component = createAndAddComboBox(field, field.isShowOnEdit());
				}
			}
			View renderedComponent = component.createView(getActivity(), false);
			addViewToContainer(contentLinearLayout, renderedComponent);
			componentsByLocationFields.put(field, component);
		}		
	}

	private TTLogic createAndAddLogicComponent(LocationField field) {
		chooseCreateNewTask = new TTLogic(field.getLabel(), TaskExecutionManager.getInstance());
		chooseCreateNewTask.setEditable(field.isShowOnEdit());
		chooseCreateNewTask.setAnswer("false");
		
		return chooseCreateNewTask;
	}

	private void addViewToContainer(LinearLayout contentLinearLayout, View renderedComponent) {
		// Inserts each view just before the layout's current last child, so that child stays at
		// the bottom. For example, with three children the new view goes to index 2. On an empty
		// layout the index is -1, which ViewGroup.addView treats as "append".
		contentLinearLayout.addView(renderedComponent, contentLinearLayout.getChildCount() - 1);
	}

	private TTTextBoxNew createAndAddEditText(String title, String currentText, int maxSize, boolean isNumeric, boolean isEditable) {	
		TTTextBoxNew editTextComponent;
		// Type code "N" makes a numeric box and "A" an alphanumeric one, the same codes the custom
		// field types use.
		editTextComponent = new TTTextBoxNew(title,isEditable,maxSize,isNumeric?"N":"A",null);
		editTextComponent.setAnswerWithoutSectionField(currentText);

		return editTextComponent;
	}
	
	private TTUniqueListNew createAndAddComboBox(LocationField field, boolean isEditable) {
		List<LocationFieldValue> valueList = field.getValuesList();		
		List<SimpleModel> list = new ArrayList<SimpleModel>();
		if(valueList != null){
			// count starts at -1 and is incremented before use, so the ids are 0, 1, 2 and match
			// positions in valueList. For example, three values give ids "0", "1" and "2".
			// updateLocationFieldsValues parses the chosen id back into an index, which relies on
			// this numbering.
			int count = -1;
			for (LocationFieldValue value : valueList) {				
				++count;				
				list.add(new SimpleModel(String.valueOf(count), value.getValueDescription(), ""));	
			}
		}
		TTUniqueListNew component = new TTUniqueListNew(field.getLabel(), getActivity(), list, null, isEditable, false);
		// getValueSelectedIndex must be a valid position in the value list, because the same index
		// is used to fetch the displayed value.
		component.setAnswerWithoutSectionField(field.getValueSelectedIndex(), field.getValuesList().get(field.getValueSelectedIndex()).toString());
		return component;
	}
	
	private void addLocationCustomFields(LinearLayout contentLinearLayout) {
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(this);		
		ArrayList<CustomFieldValue> customFields = (ArrayList<CustomFieldValue>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES);
		for (CustomField field : customFieldsData.getQueryResult()) {
			
			// For an existing location, non-editable custom fields get no component, so no value
			// is built for them. A new location shows every custom field.
			if(!isNewLocation && !field.isEditable()){
				continue;
			}
			
			boolean isAlpha = field.getType().equals("A");
			boolean isNumeric = field.getType().equals("N");
			boolean isDate = field.getType().equals("D");
			boolean isTime = field.getType().equals("T");
				
			String value = customFieldValueService.findExternalValueByCustomField(customFields, field);
				
			// A type other than A, N, D or T leaves component null, so that field gets no view and
			// no value.
			TTComponent component = null;
			if(isAlpha || isNumeric){
				component = createAndAddEditText(field.getDescription(), value, field.getSize(), isNumeric, field.isEditable());
			}else if(isDate){
				component = createAndAddDate(field, value);	
			}else if(isTime){
				component = createAndAddTime(field, value);
			}
			
			if (component != null) {
				View renderedComponent = component	.createView(getActivity(),false);			
				addViewToContainer(contentLinearLayout, renderedComponent);
				componentsByCustomFields.put(field.getCentralId(), component);
			}
		}
	}
	
	private TTDateNew createAndAddDate(CustomField field, String date) {
		
		TTDateNew component = new TTDateNew(field.getDescription(), field.isEditable(), this, null);

		// Only a new location with the CURRENT_DATE function is prefilled with now. Otherwise the
		// stored text is parsed; the two flags passed here differ from those passed for time
		// fields.
		if(isNewLocation && field.getFunction() == CustomFieldFunctionType.CURRENT_DATE){
			component.setAnswerWithoutSectionField(new Date());
		}
		else{
			SectionFieldValuesConverter converter = new SectionFieldValuesConverter();			
			component.setAnswerWithoutSectionField(converter.convertFormatedTextToDate(date, true, false));
		}
		return component;
	}

	private TTTimeNew createAndAddTime(CustomField field, String time) {
		TTTimeNew component = new TTTimeNew(field.getDescription(), field.isEditable(), this, null);
		
		if(isNewLocation && field.getFunction() == CustomFieldFunctionType.CURRENT_TIME){
			component.setAnswerWithoutSectionField(new Date());
		}
		else{
			SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
			component.setAnswerWithoutSectionField(converter.convertFormatedTextToDate(time, false, true));
		}
		
		return component;
	}
	
	/**
	 * Menu path; it passes a null view because doCreateOrUpdate(View) never reads its argument.
	 */
	private void doCreateOrUpdate() {
		doCreateOrUpdate(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_location_edit, menu);
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		int itemId = item.getItemId();
		if(itemId == R.id.menuocorrencia_oknew){
			doCreateOrUpdate();
		}
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The OK menu item is always hidden, so in this class confirmation arrives through onClick
		// from the yes views.
		menu.findItem(R.id.menuocorrencia_oknew).setVisible(false);
		return true;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if ((viewId == R.id.yesTextView) || (viewId == R.id.yesImageView)) {
			doCreateOrUpdate(v);
		}
	}	
	
	public void doCreateOrUpdate(View v) {
		// Location fields are updated in place before the action runs, so the action receives
		// locationFields with the new values. Custom values, by contrast, are built as new
		// objects.
		updateLocationFieldsValues();

		List<CustomFieldValue> customFieldsDataValues = createCustomFieldValuesForComponents();
		List<CustomField> customFields = customFieldsData.getQueryResult();
		new ActionActivityLocationEditOk(this,location, locationFields, customFieldsDataValues, isCreateTask(), customFields).execute();
	}

	private void updateLocationFieldsValues() {
		
		// A failure, such as an empty list answer, is only printed and leaves that field as it was;
		// the other fields are still updated.
		for (LocationField locationField : locationFields.getQueryResult()) {
			try {
				TTComponent component = componentsByLocationFields.get(locationField);
				// Logic components match neither branch, so the create-task field keeps its value
				// here. A list answer is the id string from createAndAddComboBox, parsed back into
				// an index.
				if (component instanceof TTTextBoxNew) {
					locationField.setValue(component.getAnswer());
				} else if (component instanceof TTUniqueListNew) {
					locationField.setValueSelectedIndex(Integer.parseInt(component.getAnswer()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setInternalAndExternalValue(TTComponent component, CustomFieldValue customFieldValue) {
		String answer = component.getAnswer();
		customFieldValue.setInternalValue(answer);
		// The same answer is used for both the internal and external value.
		customFieldValue.setExternalValue(answer);		
	}

	private List<CustomFieldValue> createCustomFieldValuesForComponents() {
		List<CustomFieldValue> customFieldsDataValues = new ArrayList<CustomFieldValue>();
		Set<Long> fields = componentsByCustomFields.keySet();		
		for (Long customFieldId : fields) {					
			TTComponent component = componentsByCustomFields.get(customFieldId);					
			// Each value carries only the custom field id and the answer; it has no other links.
			CustomFieldValue value = new CustomFieldValue();
			value.setCustomFieldId(customFieldId);
			setInternalAndExternalValue(component, value);
			customFieldsDataValues.add(value);
		}		
		return customFieldsDataValues;
	}
	
	private void manageOkButton(){
		LinearLayout buttonsLinearLayout = (LinearLayout) findViewById(R.id.buttonslayout);
		LinearLayout yesButtonLinearLayout = (LinearLayout)findViewById(R.id.yesLinearLayout);
		
		// Hides the general button row and shows only the yes layout, then sets up the floating
		// action button with the check icon.
		buttonsLinearLayout.setVisibility(View.GONE);
		yesButtonLinearLayout.setVisibility(View.VISIBLE);	
		
		configureFloatingActionButtonOnView(R.id.fab,"icon_check");
	}

	private boolean isCreateTask() {
		// With no toggle the result is true. An empty answer gives false, and otherwise only the
		// exact string "true" gives true. For example, the initial answer "false" yields false.
		boolean isCreateTask = true;
		if (chooseCreateNewTask == null) {
			return isCreateTask;
		}
		String isCreateTaskResult = chooseCreateNewTask.getAnswer();
		if (TextUtils.isEmpty(isCreateTaskResult)) {
			isCreateTask = false;
		} else {			
			isCreateTask = isCreateTaskResult.equals("true");
		}
		
		return isCreateTask;
	}

}
