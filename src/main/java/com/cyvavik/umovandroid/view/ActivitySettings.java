/*
 * A settings screen with three single-choice lists: language, barcode keyboard type and additional
 * barcode search mode. onCreateBusiness loads system parameters, mobile parameters and feature
 * toggles, which then decide each list's preselected answer. saveSettings parses the chosen option
 * ids back into integers and passes them to ActionSaveSettings. A logoff button is added only when
 * a feature toggle allows it and a login screen exists. Because the option ids "0".."n" are parsed
 * as numbers, they must stay in step with the integers the answer loaders switch on.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionSaveSettings;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySettings extends TTActionBarActivity implements OnClickListener {

    /**
     * saveSettings parses the answers of these three lists as integers.
     */
    private TTUniqueListNew language;
    private TTUniqueListNew keyboardType;
    private TTUniqueListNew additionalSearch;
    private SystemParameters systemParameters;
    private MobileParameters mobileParameters;
    private FeatureToggle featureToggle;

    /**
     * Holds the flag that records whether the search mode was changed by hand. saveSettings sets
     * it to true, and loadAnswerForAdditionalSearch reads it.
     */
    private AppRuntime appRuntime;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);

        // These must load before configureFields, which reads all three objects and appRuntime.
        systemParameters = new SystemParametersService(this).getSystemParameters();
        mobileParameters = new MobileParametersService(this).getMobileParameters();
        featureToggle = new FeatureToggleService(this).getFeatureToggle();
        appRuntime = new AppRuntime(getActivity());

        setBackAction(LanguageService.getStringByResources(this.getActivity(), R.string.screen_title_settings), new ActionBack(this));

        configureOk();
        configureFields();
    }

    private void configureFields() {
        LinearLayout currentView = (LinearLayout) findViewById(R.id.activity_field_create_linear_layout);

        addLanguageField(currentView);
        addSearchOptions(currentView);

        // The exit option is appended only when both conditions hold; otherwise it is absent from
        // the screen.
        if (featureToggle.isShowLogoffButtonInSettingsMenu() && new LoginService(this).isLoginScreenAvailable()) {
            addExitAppOption(currentView);
        }
    }

    private void addLanguageField(LinearLayout currentView) {
        List<SimpleModel> listOfValues = new ArrayList<SimpleModel>();

        // On save, the chosen id is turned back into a LanguageOption through getOptionByIndex,
        // and the preselection uses getIndex. The ids 0, 1 and 2 must therefore follow the same
        // order as those indices.
        listOfValues.add(new SimpleModel("0", LanguageService.getValue(this, LanguageOption.ENGLISH.getLabel()), ""));
        listOfValues.add(new SimpleModel("1", LanguageService.getValue(this, LanguageOption.PORTUGUESE.getLabel()), ""));
        listOfValues.add(new SimpleModel("2", LanguageService.getValue(this, LanguageOption.SPANISH.getLabel()), ""));

        this.language = new TTUniqueListNew(LanguageService.getValue(this, "settings.language.language"), ActivitySettings.this, listOfValues, null, true, false);
        this.language.setDisableSearchValues(true);

        String selectedLocaleId = systemParameters.getLocale();
        // The stored locale id becomes an option, which is preselected with its index and its
        // localized label.
        LanguageOption selectedOption = LanguageOption.getOptionByLocaleId(selectedLocaleId);


        this.language.setAnswerWithoutSectionField(selectedOption.getIndex(), LanguageService.getValue(this, selectedOption.getLabel()));

        View languageView = configureListUIAndCreateView(this.language);
        currentView.addView(languageView);
    }

    private void addExitAppOption(LinearLayout currentView) {
        View view = this.getLayoutInflater().inflate(R.layout.menu_settings_exit, null);
        TextView menuSettingsExitButtonTextView = view.findViewById(R.id.menu_settings_exit_button_text_view);
        menuSettingsExitButtonTextView.setText(LanguageService.getValue(this, "general.exit"));
        LinearLayout menuSettingsExitButton = view.findViewById(R.id.menu_settings_exit_button);
        menuSettingsExitButton.setOnClickListener(logoff());

        currentView.addView(view);
    }

    private void addSearchOptions(LinearLayout currentView) {
        final List<SimpleModel> keyboardTypeList = new ArrayList<SimpleModel>();
        // Id 0 is the default keyboard and id 1 is QWERTY. These are the same values
        // loadAnswerForKeyboardType switches on.
        keyboardTypeList.add(new SimpleModel("0", LanguageService.getStringByResources(getActivity(), R.string.system_parameters_keyboard_type_default), ""));
        keyboardTypeList.add(new SimpleModel("1", LanguageService.getStringByResources(getActivity(), R.string.system_parameters_keyboard_type_qwerty), ""));
        this.keyboardType = new TTUniqueListNew(LanguageService.getStringByResources(getActivity(), R.string.activity_settings_barcode_keyboard_type_field_label), this, keyboardTypeList, null, true, false);
        this.keyboardType.setDisableSearchValues(true);
        loadAnswerForKeyboardType();

        View keyboardTypeView = configureListUIAndCreateView(this.keyboardType);
        currentView.addView(keyboardTypeView);

        final List<SimpleModel> additionalSearchTypeList = new ArrayList<SimpleModel>();
        // Ids 0 to 5 match the cases in loadAnswerForAdditionalSearch, so a stored value of 3
        // shows the "ends with" label.
        additionalSearchTypeList.add(new SimpleModel("0", this.getResources().getString(R.string.system_parameters_barcode_not_contains), ""));
        additionalSearchTypeList.add(new SimpleModel("1", this.getResources().getString(R.string.system_parameters_barcode_contains), ""));
        additionalSearchTypeList.add(new SimpleModel("2", this.getResources().getString(R.string.system_parameters_barcode_starts_with), ""));
        additionalSearchTypeList.add(new SimpleModel("3", this.getResources().getString(R.string.system_parameters_barcode_ends_with), ""));
        additionalSearchTypeList.add(new SimpleModel("4", this.getResources().getString(R.string.system_parameters_barcode_equals), ""));
        additionalSearchTypeList.add(new SimpleModel("5", this.getResources().getString(R.string.system_parameters_barcode_not_equals), ""));
        this.additionalSearch = new TTUniqueListNew(LanguageService.getStringByResources(getActivity(), R.string.system_parameters_additional_search_field_label), this, additionalSearchTypeList, null, true, false);
        this.additionalSearch.setDisableSearchValues(true);
        loadAnswerForAdditionalSearch();

        View additionalSearchView = configureListUIAndCreateView(this.additionalSearch);
        currentView.addView(additionalSearchView);
    }

    /**
     * Hides the clear button and the remove-all control, so each list appears with no on-screen
     * way to clear its answer.
     */
    private View configureListUIAndCreateView(TTUniqueListNew list) {
        list.setDoNotShowClearButton(true);
        View listView = list.createView(this, false);

        listView.findViewById(R.id.material_field_simple_simple_text_field_label_layout_remove_all).setVisibility(View.GONE);
        return listView;
    }

    private void loadAnswerForKeyboardType() {
        String answer;
        // A stored value other than 0 or 1 gets an empty label, yet that raw integer is still set
        // as the answer.
        switch (mobileParameters.getKeyboardType()) {
            case 0:
                answer = this.getResources().getString(R.string.system_parameters_keyboard_type_default);
                break;
            case 1:
                answer = this.getResources().getString(R.string.system_parameters_keyboard_type_qwerty);
                break;
            default:
                answer = "";
        }
        this.keyboardType.setAnswerWithoutSectionField(mobileParameters.getKeyboardType(), answer);
    }

    private void loadAnswerForAdditionalSearch() {
        String answer = "";
        // The preselected mode comes from mobile parameters once settings have been saved here,
        // since saveSettings sets the flag. Before that, it comes from the system's barcode
        // scanner mode. For example, with the flag false and a system value of 2, "starts with" is
        // preselected.
        int additionalSearchType = this.appRuntime.isModeTaskSearchManuallyChanged() ? this.mobileParameters.getAdditionalSearchType() : this.systemParameters.getBarcodeScannerModeTaskSearch();

        // There is no default case, so a value outside 0 to 5 keeps the empty label but is still
        // set as the answer.
        switch (additionalSearchType) {
            case 0:
                answer = this.getResources().getString(R.string.system_parameters_barcode_not_contains);
                break;
            case 1:
                answer = this.getResources().getString(R.string.system_parameters_barcode_contains);
                break;
            case 2:
                answer = this.getResources().getString(R.string.system_parameters_barcode_starts_with);
                break;
            case 3:
                answer = this.getResources().getString(R.string.system_parameters_barcode_ends_with);
                break;
            case 4:
                answer = this.getResources().getString(R.string.system_parameters_barcode_equals);
                break;
            case 5:
                answer = this.getResources().getString(R.string.system_parameters_barcode_not_equals);
                break;
        }
        this.additionalSearch.setAnswerWithoutSectionField(additionalSearchType, answer);
    }

    private View.OnClickListener logoff() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ActionLogoff runs with the flag true.
                new ActionLogoff(ActivitySettings.this.getActivity(), true).execute();
            }
        };
    }

    /**
     * Shows the "with changes" layout, hides the other one, and gives the OK button in the visible
     * layout the themed check icon.
     */
    private void configureOk() {
        LinearLayout layoutWithoutChanges = (LinearLayout) findViewById(R.id.activity_settings_layout_without_changes);
        LinearLayout layoutWithChanges = (LinearLayout) findViewById(R.id.activity_settings_layout_with_changes);
        layoutWithoutChanges.setVisibility(View.GONE);
        layoutWithChanges.setVisibility(View.VISIBLE);
        configureFloatingActionButtonOnView(R.id.activity_settings_ok_button_with_changes, "icon_check");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        // Both save button ids, with and without changes, lead to the same save.
        switch (v.getId()) {
            case R.id.activity_settings_save_button_with_changes:
            case R.id.activity_settings_save_button_without_changes:
                saveSettings(v);
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.menuSave);
        // The save menu item is inflated but hidden every time the menu is prepared, so saving
        // goes through the on-screen buttons.
        menuItem.setVisible(false);

        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menuSave:
                saveSettings();
                break;
        }
        return true;
    }

    private void saveSettings() {
        saveSettings(null);
    }

    /**
     * This is public and takes a View so the layout can call it directly. The manual-change flag
     * is set before the action, so later visits preselect the search mode from mobile parameters.
     * An empty additional-search answer becomes 0 ("" gives 0, "3" gives 3). The language and
     * keyboard answers get no such default, so an empty one makes the integer parse throw
     * NumberFormatException.
     */
    public void saveSettings(View v) {
        this.appRuntime.setModeTaskSearchManuallyChanged(true);

        LanguageOption selectedLanguageOption = LanguageOption.getOptionByIndex(Integer.valueOf(language.getAnswer()));
        new ActionSaveSettings(this, selectedLanguageOption, Integer.parseInt(keyboardType.getAnswer()),
                Integer.parseInt(getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(additionalSearch.getAnswer()))).execute();
    }

    private String getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(String answer) {
        return TextUtils.isEmpty(answer) ? "0" : answer;
    }
}
