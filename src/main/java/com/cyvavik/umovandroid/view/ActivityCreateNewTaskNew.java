/*
 * First screen for adding a task. The user either searches existing locations by text and search
 * mode or, when system parameters allow it, starts creating a new location. onCreateBusiness
 * builds the create-location row, then the search box and mode list, and then replaces the search
 * row with the confirm button. Taps on the container, icon or label of a row all reach onClick.
 * The search path maps the chosen mode to a LocationSearchMode and runs
 * ActionActivityCreateNewTask.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCreateNewTask;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionCreationNewLocationByActivityTemplateOrNormalFlow;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreateNewTaskNew extends TTActionBarActivity implements View.OnClickListener
{
	private TTTextBoxNew locationDescription;
	private TTUniqueListNew searchMode;

	private void addNewLocationField()
	{
		SystemParametersService systemParametersService = new SystemParametersService(this);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();

		// The permission sets the row's visibility. Without it, the method returns before any
		// listener is attached, so the row is hidden and does nothing.
		boolean hasPermissionCreateLocation = systemParameters.canCreateLocation();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_permissionToCreateLocation);
		linearLayout.setVisibility(hasPermissionCreateLocation ? View.VISIBLE : View.GONE);

		if(!hasPermissionCreateLocation)
		{
			return;
		}

		LinearLayout containerCreateNewLocal = (LinearLayout) findViewById(R.id.linearLayoutCreateNewLocal);
		containerCreateNewLocal.setOnClickListener(this);

		ImageView icon = (ImageView) findViewById(R.id.imageViewCreateNewLocal);
		icon.setImageResource(R.drawable.icon_map_marker);
		icon.setOnClickListener(this);
		// The icon is tinted with the theme's primary component color.
		icon.setColorFilter(this.getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);

		TextView description = (TextView) findViewById(R.id.textViewCreateNewLocal);
		description.setText(LanguageService.getValue(this, "includeNewTask.radioCreateNewLocal"));
		description.setOnClickListener(this);
	}

	private void addSearchField()
	{
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutSearch);

		locationDescription = new TTTextBoxNew(LanguageService.getValue(this, "screen.includeNewTask.locationDescription"), true, 100, "A", null);

		// Indexes 0 and 1 place the box and then the list at the top of the container, ahead of
		// its existing children.
		linearLayout.addView(locationDescription.createView(this, false),0);

		// Ids "0" and "1" are the values the switch in searchLocation maps to ALL_FIELDS and
		// ID_OR_DESCRIPTION.
		List<SimpleModel> simpleModels = new ArrayList<>();
		SimpleModel simpleModelFull = new SimpleModel("0", LanguageService.getValue(this, "screen.includeNewTask.full"), "");
		SimpleModel simpleModelIdAndDescription = new SimpleModel("1", LanguageService.getValue(this, "screen.includeNewTask.idAndDescription"), "");

		simpleModels.add(simpleModelFull);
		simpleModels.add(simpleModelIdAndDescription);

		searchMode = new TTUniqueListNew(LanguageService.getValue(this, "screen.includeNewTask.searchBy"),  this, simpleModels, null, true, false);
		// Preselects the full-search entry at index 0, so the mode answer normally starts
		// non-empty.
		searchMode.setAnswerWithoutSectionField(0, simpleModelFull.toString());
		linearLayout.addView(searchMode.createView(this, false), 1);
	}

	private void createNewLocation()
	{
		new ActionCreationNewLocationByActivityTemplateOrNormalFlow(getActivity(), false).execute();
	}

	/**
	 * Hides the search row and shows the confirm layout, with its floating button set to the check
	 * icon.
	 */
	private void manageSearchButton()
	{
		LinearLayout linearLayoutSearch = (LinearLayout) findViewById(R.id.linearLayoutSearchLocation);
		LinearLayout confirmAddNewPlaceLayout = (LinearLayout) findViewById(R.id.new_task_confirm_layout);

		linearLayoutSearch.setVisibility(View.GONE);
		confirmAddNewPlaceLayout.setVisibility(View.VISIBLE);

		configureFloatingActionButtonOnView(R.id.fragment_ttactionbaractivity_confirm_add_new_place_btn_confirm_new_place, "icon_check");
	}

	private void searchLocation()
	{
		searchLocation(null);
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		// All three views of a row share one id group, so tapping the container, icon or label has
		// the same effect.
		if (id == R.id.linearLayoutCreateNewLocal || id == R.id.imageViewCreateNewLocal || id == R.id.textViewCreateNewLocal)
		{
			this.createNewLocation();
		}
		else if(id == R.id.linearLayoutSearchLocation || id == R.id.imageViewSearch || id == R.id.textViewSearch)
		{
			this.searchLocation(view);
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_create_new_task_new);

		setBackAction(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"), new ActionBack(this));

		// Add TTComponents
		addNewLocationField();
		addSearchField();

		manageSearchButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_new_task_new, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		int id = item.getItemId();

		if (id == R.id.action_search)
		{
			searchLocation();
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The search item is hidden each time the menu is prepared.
		MenuItem item = menu.findItem(R.id.action_search);
		item.setVisible(false);
		return true;
	}

	public void searchLocation(View view)
	{
		LocationSearchMode locationSearchMode;

		//Default ALL_FIELDS
		String description = this.locationDescription.getAnswer().trim();

		if (!this.searchMode.getAnswer().isEmpty())
		{
			int indexModelSelected = Integer.parseInt(this.searchMode.getAnswer());
			switch (indexModelSelected)
			{
				case 0:
				{
					locationSearchMode = LocationSearchMode.ALL_FIELDS;
					break;
				}
				case 1:
				{
					locationSearchMode = LocationSearchMode.ID_OR_DESCRIPTION;
					break;
				}
				default:
				{
					locationSearchMode = null;
				}
			}
		}
		else
		{
			locationSearchMode = LocationSearchMode.ALL_FIELDS;
		}

		new ActionActivityCreateNewTask(this, 1, description, locationSearchMode).execute();
	}
}
