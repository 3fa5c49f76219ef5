package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

/**
 * Base of the app's screens: builds the screen in onCreateBusiness, themes it, and runs the back
 * action, when one is set, in place of the default back.
 */
public abstract class TTActivityBase extends AppCompatActivity {

	private final Handler handler = new Handler(Looper.getMainLooper());
	protected CustomThemeService customThemeService;
	private CustomThemeParser customThemeParser;
	private LinkedAction backAction;
	private boolean executeBackActionOnUIThread = true;

	/** Builds the screen; called from onCreate. */
	public abstract void onCreateBusiness(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewController.setCurrentActivity(this);
		customThemeService = new CustomThemeService(this);
		customThemeParser = new CustomThemeParser(this, customThemeService);
		onCreateBusiness(savedInstanceState);
		applyCustomTheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewController.setCurrentActivity(this);
	}

	/** Themes the action bar and the content view with the custom theme. */
	protected void applyCustomTheme() {
		customThemeParser.applyCustomThemeOnActivity(findViewById(android.R.id.content), this);
	}

	@Override
	public void onBackPressed() {
		if (backAction == null)
			super.onBackPressed();
		else if (executeBackActionOnUIThread)
			backAction.executeOnCurrentThread();
		else
			backAction.execute();
	}

	public void setBackAction(LinkedAction backAction) {
		this.backAction = backAction;
	}

	public void setExecuteBackActionOnUIThread(boolean executeBackActionOnUIThread) {
		this.executeBackActionOnUIThread = executeBackActionOnUIThread;
	}

	public UMovApplication getUMovApplication() {
		return (UMovApplication) getApplication();
	}

	public Handler getHandler() {
		return handler;
	}

	public CustomThemeService getCustomThemeService() {
		return customThemeService;
	}

	public CustomThemeParser getCustomThemeParser() {
		return customThemeParser;
	}

	public Activity getActivity() {
		return this;
	}
}
