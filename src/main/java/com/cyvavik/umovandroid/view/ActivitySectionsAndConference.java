/*
 * Shows an activity task's sections and collected data for review, with a bar to cancel or
 * finalize the task and menu items to share or inspect the data. onCreateBusiness first reads
 * every input from intent extras, then builds a SectionsAndConferenceAdapter. It then loads the
 * section data on a background thread, with a processing dialog shown until the adapter has
 * received it on the UI thread. Read-only mode swaps the back action and hides the finalize/cancel
 * bar. Each onStart clears the current item in TaskExecutionManager.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCancelActivityTaskFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionManageSharingConferenceData;
import com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PDFCreationExecutionDataServiceWithHtml2PdfFramework;
import com.cyvavik.umovandroid.service.SectionsAndConferenceService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySectionsAndConference extends TTActionBarActivity {

    /**
     * These are the intent extra keys read by loadDataFromIntent. A missing boolean extra reads as
     * false and a missing id reads as 0.
     */
    public static final String EXTRA_ACTIVITY_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION";
    public static final String EXTRA_IS_CONSULTATION_ACTIVITY_TASK = "ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK";
    public static final String EXTRA_HAS_COLLECTED_DATA = "ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA";
    public static final String EXTRA_CURRENT_SECTIONS = "ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS";
    public static final String EXTRA_ACTIVITY_HISTORICAL_ID = "ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID";
    public static final String EXTRA_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION";
    public static final String EXTRA_TASK_ID = "ActivitySectionsAndConference.EXTRA_TASK_ID";
    public static final String EXTRA_READ_ONLY_MODE = "ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE";

    private ScrollView sectionsAndConferenceScrollView;
    private RelativeLayout sectionsAndConferenceRelativeLayout;
    private LinearLayout finalizeAndCancelActivityContainer;
    private SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
    private String activityTaskDescription;
    private boolean isConsultationActivityTask;
    private boolean hasCollectedData;
    private List<Section> currentSections;
    private long activityHistoricalId;
    private String taskDescription;
    private long taskId;
    private boolean readOnlyMode;
    /**
     * A new dialog is created at each load, and dismissDialog closes the most recent one.
     */
    private ProcessingDialog processingDialog;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sections_and_conference);
        // This must run before the adapter and the visibility logic below, because both read the
        // fields it fills.
        loadDataFromIntent();
        LinearLayout currentView = findViewById(R.id.material_form_fields_create_fields_container);
        sectionsAndConferenceRelativeLayout = findViewById(R.id.sections_and_conference_relative_layout);
        sectionsAndConferenceScrollView = findViewById(R.id.sections_and_conference_scroll_view);
        finalizeAndCancelActivityContainer = findViewById(R.id.activity_task_finalize_and_cancel_container);

        // The adapter renders the sections into the fields container. It also receives the
        // descriptions, the task id and the read-only flag taken from the intent.
        sectionsAndConferenceAdapter = new SectionsAndConferenceAdapter(getActivity(), currentView, activityTaskDescription, taskDescription, taskId, readOnlyMode);

        // Read-only screens get a plain ActionBack; all other screens get ActionBackToActivities.
        setActionBarBackButton(activityTaskDescription, readOnlyMode
                ? new ActionBack(this)
                : new ActionBackToActivities(this));

        setCancelAndFinalizeActivityTaskDescriptions();
        showOrHideFinalizeAndCancelActivityContainer();
        // This runs last, so the adapter already exists when the background result is posted back
        // to it.
        loadAndAddSectionAndConference();
    }

    private void showProcessingDialog() {
        processingDialog = new ProcessingDialog(this);
        processingDialog.setMode(ProcessingDialog.MODE_PROCESSING);
        processingDialog.show();
    }

    private void loadAndAddSectionAndConference() {
        showProcessingDialog();
        // SectionsAndConferenceService is queried off the UI thread. Its result is handed to the
        // adapter through runOnUiThread, because the adapter adds views. The dialog is dismissed
        // only after the sections have been added.
        Thread loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList sectionsConference = new SectionsAndConferenceService(ActivitySectionsAndConference.this, activityHistoricalId, currentSections, readOnlyMode).getSectionsConference();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        sectionsAndConferenceAdapter.addSectionsAndConference(sectionsConference);
                        dismissDialog();
                    }

                });
            }
        });
        loadingThread.start();
    }

    private void loadDataFromIntent() {
        activityTaskDescription = getIntent().getStringExtra(EXTRA_ACTIVITY_TASK_DESCRIPTION);
        isConsultationActivityTask = getIntent().getBooleanExtra(EXTRA_IS_CONSULTATION_ACTIVITY_TASK, false);
        hasCollectedData = getIntent().getBooleanExtra(EXTRA_HAS_COLLECTED_DATA, false);
        currentSections = (List<Section>) getIntent().getSerializableExtra(EXTRA_CURRENT_SECTIONS);
        activityHistoricalId = getIntent().getLongExtra(EXTRA_ACTIVITY_HISTORICAL_ID, 0);
        taskDescription = getIntent().getStringExtra(EXTRA_TASK_DESCRIPTION);
        taskId = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
        readOnlyMode = getIntent().getBooleanExtra(EXTRA_READ_ONLY_MODE, false);
    }

    private void showOrHideFinalizeAndCancelActivityContainer() {
        // The bar is visible only when the task is not a consultation, has collected data and is
        // not read-only. For example, false/true/false shows the bar, while flipping any one of
        // these flags hides it.
        if (isConsultationActivityTask || !hasCollectedData || readOnlyMode) {
            finalizeAndCancelActivityContainer.setVisibility(View.GONE);
            removeMarginBottomFromScrollView();
        } else {
            finalizeAndCancelActivityContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets all four margins of the scroll view to zero, so it can take the space of the hidden
     * bar. The change is made on the existing LayoutParams object.
     */
    private void removeMarginBottomFromScrollView() {
        LayoutParams params = (LayoutParams) sectionsAndConferenceScrollView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
    }

    /**
     * Both labels are set from LanguageService keys: "general.delete" goes on the copy text view
     * and "general.finalizeActivity" on the finalize text view.
     */
    private void setCancelAndFinalizeActivityTaskDescriptions() {
        ((TextView) findViewById(R.id.copy_collected_values_layout_copy_text_view)).setText(LanguageService.getValue(this, "general.delete"));
        ((TextView) findViewById(R.id.menu_activity_task_finalize_text_view)).setText(LanguageService.getValue(this, "general.finalizeActivity"));
    }

    /**
     * The layout calls this handler and the next one as click handlers, which is why they take a
     * View.
     */
    public void cancelActivityTask(View view) {
        new ActionCancelActivityTaskFromSectionsAndConference(this).execute();
    }

    public void finalizeActivityTask(View view) {
        new ActionFinalizeActivityTask1PrePhotos(this).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the current item on every start also covers a return to this screen from
        // another one.
        TaskExecutionManager.getInstance().setCurrentItem(null);
    }

    @Override
    public void setBackAction(LinkedAction action) {
        super.setBackAction(action);
    }

    private void dismissDialog() {
        processingDialog.dismiss();
    }

    /*
        Menu Bar
    */

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.generic_function_menu, menu);
        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem shareTaskMenuItem = menu.findItem(R.id.menuShareData);
        // The current activity task decides whether the share item and the executions item are
        // shown. A null task hides both.
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        shareTaskMenuItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));
        shareTaskMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));
        shareTaskMenuItem.setVisible(activityTask != null && activityTask.mustShowShareDataButton());

        final MenuItem showExecutionTaskMenuItem = menu.findItem(R.id.menuShowExecutionsOnDashboard);
        // The executions item gets its themed icon only when it is shown.
        if (activityTask != null && activityTask.isShowExecutionsOnDashboard()) {
            showExecutionTaskMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
            showExecutionTaskMenuItem.setVisible(true);
        } else {
            showExecutionTaskMenuItem.setVisible(false);
        }

        MenuItem menuChat = menu.findItem(R.id.openChat);
        // The chat icon style comes from the base class, through getChatIconStyle.
        if (mustShowChatButtonAsMenuItem()) {
            menuChat.setVisible(true);
            menuChat.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup(getChatIconStyle()));
        } else {
            menuChat.setVisible(false);
        }

        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles the item first. This method then returns true for every item,
        // including items the switch does not match.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.openChat:
                super.openChat();
                break;
            case R.id.menuShareData:
                // Adds the finalize/cancel bar to the views the adapter hides when the screen is
                // shared as an image. The share action then runs on the current (UI) thread, using
                // the relative layout as its source.
                sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage().add(finalizeAndCancelActivityContainer);
                new ActionManageSharingConferenceData(this, sectionsAndConferenceRelativeLayout, sectionsAndConferenceAdapter).executeOnCurrentThread();
                break;
            case R.id.menuSharePdfSummary:
                // The PDF is built from the adapter's section data. A false result shows a long
                // toast with the localized share error.
                if (!new PDFCreationExecutionDataServiceWithHtml2PdfFramework().convertHtmlToPdf(this, sectionsAndConferenceAdapter.getSectionsConference()))
                    Toast.makeText(this, LanguageService.getValue(this, "datacheking.shareDataError"), Toast.LENGTH_LONG).show();
                break;
            case R.id.menuShowExecutionsOnDashboard:
                new ActionShowExecutionsOnDashboard(this).execute();
                break;
        }
        return true;
    }
}
