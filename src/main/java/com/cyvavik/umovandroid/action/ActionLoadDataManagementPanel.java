/*
 * On the chain's thread, fetches an authorization code, then builds the dashboard URL from the
 * system parameters, the locale mapped for the panel and the agent's workspace. Loading that URL
 * is posted to the panel activity's UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ManagementPanelService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

/**
 * Loads the management panel's dashboard in the panel's web view, with a code the server grants
 * for it; without a code, an error message.
 */
public class ActionLoadDataManagementPanel extends LinkedAction {

	/**
	 * Kept with its own type so that loadManagementPanel can be called on it.
	 */
	private final ActivityManagementPanel activityManagementPanel;

	public ActionLoadDataManagementPanel(ActivityManagementPanel activity) {
		super(activity);
		this.activityManagementPanel = activity;
	}

	@Override
	public void doAction() {
		String authorizationCode = new ManagementPanelService(getActivity()).getAuthorizationCodeForManagementPanelModule();
		// A null or empty code ends the action with the communication-error message, and nothing
		// is loaded.
		if (TextUtils.isEmpty(authorizationCode)) {
			getResult().setMessage(getActivity().getResources().getString(R.string.msg_communication_error_management_panel));
			return;
		}
		SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
		// For example, base B, code C, mapped locale L and workspace W give
		// B/dashboard?authorization=C&lang=L&client=W.
		final String url = systemParameters.getManagementPanelUrl() + "/dashboard?authorization=" + authorizationCode + "&lang="
				+ new LanguageService(getActivity()).convertLocaleToAcceptedManagementPanelLocale(systemParameters.getLocale())
				+ "&client=" + new AgentService(getActivity()).getCurrentAgent().getWorkspace();
		// Loading touches the panel's web view, so it is posted to the UI thread, because doAction
		// may run on a worker thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activityManagementPanel.loadManagementPanel(url);
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
