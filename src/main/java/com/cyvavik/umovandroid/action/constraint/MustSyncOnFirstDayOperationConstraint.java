/*
 * Fails an action with a sync message when the system parameters say a sync is required on the
 * first day of operation; otherwise it returns a default result.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class MustSyncOnFirstDayOperationConstraint implements ActionConstraint {

    private SystemParametersService systemParametersService;

    private SystemParametersService getSystemParametersService(Activity activity) {
        if (this.systemParametersService != null) {
            return this.systemParametersService;
        }

        return new SystemParametersService(activity);
    }

    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        // The service is stored in the field, so calls to validate after the first reuse it.
        systemParametersService = getSystemParametersService(linkedAction.getActivity());

        // The argument is passed as null; how the service treats it is decided inside
        // mustSyncOnFirstDayOperation.
        if (systemParametersService.mustSyncOnFirstDayOperation(null)) {
            return new ActionConstraintResult(false, linkedAction.getActivity().getResources().getString(R.string.sync_on_first_operation_day_message));
        }
        return new ActionConstraintResult();
    }

}
