/*
 * Drives the app's background services the way the system would. Start and stop requests are
 * recorded by the Robolectric shadow application and take effect only when ServiceHost.run() is
 * called; after that, host.get returns the running service or null. Each test starts a StubServer
 * on the port taken from the settings, and serverData() reads back what the app sent to it. Most
 * tests log the fieldops agent in and run a full background sync first, so the tasks, activities
 * and parameters come from the server's data file. When a test needs other settings,
 * storeParameters replaces the parameter rows directly in the database.
 */
package com.cyvavik.umovandroid.androidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.ServiceHost;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.SendBackgroundData;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.TaskExceededExecutionTimeService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import stubserver.StubServer;

/** The background services, started and stopped as the system would (ServiceHost), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

	/**
	 * Applies any pending start and stop requests when run() is called. Tests call it after each
	 * manage or stop call so that get can show the result.
	 */
	private final ServiceHost host = new ServiceHost();
	private Application application;
	private StubServer server;
	/**
	 * Written by onSyncEnd and read by backgroundSync after sync() returns. The tests rely on the
	 * listener having been called by then.
	 */
	private boolean synced;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		application = RuntimeEnvironment.getApplication();
		// Releasing the agent, stopping background sync and running the host means each test
		// starts with no agent in memory and no sync service left from the last test.
		new AgentService(application).releaseAgent();
		new BackgroundSyncDataService().stop();
		host.run();
	}

	@After
	public void tearDown() throws Exception {
		AgentService.setAgentLogged(false);
		// The host runs again so the stop requests made here reach the services before the server
		// is stopped.
		UMovApplication.getInstance().stopBackgroundServices();
		host.run();
		server.stop();
	}

	/** Logs the agent of fieldops in (tracking, background sync, time limits and audio on) and syncs. */
	private void logInToFieldops() {
		AppTestSupport.logIn(application, "fieldops", "ana", "ana123");
		// A full sync, not send-only. The test stops here if logging in does not also bring a
		// successful sync.
		assertTrue(backgroundSync(false));
		AgentService.setAgentLogged(true);
	}

	private boolean backgroundSync(boolean onlySend) {
		// With onlySend the sync is only asked to send; the audio test uses it to push a finished
		// execution's media.
		new BackgroundSyncController(application, new SyncHeaderService(application).createHeader(24, true), new SyncListener() {
			public void onSyncBegin() {
				// Checks that the application already counts this sync as running when the sync
				// begins.
				assertFalse(UMovApplication.getInstance().thereIsNoRunningDataSync());
			}

			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
				synced = success;
			}

			// This listener gives no action behaviour and no online query.
			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		}, onlySend).sync();
		return synced;
	}

	private JsonObject serverData() throws Exception {
		// Reads the data the server has stored, so a test can check what the app sent.
		URL data = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data");
		try (InputStreamReader reader = new InputStreamReader(data.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private Notification notification(int id) {
		// Looks up a posted notification by its id in the shadow NotificationManager. It returns
		// null when no notification with that id is showing.
		return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private void storeParameters(String systemParametersJson, String featureToggleJson) {
		// Both tables are emptied first, so each ends up holding only the one row built here. Gson
		// parses these strings leniently, so unquoted keys work and "{}" leaves every field as the
		// class sets it.
		DataBaseManager.getInstance(application).getDatabase().delete("system_parameters", null, null);
		DataBaseManager.getInstance(application).getDatabase().delete("feature_toggle", null, null);
		new SystemParametersDAO(application).create(new Gson().fromJson(systemParametersJson, SystemParameters.class));
		new FeatureToggleDAO(application).create(new Gson().fromJson(featureToggleJson, FeatureToggle.class));
	}

	private ActivityHistorical startPatrol(long minutesAgo) {
		// The first task and its first visible activity come from the fieldops data loaded at
		// login. retrieveOrCreateUnfinished gives the open execution for that pair.
		Task task = new TaskService(application).retrieveAll().getQueryResult().get(0);
		ActivityTask patrol = new ActivityTaskService(application).retrieveVisibleActivitiesOfTask(task).get(0);
		ActivityHistorical execution = new ActivityHistoricalService(application).retrieveOrCreateUnfinished(task, patrol);
		// The start is moved back by minutesAgo * 60000 ms, so startPatrol(2) puts it 120,000 ms
		// before now.
		execution.setDateAndTimeStart(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date(System.currentTimeMillis() - minutesAgo * 60000)));
		new ActivityHistoricalService(application).update(execution);
		return execution;
	}

	@Test
	public void gpsTrackingShowsItsNotificationSendsThePositionsAndStopsAtLogoff() throws Exception {
		logInToFieldops();
		// After a login with tracking on, manageBackgroundServices requests the tracking service.
		// host.run starts it, and its notification 1111 is shown.
		UMovApplication.getInstance().manageBackgroundServices();
		host.run();
		assertNotNull(host.get(GpsTrackingService.class));
		assertEquals("Your position is being tracked.", notification(1111).extras.getString(Notification.EXTRA_TEXT));

		final LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
		// Waits until the service has registered its GPS request. A location simulated before that
		// would reach no listener.
		AppTestSupport.waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-30.03);
		location.setLongitude(-51.22);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);
		// The position is sent to the server without any sync call. Once exactly one has arrived,
		// its login and longitude show it is the agent's and the simulated one.
		AppTestSupport.waitFor(() -> serverData().getAsJsonArray("positions").size() == 1);
		JsonObject position = serverData().getAsJsonArray("positions").get(0).getAsJsonObject();
		assertEquals("ana", position.get("login").getAsString());
		assertEquals(-51.22, position.get("longitude").getAsDouble(), 0);

		// Logs off first and then stops. After the host runs, the service is gone and its GPS
		// request has been removed.
		AgentService.setAgentLogged(false);
		UMovApplication.getInstance().stopBackgroundServices();
		host.run();
		assertNull(host.get(GpsTrackingService.class));
		assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void backgroundSyncStartsWithItsNotificationRestartsOnAChangeOfPeriodAndStopsWhenSwitchedOff() throws Exception {
		// The shared start of the parameter JSON, with the period appended below. The only change
		// between the first two stores is a period of 5 and then 10.
		String sync = "{hasAutomaticBackgroundSync: true, sendBackgroundDataDefaultInterval: 1, automaticSyncPeriod: ";
		storeParameters(sync + "5}", "{}");
		// The first call only starts the service; nothing is stopped.
		new BackgroundSyncDataService().manageService();
		assertNull(shadowOf(application).getNextStoppedService());
		host.run();
		assertNotNull(host.get(BackgroundSyncDataService.class));
		assertEquals("Your data are synced in the background.", notification(222).extras.getString(Notification.EXTRA_TEXT));

		// Calling again with the same period stops nothing, so an unchanged setting does not
		// restart the service.
		new BackgroundSyncDataService().manageService();
		assertNull(shadowOf(application).getNextStoppedService());

		storeParameters(sync + "10}", "{}");
		// A period of 10 instead of 5 gives a stop followed by a start of the same service, so a
		// change of period restarts it.
		new BackgroundSyncDataService().manageService();
		assertNotNull(shadowOf(application).getNextStoppedService());
		assertEquals(BackgroundSyncDataService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());

		storeParameters("{hasAutomaticBackgroundSync: false}", "{}");
		// Earlier start intents are cleared, so the checks below see only what the switched-off
		// call asked for: a stop and no start.
		shadowOf(application).clearStartedServices();
		new BackgroundSyncDataService().manageService();
		assertNotNull(shadowOf(application).getNextStoppedService());
		assertNull(shadowOf(application).getNextStartedService());
	}

	@Test
	public void aBackgroundSyncStoresWhatItReceivesAndTheTaskListInFrontOpensAnew() throws Exception {
		logInToFieldops();
		// The first task's description shows that the login sync stored the server's tasks.
		assertEquals("Patrol the north gate", new TaskService(application).retrieveAll().getQueryResult().get(0).getDescription());

		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		// Run on the test thread, the action opens ActivityTasks again from the list that is in
		// front.
		new ActionVerifyIfThereAreDataToExtract(tasks).executeOnCurrentThread();
		assertEquals(ActivityTasks.class.getName(), AppTestSupport.startedBy(tasks).getComponent().getClassName());
	}

	@Test
	public void failedSendsLengthenTheSendIntervalUntilASendReachesTheServer() throws Exception {
		logInToFieldops();
		String token = new AgentService(application).getCurrentAgent().getToken();
		// An execution started now and then finalized gives sendHistorical something to send.
		new ActivityHistoricalService(application).finalizeActivityHistorical(startPatrol(0));
		SendBackgroundData sendBackgroundData = new SendBackgroundData(application);
		// Starts from a successful status with an interval of 1, which is where the growth below
		// begins.
		UMovApplication.getInstance().updateLastSyncStatusAndSendBackgroundDataInterval(true, 1);

		// An invalid token on the in-memory agent makes the sends fail. The interval goes from 1
		// to 2 after the first failure and from 2 to 5 after the second.
		new AgentService(application).getCurrentAgent().setToken("not-a-token");
		assertFalse(sendBackgroundData.sendHistorical());
		assertEquals(2, UMovApplication.getInstance().getSendBackgroundDataInterval());
		assertFalse(sendBackgroundData.sendHistorical());
		assertEquals(5, UMovApplication.getInstance().getSendBackgroundDataInterval());

		// With the real token back, the send succeeds and the interval returns to 1. The server
		// then holds the Patrol execution, and no finished execution is left unsent.
		new AgentService(application).getCurrentAgent().setToken(token);
		assertTrue(sendBackgroundData.sendHistorical());
		assertEquals(1, UMovApplication.getInstance().getSendBackgroundDataInterval());
		assertEquals("Patrol", serverData().getAsJsonArray("activityHistoricals").get(0).getAsJsonObject().get("activityDescription").getAsString());
		assertTrue(new ActivityHistoricalService(application).retrieveFinishedNotSent().isEmpty());
	}

	@Test
	public void theKeepAliveServiceShowsOnlyWhenTrackingAndSyncAreOffAndTheCodeAsksForIt() throws Exception {
		// One instance handles every call below. What it does depends on the stored parameters and
		// on the flag passed.
		UMovForegroundService keepAlive = new UMovForegroundService();
		// With empty system parameters and enableEmptyForegroundService on, the call with false
		// starts the service and its notification 111.
		storeParameters("{}", "{enableEmptyForegroundService: true}");
		keepAlive.manageEmptyForegroundService(application, false);
		host.run();
		assertNotNull(host.get(UMovForegroundService.class));
		assertNotNull(notification(111));

		// With gpsTracking on and true passed, the service is no longer running once the host has
		// run.
		storeParameters("{gpsTracking: true}", "{enableEmptyForegroundService: true}");
		keepAlive.manageEmptyForegroundService(application, true);
		host.run();
		assertNull(host.get(UMovForegroundService.class));

		// With the toggle off, false asks for a stop and true asks for a start. Both are checked
		// as requests only, without running the host.
		storeParameters("{}", "{}");
		keepAlive.manageEmptyForegroundService(application, false);
		assertNotNull(shadowOf(application).getNextStoppedService());
		keepAlive.manageEmptyForegroundService(application, true);
		assertNotNull(shadowOf(application).getNextStartedService());
	}

	@Test
	public void anExecutionPastItsTimeIsToldOnce() throws Exception {
		logInToFieldops();
		// The execution started two minutes ago, and the message below gives a maximum of 1
		// minute, so it is already late.
		ActivityHistorical late = startPatrol(2);
		TaskExceededExecutionJobIntentService.enqueueWork(application);
		// Logged off, the job checks once and its timer ends
		AgentService.setAgentLogged(false);
		// Starts the queued job while the agent is logged off.
		host.run();
		// Each late execution gets its own notification id, 444 plus the execution's id; an
		// execution with id 3 gets 447.
		AppTestSupport.waitFor(() -> notification(444 + (int) late.getId()) != null);
		assertEquals("The execution of Patrol of the task Patrol the north gate is past its time of 1 minutes.",
				notification(444 + (int) late.getId()).extras.getString(Notification.EXTRA_TEXT));

		NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		TaskExceededExecutionTimeService service = new TaskExceededExecutionTimeService(application);
		// Called directly, the service loads the activities that have a maximum time and then
		// notifies each late execution.
		service.loadTaskTimeExceededActivityTask();
		service.verifyAllTasks();
		assertNotNull(notification(444 + (int) late.getId()));
		notificationManager.cancelAll();
		// After the notifications are cleared, a second verify shows nothing, so each execution is
		// told about only once.
		service.verifyAllTasks();
		assertNull(notification(444 + (int) late.getId()));

		// Without an activity that has a maximum time there is no work
		DataBaseManager.getInstance(application).getDatabase().delete("activity_task", null, null);
		TaskExceededExecutionJobIntentService.enqueueWork(application);
		// With no activity_task rows left, enqueueWork schedules no job.
		JobScheduler jobScheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
	}

	@Test
	public void anActivityThatAsksForItRecordsItsAudioWhichIsSentOnTheSyncAfterItsFinalizing() throws Exception {
		logInToFieldops();
		// A plain test activity is enough to run ActionExecuteTask from.
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		Task task = new TaskService(application).retrieveAll().getQueryResult().get(0);
		new ActionExecuteTask(activity, task.getId(), false).executeOnCurrentThread();
		// The recording service is started asynchronously, so the test waits for its intent before
		// reading the extras.
		AppTestSupport.waitFor(() -> shadowOf(application).peekNextStartedService() != null);
		Intent recording = shadowOf(application).peekNextStartedService();
		// The intent carries the activity's maximum record time, 1 minute here.
		assertEquals(1, recording.getIntExtra(AudioRecordForActivityTaskService.MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, 0));
		host.run();
		assertNotNull(host.get(AudioRecordForActivityTaskService.class));
		assertEquals("Recording the audio of the activity.", notification(333).extras.getString(Notification.EXTRA_TEXT));
		// The file named in the intent exists once the service is running.
		assertTrue(new File(recording.getStringExtra(AudioRecordForActivityTaskService.AUDIO_FILE_NAME)).exists());

		// Finalizing the current execution makes its audio due for sending. The send-only sync
		// then delivers it as AUDIO media.
		new ActivityHistoricalService(application).finalizeActivityHistorical(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
		assertTrue(backgroundSync(true));
		assertEquals("AUDIO", serverData().getAsJsonArray("medias").get(0).getAsJsonObject().get("mediaType").getAsString());
	}
}
