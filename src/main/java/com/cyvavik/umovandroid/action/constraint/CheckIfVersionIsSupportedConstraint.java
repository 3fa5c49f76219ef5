package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class CheckIfVersionIsSupportedConstraint implements ActionConstraint {

    private SystemParametersService systemParametersService;
    private PhoneParametersService phoneParametersService;

    private ActionConstraintResult getResult(String minimalVersion, String currentVersion, Activity activity) {
        if (verifyIfCurrentVersionIsNotSupported(minimalVersion, currentVersion)) {
            return new ActionConstraintResult(false, activity.getResources().getString(R.string.not_supported_version_message));
        }
        return new ActionConstraintResult(true);
    }

    private boolean verifyIfCurrentVersionIsNotSupported(String minimalVersion, String currentVersion) {
        // Versions compare as decimal numbers, so "3.10" becomes 3.1 and counts as lower than
        // "3.9". A null value or one with two dots throws instead.
        return Double.valueOf(currentVersion) < Double.valueOf(minimalVersion);
    }

    /**
     * Returns the service stored by an earlier validate call, or builds a new one. Subclasses can
     * override it.
     */
    protected PhoneParametersService getPhoneParametersService(Activity activity) {
        if (this.phoneParametersService != null) {
            return this.phoneParametersService;
        }
        return new PhoneParametersService(activity);
    }

    protected SystemParametersService getSystemParametersService(Activity activity) {
        if (this.systemParametersService != null) {
            return this.systemParametersService;
        }
        return new SystemParametersService(activity);
    }

    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        // Any exception here, such as an unparsable version, lets the action proceed.
        try {
            // Both services are kept in fields, so later calls reuse the ones built for the first
            // activity.
            this.systemParametersService = getSystemParametersService(linkedAction.getActivity());
            this.phoneParametersService = getPhoneParametersService(linkedAction.getActivity());
            String version = phoneParametersService.getCurrentVersionInstalled(linkedAction.getActivity());
            String minimalVersion = systemParametersService.getSystemParameters().getMinimalVersion();
            return getResult(minimalVersion, version, linkedAction.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            return new ActionConstraintResult(true);
        }
    }
}
