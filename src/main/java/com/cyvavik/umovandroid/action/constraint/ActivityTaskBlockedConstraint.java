/*
 * Fails an action when the activity history says editing of the activity task execution is
 * blocked, returning a localized message; otherwise it returns a default result. validate only
 * delegates to buildActionConstraintResult, and a null history never blocks.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.ActivityHistorical;

public class ActivityTaskBlockedConstraint implements ActionConstraint {

    private ActivityHistorical activityHistorical;

    public ActivityTaskBlockedConstraint(ActivityHistorical activityHistorical) {
        this.activityHistorical = activityHistorical;
    }

    private ActionConstraintResult buildActionConstraintResult(LinkedAction linkedAction) {
        if (this.activityHistorical != null && this.activityHistorical.isBlockActivityTaskExecutionEdit()) {
            // The message comes from the resources of the linked action's activity, so that
            // activity must be non-null whenever the block applies.
            return new ActionConstraintResult(false, linkedAction.getActivity().getResources().getString(R.string.can_not_edit_form_activity_task_was_blocked_message));
        }

        return new ActionConstraintResult();
    }

    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        return buildActionConstraintResult(linkedAction);
    }

}
