package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

/**
 * Saves the settings: the language as the workspace's locale (the app shows its texts in it from
 * now on), the barcode keyboard and the additional search mode on the device's parameters. The
 * settings screen then closes; after a change of language the tasks, under it, open anew in it.
 */
public class ActionSaveSettings extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final LanguageOption languageOption;
	private final int keyboardType;
	private final int additionalSearchType;

	public ActionSaveSettings(Activity activity, LanguageOption languageOption, int keyboardType, int additionalSearchType) {
		super(activity);
		this.languageOption = languageOption;
		this.keyboardType = keyboardType;
		this.additionalSearchType = additionalSearchType;
	}

	@Override
	public void doAction() {
		SystemParametersService systemParametersService = new SystemParametersService(getActivity());
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		boolean languageChanged = LanguageOption.getOptionByLocaleId(systemParameters.getLocale()) != languageOption;
		systemParameters.setLocale(languageOption.getLocaleId());
		systemParametersService.update(systemParameters);

		MobileParametersService mobileParametersService = new MobileParametersService(getActivity());
		MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
		mobileParameters.setKeyboardType(keyboardType);
		mobileParameters.setAdditionalSearchType(additionalSearchType);
		if (mobileParameters.getId() == 0)
			mobileParametersService.create(mobileParameters);
		else
			mobileParametersService.update(mobileParameters);

		UMovMeLocale.getInstance().setDefault(getActivity(), languageOption);
		getResult().setFinishActivity(true);
		if (languageChanged)
			getResult().setIntent(new Intent(getActivity(), ActivityTasks.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
