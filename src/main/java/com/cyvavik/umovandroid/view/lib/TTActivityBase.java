package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base of the app's screens: builds the screen in onCreateBusiness, themes it, and runs the back
 * action, when one is set, in place of the default back.
 */
public abstract class TTActivityBase extends AppCompatActivity {

	private final Handler handler = new Handler(Looper.getMainLooper());
	protected CustomThemeService customThemeService;
	protected SystemParametersService systemParametersService;
	private FloatingActionButton floatingActionButton;
	private CustomThemeParser customThemeParser;
	private LinkedAction backAction;
	private boolean executeBackActionOnUIThread = true;
	private boolean onlyDoOnCreate;
	private boolean manageForegroundServiceInCaseStartError = true;

	/** Builds the screen; called from onCreate. */
	public abstract void onCreateBusiness(Bundle savedInstanceState);

	/** The screen shows its resources in the app's language. */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(UMovMeLocale.getInstance().wrap(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewController.setCurrentActivity(this);
		customThemeService = new CustomThemeService(this);
		systemParametersService = new SystemParametersService(this);
		customThemeParser = new CustomThemeParser(this, customThemeService);
		try {
			// The manifest's label, in the app's language rather than the device's
			int label = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
			if (label != 0)
				setTitle(label);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("TTActivityBase", "No label for " + getComponentName(), e);
		}
		onCreateBusiness(savedInstanceState);
		applyCustomTheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!onlyDoOnCreate)
			ViewController.setCurrentActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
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

	/** The back action, with or without the action bar's up arrow. */
	public void setBackAction(LinkedAction backAction, boolean showUpButton) {
		setBackAction(backAction);
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
	}

	/** Shows the title on the action bar and runs the back action on back. */
	public void setBackAction(String title, LinkedAction backAction) {
		setTitle(title);
		setBackAction(backAction);
	}

	/** Like setBackAction(title, action), with the action bar's back button too. */
	public void setActionBarBackButton(String title, LinkedAction backAction) {
		setBackAction(title, backAction);
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/** The screen does the base's work only when it is created, not when it comes back to the front. */
	public void setOnlyDoOnCreate(boolean onlyDoOnCreate) {
		this.onlyDoOnCreate = onlyDoOnCreate;
	}

	/**
	 * Whether the screen restarts the app's foreground service when it failed to start; the login
	 * screen does not, as no agent is logged in. No foreground service is in the build yet.
	 */
	public void setManageForegroundServiceInCaseStartError(boolean manageForegroundServiceInCaseStartError) {
		this.manageForegroundServiceInCaseStartError = manageForegroundServiceInCaseStartError;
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

	public Snackbar createSnackBar(String text, int duration) {
		return Snackbar.make(findViewById(android.R.id.content), text, duration);
	}

	public MobileParametersService getMobileParametersService() {
		return new MobileParametersService(this);
	}

	/**
	 * What a tap on a row of the screen's list does, beside what its adapter does; nothing here.
	 */
	public AdapterView.OnItemClickListener getListItemClickListener() {
		return null;
	}
	/** The screen's floating button is the view of that id, with the theme's icon of that name. */
	public void configureFloatingActionButtonOnView(int id, String iconName) {
		floatingActionButton = findViewById(id);
		floatingActionButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup(iconName));
	}

	public FloatingActionButton getFloatingActionButton() {
		return floatingActionButton;
	}

	/** No screen of the app has a navigation drawer. */
	public boolean isShowNavigationDrawer() {
		return false;
	}

	public ActionBarDrawerToggle getActionBarDrawerToggle() {
		return null;
	}

	/** Whether the screen closes when an action starts another one from it. */
	public boolean mustFinishWhenStartAnotherActivity() {
		return false;
	}
}
