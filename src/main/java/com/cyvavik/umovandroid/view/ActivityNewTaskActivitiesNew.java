/*
 * Shows a multiple-choice list of the enabled activities passed in the intent and sends the user's
 * selection as a new-task confirmation. addActivitiesList turns the incoming EnabledActivity list
 * into two parallel lists, one of descriptions and one of ids as strings, and gives them to a
 * TTMultipleList. When the user confirms, through the OK text, the check image or the menu item,
 * getEnabledActivities rebuilds EnabledActivity objects from the selected answers. Those are sent
 * together with the location and task type, which also come from intent extras.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendNewTaskConfirmation;
import com.cyvavik.umovandroid.component.TTMultipleList;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewTaskActivitiesNew extends TTActionBarActivity implements View.OnClickListener {

    /**
     * Extra holding a DataResult of EnabledActivity; its query result fills the list.
     */
    public static final String ID_EXTRA_ACTIVITIES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES";
    /**
     * Extra holding the LocationQueryResult that is forwarded with the confirmation.
     */
    public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION";
    /**
     * Extra holding the TaskType; read at the end of onCreateBusiness.
     */
    public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES";
    /**
     * Stays null until onCreateBusiness runs, and stays null if the extra is absent, in which case
     * null is passed to the confirmation action.
     */
    private TaskType taskType = null;

    /**
     * Parallel to codes: index i of both lists describes the same activity, in the order of
     * enabledActivitiesList.
     */
    private List<String> descriptions;
    private List<String> codes;
    private List<EnabledActivity> enabledActivitiesList;
    private TTMultipleList activitiesList;

    private void addActivitiesList() {
        LinearLayout container = findViewById(R.id.activity_new_task_activities_container);

        // Unchecked cast; the intent must carry ID_EXTRA_ACTIVITIES, or getExtras or the cast
        // fails and the screen cannot be built.
        enabledActivitiesList  = ((DataResult<EnabledActivity>) getIntent().getExtras().get(ID_EXTRA_ACTIVITIES)).getQueryResult();

        loadDescriptionsAndCodes();

        // Descriptions become the visible labels and codes the values behind them, so both lists
        // must be filled first.
        activitiesList = new TTMultipleList(LanguageService.getValue(this, "general.what"), this, descriptions, codes, TaskExecutionManager.getInstance());
        // Inserted at index 0 so the list sits above any views the layout already puts in the
        // container.
        container.addView(activitiesList.createView(this, false),
                0);
    }

    /**
     * Each selected answer's alternative id is parsed back into a Long id; for example an answer
     * with "42" becomes an EnabledActivity with id 42. A value that is not a decimal number makes
     * Long.valueOf throw NumberFormatException.
     */
    private List<EnabledActivity> getEnabledActivities() {
        List<SimpleModel> activities = activitiesList.getAnswerListValue();
        // Presized to the number of selected answers, so an empty selection gives an empty list.
        List<EnabledActivity> enabledActivities = new ArrayList<>(activities.size());

        EnabledActivity enabledActivity;

        for (SimpleModel activity : activities) {
            enabledActivity = new EnabledActivity();
            enabledActivity.setId(Long.valueOf(activity.getAlternativeId()));
            enabledActivity.setDescription(activity.getDescription());

            enabledActivities.add(enabledActivity);
        }

        return enabledActivities;
    }

    private void loadDescriptionsAndCodes() {
        descriptions = new ArrayList<>(enabledActivitiesList.size());
        codes = new ArrayList<>(enabledActivitiesList.size());

        for (EnabledActivity enabledActivity : enabledActivitiesList) {
            descriptions.add(enabledActivity.getDescription());
            // Ids are turned into their decimal strings, for example 42 becomes "42".
            codes.add(String.valueOf(enabledActivity.getId()));
        }
    }

    private void manageOkButton() {
        TextView btOk = findViewById(R.id.activity_task_info_add_ok_text);
        btOk.setText(LanguageService.getValue(this, "general.ok"));
        btOk.setOnClickListener(this);

        ImageView ivOkCheck = findViewById(R.id.activity_task_info_add_ok_image);
        ivOkCheck.setImageResource(R.drawable.check);
        ivOkCheck.setOnClickListener(this);
        // The check icon is tinted with the theme's primary component color.
        ivOkCheck.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The location is read from the intent on every confirmation instead of being cached.
     */
    private void onSelectActivities() {
        LocationQueryResult locationQueryResult = (LocationQueryResult) getIntent().getExtras().get(ID_EXTRA_LOCATION);

        new ActionSendNewTaskConfirmation(this, locationQueryResult, getEnabledActivities(), taskType).execute();
    }

    private void setBackButton() {
        setBackAction(new ActionBack(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text and the image share one handler, so tapping either sends the same
            // confirmation.
            case R.id.activity_task_info_add_ok_text:
            case R.id.activity_task_info_add_ok_image:
                onSelectActivities();
                break;
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstancesState) {
        setContentView(R.layout.activity_new_task_activities);

        setBackButton();
        addActivitiesList();
        manageOkButton();
        // Read after the list and buttons are built; a confirmation that runs before this line
        // would send a null task type.
        taskType = (TaskType) getIntent().getSerializableExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.check_data_message_screen, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees every item first; true is returned even for items this switch
        // ignores.
        super.onOptionsItemSelected(item);

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_message_news_ack:
                onSelectActivities();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_message_news_ack);
        // The title is colored with the theme's primary color, and the icon comes from the theme's
        // button icon group.
        item.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.ok")));
        item.setIcon(new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_check"));

        return true;
    }
}
