/*
 * Runs automatic background sync in a foreground service and restarts it when its configured
 * periods change. Static fields record the period and send intervals the running service was
 * started with, and zero means it is stopped. manageService stops the service when automatic sync
 * is off. Otherwise it stops the service if any recorded value differs from the current
 * parameters, and then calls start, which records the values and starts the service. onCreate
 * builds the sender and receiver and starts their timers; onDestroy shuts both down.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

public class BackgroundSyncDataService extends Service {

    private final Context context;
    /**
     * Read once in the constructor, so each instance compares against the parameters as they were
     * when it was built.
     */
    private final SystemParameters systemParameters;
    private SendBackgroundData sendBackgroundData;
    private ReceiveBackgroundData receiveBackgroundData;
    /**
     * Static so that the instance used to call manageService and the instance created by the
     * system share the recorded values.
     */
    private static int currentAutomaticSyncPeriod;
    private static int currentSendBackgroundDataDefaultInterval;
    private static int currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError;
    private static int currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError;


    public BackgroundSyncDataService() {
        context = UMovApplication.getInstance().getApplicationContext();
        SystemParametersService systemParametersService = new SystemParametersService(context);
        systemParameters = systemParametersService.getSystemParameters();
    }

    /**
     * Called even when nothing changed. startForegroundService on a running service only delivers
     * another onStartCommand, so the timers from onCreate keep running.
     */
    private void start() {
        currentAutomaticSyncPeriod = systemParameters.getAutomaticSyncPeriod();
        currentSendBackgroundDataDefaultInterval = systemParameters.getSendBackgroundDataDefaultInterval();
        currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError = systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError();
        currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError = systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError();
        var intent = new Intent(context, BackgroundSyncDataService.class);
        if (UMovUtils.isAndroid12OrHigherVersion()) {
            context.startForegroundService(intent);
        } else if (UMovUtils.isOreoOrHigherVersion()) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    // verifica se o periodo mudou em relacao ao servico em execucao; periodo zerado indica servico parado
    private boolean wasChangedAutomaticSyncPeriodToGetData() {
        if (currentAutomaticSyncPeriod == 0) return false;
        // Example: the service is running with period 5 and the parameters now say 10, so this
        // returns true.
        return systemParameters.getAutomaticSyncPeriod() != currentAutomaticSyncPeriod;
    }

    private boolean wasChangedAutomaticSyncPeriodToSendData() {
        // All three intervals at zero means the service is stopped, just as a zero period does
        // above.
        if (currentSendBackgroundDataDefaultInterval == 0
                && currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError == 0
                && currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError == 0)
            return false;
        // A change in any one of the three intervals counts as a change.
        return systemParameters.getSendBackgroundDataDefaultInterval() != currentSendBackgroundDataDefaultInterval
                || systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError() != currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError
                || systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError() != currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError;
    }

    public void manageService() {

        // caso nao exista mais sincronizacao automatica tem que parar o servico
        if (!systemParameters.hasAutomaticBackgroundSync()) {
            stop();
        } else {

            boolean changedAutomaticSyncPeriodToGetData = wasChangedAutomaticSyncPeriodToGetData();
            boolean changedSendBackgroundDataIntervals = wasChangedAutomaticSyncPeriodToSendData();

            // Stopping first destroys the old instance, which cancels its timers. The start below
            // then creates a new instance whose onCreate reads the new values. Example: period 5
            // changes to 10, stop zeroes the fields, and start records 10.
            if (changedAutomaticSyncPeriodToGetData || changedSendBackgroundDataIntervals) {
                stop();
            }
            start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sendBackgroundData = new SendBackgroundData(getApplicationContext());
        receiveBackgroundData = new ReceiveBackgroundData(getApplicationContext());
        // Records a successful last sync with the default interval before the first send is
        // scheduled.
        UMovApplication.getInstance().updateLastSyncStatusAndSendBackgroundDataInterval(true, systemParameters.getSendBackgroundDataDefaultInterval());
        // The sender starts with the default interval; the error intervals are not used here.
        sendBackgroundData.startTimer(systemParameters.getSendBackgroundDataDefaultInterval());
        receiveBackgroundData.startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shuts down the send and receive timers that onCreate started.
        sendBackgroundData.onDestroyService();
        receiveBackgroundData.onDestroyService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        var notifyId = 222;
        String message = getString(R.string.localNotificationSyncBackgroundBeenExecutedText);
        LocalNotificationService localNotificationService = new LocalNotificationService(this, message, notifyId);
        Notification notification = localNotificationService.getNotificationCompat();
        startForeground(notifyId, notification);
        // From Android 14 on, the service is not recreated after being killed; earlier versions
        // recreate it.
        if (UMovUtils.isAndroid14OrHigherVersion())
            return START_NOT_STICKY;
        else
            return START_STICKY;
    }


    public void stop() {
        // Zeroing marks the service as stopped, so the change checks return false until start
        // records values again.
        currentAutomaticSyncPeriod = 0;
        currentSendBackgroundDataDefaultInterval = 0;
        currentSendBackgroundDataIntervalAfterFirstSyncCommunicationError = 0;
        currentSendBackgroundDataIntervalAfterSecondSyncCommunicationError = 0;
        var intent = new Intent(context, BackgroundSyncDataService.class);
        context.stopService(intent);
    }

}
