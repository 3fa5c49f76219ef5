package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionShowAutomaticTimeZoneAndDateAndTimeMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.PhoneParametersService;

/**
 * When the workspace asks for the device's automatic date, time and time zone and one is off, the
 * action does not run: the agent is told to turn them on.
 */
public class AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint implements ActionConstraint {

	@Override
	public ActionConstraintResult validate(LinkedAction linkedAction) {
		if (new PhoneParametersService(linkedAction.getActivity()).mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
			ActionConstraintResult result = new ActionConstraintResult(false);
			result.setRedirectionAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(linkedAction.getActivity()));
			return result;
		}
		return new ActionConstraintResult();
	}
}
