/*
 * Fails an action when the installed app version is lower than the minimal version from the system
 * parameters. validate fetches both versions through the two services, then getResult compares
 * them and builds a failed result with a localized message when the installed one is lower. Any
 * exception along the way is printed and turns into a passing result, so an unreadable version
 * never blocks the action.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class CheckIfVersionIsSupportedConstraint implements ActionConstraint {

    private SystemParametersService systemParametersService;
    private PhoneParametersService phoneParametersService;

    /**
     * Equal versions, or a current version above the minimum, give a passing result.
     */
    private ActionConstraintResult getResult(String minimalVersion, String currentVersion, Activity activity) {
        if (verifyIfCurrentVersionIsNotSupported(minimalVersion, currentVersion)) {
            return new ActionConstraintResult(false, activity.getResources().getString(R.string.not_supported_version_message));
        }
        return new ActionConstraintResult(true);
    }

    private boolean verifyIfCurrentVersionIsNotSupported(String minimalVersion, String currentVersion) {
        // Versions compare part by part as whole numbers, so "3.10" is higher than "3.9". A null
        // or non-numeric value throws instead.
        String[] current = currentVersion.split("\\.");
        String[] minimal = minimalVersion.split("\\.");
        for (int i = 0; i < Math.max(current.length, minimal.length); i++) {
            // A missing trailing part counts as zero, so "3.2" and "3.2.0" are equal and pass.
            // Against minimal "3.2", current "3.1.9" stops at the second part, where 1 < 2, and is
            // unsupported.
            int currentPart = i < current.length ? Integer.parseInt(current[i]) : 0;
            int minimalPart = i < minimal.length ? Integer.parseInt(minimal[i]) : 0;
            if (currentPart != minimalPart) {
                return currentPart < minimalPart;
            }
        }
        return false;
    }

    /**
     * Returns the stored service when one exists; being protected, it lets a subclass or test
     * supply its own instance.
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
        try {
            // The services are kept in fields, so calls to validate after the first reuse the same
            // instances rather than building new ones.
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
