package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the finished executions to the server without the user, on its own timer. After a failed
 * send the next one waits the interval of the system parameters for a first, then for a second
 * communication error in a row; a send that reaches the server brings back the default interval.
 */
public class SendBackgroundData {

	private static final int ONE_MINUTE = 60000;

	private final Context context;
	private Timer timer;
	private int currentInterval;

	public SendBackgroundData(Context context) {
		this.context = context;
	}

	public void startTimer(int minutes) {
		onDestroyService();
		currentInterval = minutes;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (UMovApplication.getInstance().thereIsNoRunningDataSync()
						&& new AgentService(context).agentCanDoAutomaticSync(new SystemParametersService(context).getSystemParameters())) {
					sendHistorical();
				}
				int interval = UMovApplication.getInstance().getSendBackgroundDataInterval();
				if (interval != currentInterval) {
					startTimer(interval);
				}
			}
		}, (long) minutes * ONE_MINUTE, (long) minutes * ONE_MINUTE);
	}

	public void onDestroyService() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/** True when nothing was left to send or the server took it all. */
	public boolean sendHistorical() {
		if (new ActivityHistoricalService(context).retrieveFinishedNotSent().isEmpty()) {
			return true;
		}
		final boolean[] sent = new boolean[1];
		new BackgroundSyncController(context, new SyncHeaderService(context).createHeader(24, true), new SyncListener() {
			@Override
			public void onSyncBegin() {
			}

			@Override
			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
				sent[0] = success;
			}

			@Override
			public ActionBehavior getActionBehavior() {
				return null;
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}
		}, true).sync();

		UMovApplication application = UMovApplication.getInstance();
		SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
		int interval;
		if (sent[0]) {
			interval = systemParameters.getSendBackgroundDataDefaultInterval();
		} else if (application.isLastSyncStatusOk()) {
			interval = systemParameters.getSendBackgroundDataIntervalAfterFirstSyncCommunicationError();
		} else {
			interval = systemParameters.getSendBackgroundDataIntervalAfterSecondSyncCommunicationError();
		}
		application.updateLastSyncStatusAndSendBackgroundDataInterval(sent[0], interval);
		return sent[0];
	}
}
