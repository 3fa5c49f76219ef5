/*
 * Periodically asks the server for new data in the background. startTimer takes a partial wake
 * lock, held until onDestroyService, and schedules a task once every automatic sync period. On
 * each tick, if no other data sync is running and the agent may sync automatically, it first sends
 * historical data. Only if that send succeeds does it run a BackgroundSyncController sync. After a
 * successful sync, if the current screen is the task list, it checks for data to extract.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.Timer;
import java.util.TimerTask;

public class ReceiveBackgroundData {

    private Timer timer;
    private final SyncHeaderService syncHeaderService;
    private final SystemParametersService systemParametersService;
    private final PowerManager.WakeLock wakeLock;
    private final Context context;
    private final AgentService agentService;
    private static final int ONE_MINUTE = 60000;
    /**
     * This class builds its own SendBackgroundData, separate from the one the service creates.
     */
    private final SendBackgroundData sendBackgroundData;

    public ReceiveBackgroundData(Context context) {
        this.context = context;
        syncHeaderService = new SyncHeaderService(context);
        systemParametersService = new SystemParametersService(context);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "umov:" + "receivebackgrounddata");
        agentService = new AgentService(context);
        sendBackgroundData = new SendBackgroundData(context);
    }

    private void doSynchronize() {

        SyncHeader syncHeader = syncHeaderService.createHeader(24, true);
        BackgroundSyncController control = new BackgroundSyncController(context, syncHeader, new SyncListener() {
            @Override
            public void onSyncBegin() {
            }

            @Override
            public void onSyncEnd(boolean syncSuccess, SyncResult syncResult, boolean blockRetry) {
                // A failed sync is not handled here.
                if (syncSuccess) {
                    Activity currentActivity = ViewController.getCurrentActivity();
                    if (currentActivity instanceof ActivityTasks) {
                        // Runs on the current thread, which is the Timer thread when called from
                        // the tick.
                        new ActionVerifyIfThereAreDataToExtract(currentActivity).executeOnCurrentThread();
                    }
                }
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }
        });
        control.sync();
    }

    private boolean sendHistoricalBeforeAskData() {
        return sendBackgroundData.sendHistorical();
    }

	public void onDestroyService() {
		timer.cancel();
		// Releases the wake lock that startTimer acquired.
		wakeLock.release();
	}

    @SuppressLint("WakelockTimeout")
    public void startTimer() {
        // Acquired with no timeout, hence the lint suppression; it stays held until
        // onDestroyService.
        wakeLock.acquire();
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        var periodInMinutes = systemParameters.getAutomaticSyncPeriod();
        // Example: a period of 5 minutes gives 300000 ms, used as both the first delay and the
        // interval. Timer.schedule rejects a period of 0 or less with IllegalArgumentException.
        int time = periodInMinutes * ONE_MINUTE;

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick is skipped when another data sync is running or the agent may not sync
                // automatically.
                if (UMovApplication.getInstance().thereIsNoRunningDataSync()) {
                    if (agentService.agentCanDoAutomaticSync(systemParametersService.getSystemParameters())) {
                        // Historical data is sent before asking for new data; if the send reports
                        // failure, the receive is skipped until the next tick.
                        if (sendHistoricalBeforeAskData()) {
                            doSynchronize();
                        }
                    }
                }
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, time, time);
    }
}
