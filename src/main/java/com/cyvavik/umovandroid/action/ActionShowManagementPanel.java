/*
 * Opens the management panel either inside the app through ActivityManagementPanel or in a Chrome
 * Custom Tab, chosen by a feature toggle read once in the constructor. The custom-tab path first
 * fetches an authorization code from ManagementPanelService, stores it in a field, builds the URL
 * from the system parameters' base URL, then initializes the tab and posts its launch to the main
 * looper. The URL is either a dashboard link or, when setEnableDailyResumeMode(true) was called
 * before doAction, a standalone view filtered to the daily resume. An empty authorization code is
 * reported as a result message and no tab is opened.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.executionsondashboard.ExecutionOnDashboard;
import com.cyvavik.umovandroid.model.executionsondashboard.Props;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ManagementPanelService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

import com.google.gson.Gson;

public class ActionShowManagementPanel extends LinkedAction {

    private final ManagementPanelService managementPanelService;
    private final SystemParameters systemParameters;
    private final AgentService agentService;
    private final FeatureToggle featureToggle;
    private final LanguageService languageService;
    /**
     * Set by showManagementPanelByChromeCustomTabs just before getManagementPanelURL reads it, so
     * the URL is only correct when built after that assignment.
     */
    private String authorizationCodeForManagementPanelModule;
    /**
     * Defaults to false, which selects the dashboard URL unless the setter is called first.
     */
    private boolean enableDailyResumeMode;

    public ActionShowManagementPanel(Activity activity) {
        super(activity);
        addConstraint(new DowntimeConstraint(getActivity()));
        this.managementPanelService = new ManagementPanelService(getActivity());
        this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        this.agentService = new AgentService(getActivity());
        this.featureToggle = new FeatureToggleService(activity).getFeatureToggle();
        this.languageService = new LanguageService(getActivity());
    }

    /**
     * Serializes an ExecutionOnDashboard with view "dashboard-view" and props asking for the
     * DAILY_RESUME structural function; the JSON string is appended directly as the data query
     * value.
     */
    private String getDataToFilterDailyResume() {
        Props props = new Props();
        props.setStructuralFunction("DAILY_RESUME");

        ExecutionOnDashboard executionOnDashboard = new ExecutionOnDashboard();
        executionOnDashboard.setView("dashboard-view");
        executionOnDashboard.setProps(props);

        return new Gson().toJson(executionOnDashboard);
    }

    /**
     * For base URL B, code A, language L and workspace W the dashboard branch yields
     * B/dashboard?authorization=A&lang=L&client=W, while the daily-resume branch yields
     * B/standalone/views?authorization=A&data= followed by the JSON.
     */
    private String getManagementPanelURL() {
        StringBuilder url = new StringBuilder(systemParameters.getManagementPanelUrl());

        if (enableDailyResumeMode) {
            url.append("/standalone/views?authorization=");
            url.append(authorizationCodeForManagementPanelModule);
            url.append("&data=");
            url.append(getDataToFilterDailyResume());
        } else {
            url.append("/dashboard?authorization=");
            url.append(authorizationCodeForManagementPanelModule);
            url.append("&lang=");
            // The app's default locale string is converted by LanguageService into the form the
            // panel accepts.
            url.append(languageService.convertLocaleToAcceptedManagementPanelLocale(UMovMeLocale.getInstance().getDefault().toString()));
            url.append("&client=");
            url.append(agentService.getCurrentAgent().getWorkspace());

        }

        return url.toString();
    }

    private Runnable runChromeCustomTab(final TTChromeCustomTab chromeCustomTab) {
        return new Runnable() {
            @Override
            public void run() {
                chromeCustomTab.run();
            }
        };
    }

    private void showManagementPanelByChromeCustomTabs() {
        authorizationCodeForManagementPanelModule = managementPanelService.getAuthorizationCodeForManagementPanelModule();
        if (TextUtils.isEmpty(authorizationCodeForManagementPanelModule)) {
            getResult().setMessage(getActivity().getResources().getString(R.string.msg_communication_error_management_panel));
        } else {
            final TTChromeCustomTab chromeCustomTab = new TTChromeCustomTab(getActivity(), getManagementPanelURL());
            // initialize runs on the calling thread; only run is posted, so the tab launch happens
            // on the main thread whichever thread called doAction.
            chromeCustomTab.initialize();
            new Handler(Looper.getMainLooper()).post(runChromeCustomTab(chromeCustomTab));
        }
    }

    private void showManagementPanelByWebView() {
        Intent intent = new Intent(getActivity(), ActivityManagementPanel.class);
        // The intent is only stored in the result; nothing here starts the activity.
        getResult().setIntent(intent);
    }

    @Override
    public void doAction() {
        if (featureToggle.isEnableLoadManagementPanelByWebview()) {
            showManagementPanelByWebView();
        } else {
            showManagementPanelByChromeCustomTabs();
        }
    }

    /**
     * No state is kept for restore or undo, so both hooks are empty.
     */
    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    public void setEnableDailyResumeMode(boolean enableDailyResumeMode) {
        this.enableDailyResumeMode = enableDailyResumeMode;
    }
}
