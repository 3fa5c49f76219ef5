/*
 * Fails an action when the task's scheduled start, parsed from its stored date and time string, is
 * still in the future, returning a "not available yet" message; otherwise it passes.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Task;

import java.util.Date;

public class ValidateTaskExecutionDateConstraint implements ActionConstraint {

    private final Activity context;
    private final Task task;

    public ValidateTaskExecutionDateConstraint(Activity context, Task task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        Date currentDateTime = new Date();
        // The task's date and time text is parsed with DateFormatter's internal format on each
        // call.
        Date taskStartDateTime = new DateFormatter().convertStringInternalFormatToDateAndTime(task.getDateAndTime());

        // Only a start strictly after now fails. With a start at 10:00, a check at 09:59 fails,
        // while one at exactly 10:00 passes.
        if (currentDateTime.before(taskStartDateTime)) {
            return new ActionConstraintResult(false, context.getString(R.string.tasklist_is_not_available_yet_message));
        }

        return new ActionConstraintResult(true);
    }

}
