/*
 * Drives the application-status screen end to end against a StubServer. The test logs in and runs
 * a foreground sync to fill the tasks, then builds two executions, each with a photo: a finished
 * one and an unfinished one. It opens the screen through the task list's menu and checks the
 * counts, which split medias by whether their execution is finished. Pressing send posts the
 * sendable photo, and the test reads back what the server recorded over HTTP. A second screen,
 * with nothing left to send, checks the empty-queue message.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/**
 * The status of what waits to be sent, from the task list's menu, and its medias sent now.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityApplicationStatusSendingTest {

	/**
	 * Assigned and started inside the test; tearDown stops it after each run so the next test can
	 * start its own on the same configured port.
	 */
	private StubServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads a label by view id; the cast requires the id to belong to a TextView, otherwise it
	 * throws ClassCastException.
	 */
	private static String text(ActivityApplicationStatusSending screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void countsTheMediasThatCanAndCannotBeSentAndSendsTheFirstNow() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Releases any stored agent so the login below starts with no current user.
		new AgentService(activity).releaseAgent();
		String token = AppTestSupport.logIn(activity, "acme", "maria", "maria123");
		// The listener's callbacks do nothing and it supplies no action behavior or online query;
		// the lines after sync() rely on the task table already being filled when it returns.
		new ForegroundSyncController(activity, null, new SyncHeaderService(activity).createHeader(0, token, true), null, new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
			}

			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		}).sync();
		// At least two synced tasks are needed, since the second is finished below and the first
		// is left open.
		List<Task> tasks = new TaskService(activity).retrieveAll().getQueryResult();
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(activity);
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(activity);
		// The second task's execution, on its first visible activity, is made current before
		// savePhoto so the photo belongs to it, and it is finalized only after the photo is saved.
		ActivityHistorical finished = activityHistoricalService.retrieveOrCreateUnfinished(tasks.get(1),
				new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(tasks.get(1)).get(0));
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(finished);
		mediaHistoricalService.savePhoto(new byte[]{1, 2, 3}, 1, "Meter dial");
		activityHistoricalService.finalizeActivityHistorical(finished);
		// The first task's execution becomes current and is never finalized, so the photo saved
		// next is the one that cannot be sent yet.
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistoricalService.retrieveOrCreateUnfinished(tasks.get(0),
				new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(tasks.get(0)).get(0)));
		mediaHistoricalService.savePhoto(new byte[]{4}, 1, null);

		ActivityTasks taskList = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		// The screen is built from the intent that this menu click started.
		shadowOf(taskList).clickMenuItem(R.id.menu_tasks_application_status);
		ActivityApplicationStatusSending screen = Robolectric.buildActivity(ActivityApplicationStatusSending.class, startedBy(taskList)).setup().get();
		// Expected counts: one finalized execution, one sendable media from it, and one blocked
		// media from the open execution.
		assertEquals("Finished activities waiting to be sent: 1", text(screen, R.id.labelPendingDataInfo));
		assertEquals("Medias that can be sent: 1", text(screen, R.id.labelMediaRecordsToSend));
		assertEquals("Medias that can't be sent yet (activity not finished): 1", text(screen, R.id.labelMediaRecordsThatCannotBeSent));
		assertEquals("Version: 09.48", text(screen, R.id.labelVersionInfo));

		screen.findViewById(R.id.buttonSendMediasNow).performClick();
		// Waits for the result dialog, which reports the medias sent out of those queued: here 1
		// of 1.
		waitForMessage("1 of 1 medias sent.");
		// The StubServer reports what it received at /data; a medias array of size one confirms
		// exactly one upload reached it.
		URL data = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data");
		assertEquals(1, JsonParser.parseReader(new InputStreamReader(data.openStream(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonArray("medias").size());
		// After the upload the local queue of medias to send is empty.
		assertEquals(0, mediaHistoricalService.retrieveToBeSent().size());

		// Built without a starting intent; the only sendable media is already sent, so pressing
		// send shows the empty-queue message.
		ActivityApplicationStatusSending nothingToSend = Robolectric.buildActivity(ActivityApplicationStatusSending.class).setup().get();
		nothingToSend.findViewById(R.id.buttonSendMediasNow).performClick();
		waitForMessage("There are no medias to be sent.");
	}
}
