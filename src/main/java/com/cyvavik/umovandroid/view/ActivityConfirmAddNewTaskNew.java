/*
 * Builds the confirmation form for adding a task at a location picked earlier, then hands the
 * filled LocationQueryResult to ActionConfirmAddNewTask. The form has a read-only location text,
 * start date and time, an optional end date and time, an observation box, up to three filter boxes
 * and a task-type list. onCreateBusiness reads the location and the task types from Intent extras
 * and loads SystemParameters before building the views. Which optional widgets appear depends on
 * those parameters and on task field records that TaskFieldService looks up by id. On confirm, the
 * widget fields set while building are read back, and a null field means that widget was never
 * built.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmAddNewTask;
import com.cyvavik.umovandroid.component.TTDateNew;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTTimeNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityConfirmAddNewTaskNew extends TTActionBarActivity
{
	private TTDateNew startDate;
	private TTTimeNew startTime;
	private TTDateNew endDate;
	private TTTimeNew endTime;
	private TTTextBoxNew observation;
	/**
	 * Kept so the confirm step can re-check visibility and the mandatory flag; it stays null when
	 * no task field record with id 12 exists.
	 */
	private TaskField taskFieldObservation;
	/**
	 * filter1 to filter3 are assigned only in showFilters, for field ids 15, 16 and 17; an id
	 * absent from the filter list leaves its slot null.
	 */
	private TTTextBoxNew filter1;
	private TTTextBoxNew filter2;
	private TTTextBoxNew filter3;
	/**
	 * The visible filter fields returned by the service; the confirm step walks this same list and
	 * writes each answer into these objects.
	 */
	private List<TaskField> filters;
	private LocationQueryResult locationDetail;
	private List<TaskType> taskTypes;
	/**
	 * Stays null unless showTaskTypes built the list; the confirm step uses that null to skip the
	 * task-type lookup.
	 */
	private TTUniqueListNew taskTypesUniqueList;
	/**
	 * Stays false unless showTaskTypes found a visible task-type field.
	 */
	private boolean taskTypeIsMandatory;

	private SystemParameters systemParameters;

	/**
	 * Created at the end of onCreateBusiness, after the widgets, and used only when parsing
	 * answers on confirm.
	 */
	private SectionFieldValuesConverter sectionFieldValuesConverter;

	/**
	 * The caller must put a Serializable LocationQueryResult and a List of TaskType under these
	 * two keys.
	 */
	public static final String ID_EXTRA_LOCATION_DETAIL = "com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL";
	public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES";

	@Override
	public boolean mustFinishWhenStartAnotherActivity()
	{
		return true;
	}

	private void addComponents(LinearLayout linearLayout)
	{
		// Captured once so the pre-filled start date and start time come from the same instant.
		Date now = Calendar.getInstance().getTime();
		startDate = new TTDateNew(LanguageService.getValue(this, "general.startDate"),  this, true, null);
		startTime = new TTTimeNew("",  this, true, null);

		// When this parameter is on, the start widgets are left blank, and the confirm step
		// refuses to continue until the user fills both.
		if (!systemParameters.isDisableShowInitialDateWhenCreateNewTask())
		{
			startDate.setAnswerWithoutSectionField(now);
			startTime.setAnswerWithoutSectionField(now);
		}

		linearLayout.addView(startDate.createView(this, false));
		linearLayout.addView(startTime.createView(this, false));

		// The end widgets are created even when they are not shown, so getEndDate and getEndTime
		// can read them without a null check; when hidden they are never given a value.
		endDate = new TTDateNew(LanguageService.getValue(this, "general.finishDate"), this, null);
		endTime = new TTTimeNew("", this, null);

		TaskFieldService taskFieldService = new TaskFieldService(this);
		if (systemParameters.isShowEndDateInCreateTask())
		{
			// Queries with a probe TaskField that holds only the id. If a record is found,
			// getDefaultProvidedEndTaskDate turns its default value into the pre-filled end date;
			// otherwise the end date starts blank.
			TaskField fieldFinishDate = new TaskField();
			fieldFinishDate.setFieldId(25);
			fieldFinishDate = taskFieldService.retrieve(fieldFinishDate).getFirstElementFromQueryResult();
			if (fieldFinishDate != null)
			{
				Date defaultEndTaskDateTime = taskFieldService.getDefaultProvidedEndTaskDate(fieldFinishDate.getDefaultValue());
				endDate.setAnswerWithoutSectionField(defaultEndTaskDateTime);
			}

			// Same lookup with id 26, and its default feeds the end time through
			// getDefaultProvidedEndTaskTime.
			TaskField fieldFinishTime = new TaskField();
			fieldFinishTime.setFieldId(26);
			fieldFinishTime = taskFieldService.retrieve(fieldFinishTime).getFirstElementFromQueryResult();
			if (fieldFinishTime != null)
			{
				Date defaultEndTaskDateTime = taskFieldService.getDefaultProvidedEndTaskTime(fieldFinishTime.getDefaultValue());
				endTime.setAnswerWithoutSectionField(defaultEndTaskDateTime);
			}

			linearLayout.addView(endDate.createView(this, false));
			linearLayout.addView(endTime.createView(this, false));
		}

		taskFieldObservation = new TaskField();
		taskFieldObservation.setFieldId(12);
		taskFieldObservation = taskFieldService.retrieve(taskFieldObservation).getFirstElementFromQueryResult();

		// The observation box exists only when the record is found and marked to show. It takes up
		// to 500 characters and is nullable exactly when the field is not mandatory.
		if (taskFieldObservation != null)
		{
			if (taskFieldObservation.isShowOnView())
			{
				observation = new TTTextBoxNew(new Field(true, LanguageService.getValue(this, "task.observation"), true, 500, "A", !taskFieldObservation.isMandatory()),null);
				linearLayout.addView(observation.createView(this, false));
			}
		}

		filters = taskFieldService.retrieveTaskFiltersWhenVisibileToShowOnView();
		showFilters(filters, linearLayout);

		// Called last, so the task-type list sits below the filters.
		showTaskTypes(linearLayout);
	}

	private void addLocationDetailComponent(LocationQueryResult locationQueryResult, LinearLayout linearLayout)
	{
		// Each '#' in the stored details becomes a line break, and the text is then trimmed. For
		// example, "A#B " becomes "A" and "B" on two lines, length 3. That length is used as the
		// box's maximum, so the text fits exactly.
		String locationDetail = locationQueryResult.getLocationDetails().replace('#', '\n').trim();
		TTTextBoxNew location = new TTTextBoxNew(LanguageService.getValue(this, "general.where"), false, locationDetail.length(), "A",null);

		// If setAnswer fails, the error is only logged and the box is still added.
		try
		{
			location.setAnswer(locationDetail);
		}
		catch (FieldManipulationException e)
		{
			e.printStackTrace();
		}

		linearLayout.addView(location.createView(this, false));
	}

	/**
	 * Parses the end date as a date only (flags true, false) and returns null when the answer is
	 * empty; a null makes getResultCalendar drop the end moment.
	 */
	private Calendar getEndDate()
	{
		Calendar endTaskDate = Calendar.getInstance();

		if(!TextUtils.isEmpty(endDate.getAnswer()))
		{
			endTaskDate.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(endDate.getAnswer(), true, false));
			return endTaskDate;
		}

		return null;
	}

	/**
	 * Same pattern as getEndDate, but the text is parsed as a time only (flags false, true).
	 */
	private Calendar getEndTime()
	{
		Calendar endTaskTime = Calendar.getInstance();

		if(!TextUtils.isEmpty(endTime.getAnswer()))
		{
			endTaskTime.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(endTime.getAnswer(), false, true));
			return endTaskTime;
		}

		return null;
	}

	/**
	 * Copies year, month and day from the first calendar and hour through millisecond from the
	 * second onto a new calendar. For example, day 5 from the date and 14:30:00.000 from the time
	 * give day 5 at 14:30. If either input is null, it returns null, so a date without a time
	 * gives no end moment.
	 */
	private Calendar getResultCalendar(Calendar calendarDate, Calendar calendarTime)
	{
		if(calendarDate != null && calendarTime != null)
		{
			Calendar calendarResult = Calendar.getInstance();

			calendarResult.set(Calendar.YEAR, calendarDate.get(Calendar.YEAR));
			calendarResult.set(Calendar.MONTH, calendarDate.get(Calendar.MONTH));
			calendarResult.set(Calendar.DATE, calendarDate.get(Calendar.DATE));

			calendarResult.set(Calendar.HOUR_OF_DAY, calendarTime.get(Calendar.HOUR_OF_DAY));
			calendarResult.set(Calendar.MINUTE, calendarTime.get(Calendar.MINUTE));
			calendarResult.set(Calendar.SECOND, calendarTime.get(Calendar.SECOND));
			calendarResult.set(Calendar.MILLISECOND, calendarTime.get(Calendar.MILLISECOND));

			return calendarResult;
		}

		return null;
	}

	/**
	 * Makes the confirm layout visible and sets up its floating button with the check icon.
	 */
	private void manageFABConfirmAddNewTask()
	{
		LinearLayout confirmAddNewTaskLayout = (LinearLayout) findViewById(R.id.new_task_confirm_layout);
		confirmAddNewTaskLayout.setVisibility(View.VISIBLE);

		configureFloatingActionButtonOnView(R.id.fragment_ttactionbaractivity_confirm_add_new_place_btn_confirm_new_task, "icon_check");
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_confirm_add_new_task_new);
		Intent intent = getIntent();

		// The extras are read before any view is built, because addLocationDetailComponent
		// dereferences locationDetail and showTaskTypes iterates taskTypes.
		locationDetail = (LocationQueryResult) intent.getSerializableExtra(ID_EXTRA_LOCATION_DETAIL);
		taskTypes = (List<TaskType>) intent.getSerializableExtra(ID_EXTRA_TASK_TYPES);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.default_white_fields_layout);

		setBackAction(LanguageService.getValue(getActivity(),"listTasks.action.includeTask"), new ActionBack(this));

		SystemParametersService systemParametersService = new SystemParametersService(this);
		// Must be loaded before addComponents, which reads several of these parameters.
		systemParameters = systemParametersService.getSystemParameters();

		// The location text is added first, so it heads the layout.
		addLocationDetailComponent(locationDetail, linearLayout);
		addComponents(linearLayout);

		manageFABConfirmAddNewTask();

		sectionFieldValuesConverter = new SectionFieldValuesConverter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_confirm_add_new_task_new, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Calls the base handler first and reports every item as handled by returning true.
		super.onOptionsItemSelected(item);

		int id = item.getItemId();

		if (id == R.id.action_enviar)
		{
			onConfirmAddNewTasks();
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The send item is hidden each time the menu is prepared, which leaves the floating button
		// as the visible confirm control.
		MenuItem item = menu.findItem(R.id.action_enviar);
		item.setVisible(false);
		return true;
	}

	/**
	 * The menu path passes a null view; the public overload never reads its view parameter.
	 */
	private void onConfirmAddNewTasks()
	{
		onConfirmAddNewTasks(null);
	}

	public void onConfirmAddNewTasks(View view)
	{
		//Data inicial nao pode estar em branco
		String startDateAnswer = startDate.getAnswer();
		String startTimeAnswer = startTime.getAnswer();

		// Start date and start time are both required. This check runs before anything is written,
		// so failing it leaves locationDetail untouched.
		if (TextUtils.isEmpty(startDateAnswer)  || TextUtils.isEmpty(startTimeAnswer))
		{
			MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.general_fill_no_empty_start_date), null, false, null).show();
			return;
		}

		//Filtro
		List<TaskField> filtersToSend = new ArrayList<>();

		// Each visible filter is matched to its text box by field id. An empty mandatory answer
		// shows a message and aborts, and ids outside 15 to 17 are skipped and not sent.
		for (TaskField taskField : filters)
		{
			switch (taskField.getFieldId())
			{
				case 15: //Filtro 1
				{
					if (taskField.isMandatory() && TextUtils.isEmpty(filter1.getAnswer()))
					{
						MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.general_fill_no_empty), null, false, null).show();
						return;
					}

					taskField.setValue(filter1.getAnswer());
					filtersToSend.add(taskField);

					break;
				}
				case 16: //Filtro 2
				{
					if (taskField.isMandatory() && TextUtils.isEmpty(filter2.getAnswer()))
					{
						MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.general_fill_no_empty), null, false, null).show();
						return;
					}

					taskField.setValue(filter2.getAnswer());
					filtersToSend.add(taskField);

					break;
				}
				case 17: //Filtro 3
				{
					if (taskField.isMandatory() && TextUtils.isEmpty(filter3.getAnswer()))
					{
						MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.general_fill_no_empty), null, false, null).show();
						return;
					}

					taskField.setValue(filter3.getAnswer());
					filtersToSend.add(taskField);

					break;
				}
			}
		}

		// locationDetail is updated in place from this point, so an abort in the observation check
		// below returns with the filters and dates already set on it.
		locationDetail.setFilters(filtersToSend);

		//Aqui marca o inicio da nova tarefa
		Calendar startDateCalendar = Calendar.getInstance();
		// Start date and start time are parsed separately, as date-only and time-only, and then
		// merged by getResultCalendar; both calendars are non-null, so the merged start is never
		// null.
		startDateCalendar.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(startDate.getAnswer(), true, false));

		Calendar startTimeCalendar = Calendar.getInstance();
		startTimeCalendar.setTime(sectionFieldValuesConverter.convertFormatedTextToDate(startTime.getAnswer(), false, true));

		Calendar startDateResultCalendar = getResultCalendar(startDateCalendar, startTimeCalendar);

		// The end moment is null unless both the end date and the end time answers are non-empty.
		Calendar endDateResultCalendar = getResultCalendar(getEndDate(), getEndTime());

		locationDetail.setStartDate(startDateResultCalendar.getTime());
		locationDetail.setEndDate(endDateResultCalendar != null ? endDateResultCalendar.getTime() : null);

		//Observation
		if(taskFieldObservation != null && taskFieldObservation.isShowOnView())
		{
			if(taskFieldObservation.isMandatory() && TextUtils.isEmpty(observation.getAnswer()))
			{
				MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.general_fill_no_empty), null, false, null).show();
				return;
			}
			locationDetail.setObservation(observation.getAnswer());
		}

		TaskType taskType = null;

		// The selected answer is compared, ignoring case, with each type's central id as text. The
		// placeholder "0" or a missing match leaves taskType null, and that null is passed on
		// together with taskTypeIsMandatory.
		if (taskTypesUniqueList != null)
		{
			String taskTypeAnswer = taskTypesUniqueList.getAnswer();

			for (TaskType itTaskType : taskTypes)
			{
				if (taskTypeAnswer.equalsIgnoreCase(String.valueOf(itTaskType.getCentralId())))
				{
					taskType = itTaskType;
					break;
				}
			}
		}

		new ActionConfirmAddNewTask(this, locationDetail, false, taskType, taskTypeIsMandatory).execute();
	}

	/**
	 * Builds one text box per filter, limited to 100 characters, nullable when the field is not
	 * mandatory and pre-filled with the default value. A field with an id other than 15, 16 or 17
	 * is shown, but its box is kept in no slot, so its input is never read back.
	 */
	private void showFilters(List<TaskField> taskFields, LinearLayout linearLayout)
	{
		TTTextBoxNew componentFilter = null;

		for(TaskField taskField : taskFields)
		{
			componentFilter = new TTTextBoxNew(new Field(true, taskField.getLabel(), true, 100, "A", !taskField.isMandatory()),null);

			switch (taskField.getFieldId())
			{
				case 15: filter1 = componentFilter; break;

				case 16: filter2 = componentFilter; break;

				case 17: filter3 = componentFilter; break;
			}

			// If the default value cannot be set, the error is only logged and the box is still
			// added.
			try
			{
				componentFilter.setAnswer(taskField.getDefaultValue());
			}
			catch (FieldManipulationException e)
			{
				e.printStackTrace();
			}

			linearLayout.addView(componentFilter.createView(this, false));
		}
	}

	/**
	 * The list is built only when a task field with id 40 exists, the task-type list is non-empty
	 * and the field is marked to show. The field's editable and mandatory flags configure the
	 * list.
	 */
	private void showTaskTypes(LinearLayout linearLayout)
	{
		CrudService<TaskField> taskFieldService = new TaskFieldService(this);
		TaskField taskField = new TaskField();
		taskField.setFieldId(40);

		taskField = taskFieldService.retrieve(taskField).getFirstElementFromQueryResult();

		if (taskField != null && !taskTypes.isEmpty())
		{
			if (taskField.isShowOnView())
			{
				boolean isEditable = taskField.isEditable();
				boolean isNullable = !(taskField.isMandatory());
				taskTypeIsMandatory = taskField.isMandatory();

				// Sized for the placeholder plus one entry per type; for example, 3 types give 4
				// entries. The placeholder has id "0", and each type is keyed by its central id as
				// text.
				List<SimpleModel> simpleModels = new ArrayList<SimpleModel>(taskTypes.size() + 1);

				//Primeiro item, texto geral
				SimpleModel simpleModelDefault = new SimpleModel("0", getString(R.string.general_select), "");

				simpleModels.add(simpleModelDefault);

				for (TaskType itTaskType : taskTypes)
				{
					SimpleModel simpleModelTaskType = new SimpleModel(String.valueOf(itTaskType.getCentralId()), itTaskType.getDescription(), "");
					simpleModels.add(simpleModelTaskType);
				}

				taskTypesUniqueList = new TTUniqueListNew(LanguageService.getValue(this, "screen.task.type"), this, simpleModels, TaskExecutionManager.getInstance(), isEditable, isNullable);
				linearLayout.addView(taskTypesUniqueList.createView(this, false));
				String defaultValue = taskField.getDefaultValue();
				// A non-empty default preselects an entry; if setting it fails, the error is only
				// logged.
				if (!TextUtils.isEmpty(defaultValue))
				{
					try
					{
						taskTypesUniqueList.setAnswer(defaultValue);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
}
