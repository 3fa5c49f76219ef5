/*
 * Gets an authorization code for the query module and builds the result URL from the server URL,
 * that code and the chosen query item. On the UI thread, it then opens a dialog titled with the
 * item, holding a web view that loads the URL. Without a code, it only sets a server-not-reachable
 * message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.UMovUtils;

/**
 * Shows a query's result, the page the server computes for it, in a web view.
 */
public class ActionShowAnaliticalQueryResultOnWebView extends LinkedAction {

	private final ListItemOnlineQuery listItemOnlineQuery;

	public ActionShowAnaliticalQueryResultOnWebView(Activity activity, ListItemOnlineQuery listItemOnlineQuery) {
		super(activity);
		this.listItemOnlineQuery = listItemOnlineQuery;
	}

	@Override
	public void doAction() {
		String authorizationCode = new AuthService(getActivity()).getAuthorizationCodeForModule("query");
		// Covers both a null and an empty code; either stops before any URL is built.
		if (TextUtils.isEmpty(authorizationCode)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.serverNotReachable"));
			return;
		}
		// The item's sync entity id is the parameter name and its encoded internal id is the
		// value: an entity id q and internal id 7 A give &q=7%20A. Only the internal id is
		// encoded.
		final String url = new SettingsPropertiesService(getActivity()).getSettingsProperties().getServerUrl() + "/queries/result?authorization="
				+ authorizationCode + "&" + listItemOnlineQuery.getSyncEntityId() + "=" + Uri.encode(listItemOnlineQuery.getInternalId());
		// The view and the dialog are built on the UI thread; url is final so that the runnable
		// can capture it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(getActivity());
				new UMovUtils(getActivity()).addSettingsOnWebView(webView, new WebViewClient(), new WebChromeClient());
				webView.loadUrl(url);
				// The OK button has no listener, so it only closes the dialog.
				new AlertDialog.Builder(getActivity()).setTitle(listItemOnlineQuery.toString()).setView(webView)
						.setPositiveButton(LanguageService.getValue(getActivity(), "general.ok"), null).show();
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
