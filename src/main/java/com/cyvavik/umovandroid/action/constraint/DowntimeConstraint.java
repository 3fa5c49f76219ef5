/*
 * Lets an action proceed only when DowntimeService.checkDowntime returns true; otherwise it
 * returns a failed result with a downtime message and an ActionDowntime redirect.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionDowntime;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.DowntimeService;

public class DowntimeConstraint implements ActionConstraint {

    private final Activity context;

    public DowntimeConstraint(Activity context) {
        this.context = context;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        // A new service is built on every call, using the constructor's activity rather than the
        // linked action's.
        if (new DowntimeService(context).checkDowntime()) {
            return new ActionConstraintResult(true);
        }

        ActionConstraintResult result = new ActionConstraintResult(false, context.getString(R.string.downtime_interval_message));
        result.setRedirectionAction(new ActionDowntime(context));

        return result;
    }
}
