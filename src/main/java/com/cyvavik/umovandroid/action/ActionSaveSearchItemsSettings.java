package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SearchItemsSettings;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;

import java.util.List;

/**
 * Saves what the item search looks in (the settings changed in the popup, the last change of a
 * record winning) and, when the popup offered it, the additional search; then closes the popup.
 */
public class ActionSaveSearchItemsSettings extends LinkedAction {

    private final List<SearchItemsSettings> searchItemsSettings;
    private final String additionalSearch;
    private final Dialog dialog;

    public ActionSaveSearchItemsSettings(Activity activity, List<SearchItemsSettings> searchItemsSettings, String additionalSearch,
                                         Dialog dialog) {
        super(activity);
        this.searchItemsSettings = searchItemsSettings;
        this.additionalSearch = additionalSearch;
        this.dialog = dialog;
    }

    @Override
    public void doAction() {
        SearchItemsSettingsService searchItemsSettingsService = new SearchItemsSettingsService(getActivity());
        for (SearchItemsSettings settings : searchItemsSettings) {
            searchItemsSettingsService.save(settings);
        }
        // Saved: nothing waits any more
        searchItemsSettings.clear();

        // "" when the section sets its own additional search
        if (!TextUtils.isEmpty(additionalSearch)) {
            MobileParametersService mobileParametersService = new MobileParametersService(getActivity());
            MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
            mobileParameters.setAdditionalSearchTypeByItems(Integer.parseInt(additionalSearch));
            if (mobileParameters.getId() == 0)
                mobileParametersService.create(mobileParameters);
            else
                mobileParametersService.update(mobileParameters);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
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
