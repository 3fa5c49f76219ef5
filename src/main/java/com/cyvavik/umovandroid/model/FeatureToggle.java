package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Features switched on or off per workspace, received on sync (one row).
 */
public class FeatureToggle implements Serializable {

	private long id;
	private boolean mustRetryGetGeoCoordinatesWithAnotherProvider;
	// Finalizing checks that each answered item of a completed section has every mandatory field
	private boolean enableSectionFieldsExtraValidation;
	// A search with one result executes it also in a section with duplicated items
	private boolean allowsExecuteItemOnExactSearchWhenSectionUsesDuplicatedItem;
	// Not received on sync in this build (no column): off
	private boolean enableWorkingJourney;
	private boolean enableQuickModeOfCreateViews;
	private boolean enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	// A section whose one page shows only a web page opens it in the browser
	private boolean enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
	// Not received on sync in this build (no column): the grid lists show their count
	private boolean disableCounterFooterOnGridSectionField;
	private boolean showLogoffButtonInSettingsMenu;

	public boolean isShowLogoffButtonInSettingsMenu() {
		return showLogoffButtonInSettingsMenu;
	}
	// The management panel opens in the app's web view, otherwise in the browser (a custom tab)
	private boolean enableLoadManagementPanelByWebview;
	// The empty foreground service keeps the app alive when neither GPS tracking nor background sync does
	private boolean enableEmptyForegroundService;

	public boolean isMustRetryGetGeoCoordinatesWithAnotherProvider() {
		return mustRetryGetGeoCoordinatesWithAnotherProvider;
	}

	public boolean isEnableSectionFieldsExtraValidation() {
		return enableSectionFieldsExtraValidation;
	}

	public boolean isEnableWorkingJourney() {
		return enableWorkingJourney;
	}

	public boolean isEnableQuickModeOfCreateViews() {
		return enableQuickModeOfCreateViews;
	}

	public boolean isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen() {
		return enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	}

	public boolean isEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection() {
		return enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
	}

	public boolean isDisableCounterFooterOnGridSectionField() {
		return disableCounterFooterOnGridSectionField;
	}

	public boolean isEnableLoadManagementPanelByWebview() {
		return enableLoadManagementPanelByWebview;
	}

	public boolean isAllowsExecuteItemOnExactSearchWhenSectionUsesDuplicatedItem() {
		return allowsExecuteItemOnExactSearchWhenSectionUsesDuplicatedItem;
	}

	public boolean isEnableEmptyForegroundService() {
		return enableEmptyForegroundService;
	}
}
