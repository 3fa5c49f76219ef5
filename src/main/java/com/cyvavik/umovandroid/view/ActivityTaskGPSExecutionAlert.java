/*
 * Shows GPS-triggered task alerts one dialog at a time from a queue. Each intent, the first one
 * and any later one through onNewIntent, can replace or extend the queue. It also sets whether the
 * task may be executed now and whether the alert is for entering or leaving. refreshAlert shows
 * the head of the queue unless it is already on screen, and finishes the activity once the queue
 * is empty. Dialog buttons hand off to the execute or don't-execute actions, and the don't-execute
 * action also receives the queue.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionTaskGPSExecutionAlertDontExecute;
import com.cyvavik.umovandroid.action.ActionTaskGPSExecutionAlertExecute;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityTaskGPSExecutionAlert extends TTActivity {
    /**
     * Intent extra keys: NEW replaces the queue, APPEND adds to it, and the other two set
     * canExecuteNow and executionType.
     */
    public static final String ID_EXTRA_ALERT_DATA_ARRAY_APPEND = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayAppend";
    public static final String ID_EXTRA_ALERT_DATA_ARRAY_NEW = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayNew";
    public static final String ID_EXTRA_CAN_EXECUTE_NOW = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.canExecuteNow";
    public static final String ID_EXTRA_EXECUTION_TYPE = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.executionType";

    public static final int EXECUTION_TYPE_ENTER = 0;
    public static final int EXECUTION_TYPE_LEAVE = 1;

    private AlertDialog alertDialog;

    /**
     * The head of this list is the alert on screen; the same list object is passed to the
     * don't-execute action.
     */
    private List<TaskGPSExecutionAlertData> alertDataQueue = new LinkedList<>();
    /**
     * Records which queue entry's dialog is showing, so refreshAlert doesn't reopen the same
     * alert.
     */
    private TaskGPSExecutionAlertData currentAlertData;

    /**
     * Chooses between a yes/no confirmation dialog (true) and a simple message dialog (false).
     */
    private boolean canExecuteNow = false;
    private int executionType;

    @Override
    protected void applyCustomTheme() {
    }

    @Override
    public void onCreateBusiness(Bundle bundle) {
        setContentView(R.layout.activity_task_gps_execution_alert);
        readDataFromIntent(getIntent());
    }

    @Override
    protected synchronized void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readDataFromIntent(intent);
        // Refreshes right after reading, so a new head or an emptied queue takes effect while the
        // activity stays open.
        refreshAlert();
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        refreshAlert();
    }

    private Runnable createDismissAlertCallback(final long taskId) {
        // The type the dialog's title shows, though a later intent may change the field.
        final int executionType = this.executionType;
        return new Runnable() {
            @Override
            public void run() {
                // Clears the dialog state before the action runs, so the next refreshAlert treats
                // the queue head as new and shows it.
                alertDialog = null;
                currentAlertData = null;

                ActionTaskGPSExecutionAlertDontExecute action = new ActionTaskGPSExecutionAlertDontExecute(ActivityTaskGPSExecutionAlert.this, taskId, alertDataQueue, executionType);
                action.execute();
            }
        };
    }

    private Runnable createYesCallback(final long taskId, final long activityId) {
        // Captured when the dialog is built, like the dismiss callback. Unlike that callback, this
        // one leaves alertDialog and currentAlertData set.
        final int executionType = this.executionType;
        return new Runnable() {
            @Override
            public void run() {
                ActionTaskGPSExecutionAlertExecute action = new ActionTaskGPSExecutionAlertExecute(ActivityTaskGPSExecutionAlert.this, taskId, activityId, executionType);
                action.execute();
            }
        };
    }

    private void dismissCurrentAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        alertDialog = null;
        currentAlertData = null;
    }

    private String getAddressForMessage(TaskGPSExecutionAlertData alertData) {
        // Produces " <address label> <address>" with a leading space, so it can be appended
        // directly to the message text.
        String message = " " + getString(R.string.ctl_task_gps_execution_alert_address);
        message += " ";
        message += alertData.getLocationAddress();

        return message;
    }

    private void pushAlertDataArrayToQueue(TaskGPSExecutionAlertData[] array) {
        for (TaskGPSExecutionAlertData alertData : array) {
            // contains uses equals, so an alert equal to one already queued is skipped: pushing
            // [A, B] onto [A] gives [A, B].
            if (!alertDataQueue.contains(alertData)) {
                alertDataQueue.add(alertData);
            }
        }
    }

    private void readDataFromIntent(Intent intent) {
        if (intent.hasExtra(ID_EXTRA_ALERT_DATA_ARRAY_NEW)) {
            // NEW swaps in a fresh list before pushing. If both extras are present, NEW's items
            // come first and APPEND's items follow, with duplicates skipped.
            alertDataQueue = new LinkedList<>();
            pushAlertDataArrayToQueue((TaskGPSExecutionAlertData[]) intent.getSerializableExtra(ID_EXTRA_ALERT_DATA_ARRAY_NEW));
        }

        if (intent.hasExtra(ID_EXTRA_ALERT_DATA_ARRAY_APPEND)) {
            pushAlertDataArrayToQueue((TaskGPSExecutionAlertData[]) intent.getSerializableExtra(ID_EXTRA_ALERT_DATA_ARRAY_APPEND));
        }

        // Each setting is overwritten only when its extra is present, so values from an earlier
        // intent carry over through onNewIntent.
        if (intent.hasExtra(ID_EXTRA_CAN_EXECUTE_NOW)) {
            canExecuteNow = intent.getBooleanExtra(ID_EXTRA_CAN_EXECUTE_NOW, false);
        }

        if (intent.hasExtra(ID_EXTRA_EXECUTION_TYPE)) {
            executionType = intent.getIntExtra(ID_EXTRA_EXECUTION_TYPE, EXECUTION_TYPE_ENTER);
        }
    }

    public synchronized void refreshAlert() {
        if (alertDataQueue.isEmpty()) {
            dismissCurrentAlertDialog();
            finish();
        } else {
            TaskGPSExecutionAlertData alertData = alertDataQueue.get(0);
            // A different head, or no dialog at all, triggers showAlert; an equal head already on
            // screen is left alone.
            if ((currentAlertData == null) || !alertData.equals(currentAlertData)) {
                showAlert(alertData);
            }
        }
    }

    private synchronized void showAlert(TaskGPSExecutionAlertData alertData) {
        // Any open dialog is closed first, so at most one alert dialog is tracked at a time.
        dismissCurrentAlertDialog();

        currentAlertData = alertData;

        String alertTitle;
        String message;
        if (executionType == EXECUTION_TYPE_ENTER) {
            alertTitle = getString(R.string.ctl_task_gps_execution_dlg_title_enter, alertData.getTaskDescription());
        } else {
            alertTitle = getString(R.string.ctl_task_gps_execution_dlg_title_leave, alertData.getTaskDescription());
        }

        String yes = LanguageService.getValue(this, "general.yes");
        String no = LanguageService.getValue(this, "general.no");

        // With canExecuteNow, the message ends in "?" and offers yes/no buttons; otherwise it ends
        // in "." and only dismisses. Both versions run the don't-execute callback when dismissed.
        if (canExecuteNow) {
            message = getString(R.string.ctl_task_gps_execution_dlg_message_confirmation, alertData.getActivityDescription());
            message += getAddressForMessage(alertData);
            message += "?";
            alertDialog = MaterialDesignShowMessageService.getInstance().showConfirmationMessage(this, alertTitle, message, yes, no, createYesCallback(alertData.getTaskId(), alertData.getActivityId()), createDismissAlertCallback(alertData.getTaskId()));
        } else {
            message = getString(R.string.ctl_task_gps_execution_dlg_message_simple, alertData.getActivityDescription());
            message += getAddressForMessage(alertData);
            message += ".";
            alertDialog = MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, alertTitle, message, createDismissAlertCallback(alertData.getTaskId()), false, null);
        }
    }
}
