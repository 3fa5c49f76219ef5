/*
 * Checks once a minute whether any activity task has exceeded its execution time, for as long as
 * an agent is logged in. enqueueWork loads the tasks first and enqueues the job only if one has
 * already exceeded its time. onHandleWork replaces a shared static Timer that calls verifyTasks at
 * once and then every 60 seconds. Each check runs verifyAllTasks through the application's
 * executeSynchronized. The timer cancels itself once no agent is logged in.
 */
package com.cyvavik.umovandroid.androidservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.TaskExceededExecutionTimeService;

import java.util.Timer;
import java.util.TimerTask;

public class TaskExceededExecutionJobIntentService extends JobIntentService {

    public static final int JOB_ID = 1000;
    /**
     * Static so that a later job can cancel the timer started by an earlier one.
     */
    private static Timer timer;
    private TaskExceededExecutionTimeService taskExceededExecutionTimeService;

    public static void enqueueWork(Context context) {
        TaskExceededExecutionTimeService service = new TaskExceededExecutionTimeService(context);
        service.loadTaskTimeExceededActivityTask();
        if (service.thereIsTaskTimeExceededActivityTask()) {
            Intent intent = new Intent(context, TaskExceededExecutionJobIntentService.class);
            // Every enqueue uses the same JOB_ID.
            JobIntentService.enqueueWork(context, TaskExceededExecutionJobIntentService.class, JOB_ID, intent);
        }
    }

    /**
     * Builds and loads the service only on the first tick; later ticks reuse the tasks loaded
     * then.
     */
    private void loadTaskExceededExecutionTimeService() {
        if (taskExceededExecutionTimeService == null) {
            taskExceededExecutionTimeService = new TaskExceededExecutionTimeService(this);
            taskExceededExecutionTimeService.loadTaskTimeExceededActivityTask();
        }
    }

    private void verifyTasks() {
        try {
            loadTaskExceededExecutionTimeService();
            UMovApplication.getInstance().executeSynchronized(new Runnable() {
                @Override
                public void run() {
                    taskExceededExecutionTimeService.verifyAllTasks();
                }
            });
        } catch (Exception e) {
            // Catching here keeps a failed check from ending the Timer thread, and the logged-in
            // check below still runs.
            e.printStackTrace();
        }

        // Checked after every tick, including failed ones; logging out stops the checks within a
        // minute.
        if (!AgentService.isAgentLogged()) {
            timer.cancel();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                verifyTasks();
            }
        };

        // The timer of an earlier enqueue is cancelled, so one timer runs the checks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 runs the first check at once; onHandleWork returns right away while the
        // Timer thread keeps running.
        timer.schedule(timerTask, 0, 60000);
    }
}
