/*
 * Runs ForegroundSyncController against a StubServer started on the settings' port, with the
 * current agent released before each test. sync() passes a listener that copies the outcome of
 * onSyncEnd into the fields success and result. Tests read them right after sync() returns, so
 * they rely on the callback having run by then. The tests cover the login sync's stored data, a
 * refused token, a sync cancelled as it begins and a change of device. They also cover an
 * unfinished execution kept across syncs, and a finished execution's answers and photos sent up,
 * read back from the server's /data endpoint.
 */
package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cyvavik.umovandroid.action.ActionCancelSync;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.expressions.PersonAttributeRetriever;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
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

/** The sync against the server stand-in on the settings' port: what it stores and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundSyncControllerTest {

	private TestActivity activity;
	private StubServer server;
	/**
	 * Written by the listener on each sync. Tests that sync more than once see only the last
	 * outcome.
	 */
	private boolean success;
	private SyncResult result;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		new AgentService(activity).releaseAgent();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void sync(SyncHeader header) {
		sync(header, false);
	}

	/** backPressed: the user cancels the sync on the processing dialog as it begins. */
	private void sync(SyncHeader header, final boolean backPressed) {
		// Only the activity, the header and the listener are given. The other arguments are null.
		new ForegroundSyncController(activity, null, header, null, new SyncListener() {
			public void onSyncBegin() {
				// The cancel runs on the current thread inside onSyncBegin, so it is done before
				// any data is stored. The test then finds nothing stored.
				if (backPressed)
					new ActionCancelSync(activity).executeOnCurrentThread();
			}

			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
				// Qualified because the callback's own parameter named success hides the field.
				ForegroundSyncControllerTest.this.success = success;
				result = syncResult;
			}

			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		}).sync();
	}

	@Test
	public void loginSyncStoresWhatTheServerHandsDown() {
		// logIn returns the token the server issued, and createHeader wraps it for the sync.
		sync(new SyncHeaderService(activity).createHeader(0, AppTestSupport.logIn(activity, "acme", "maria", "maria123"), true));

		assertTrue(success);
		List<Task> tasks = new TaskService(activity).retrieveAll().getQueryResult();
		assertEquals(3, tasks.size());
		assertEquals("Inspect pump at Rua das Flores 12", tasks.get(0).getDescription());
		assertEquals(18, new FieldDAO(activity).retrieveAll().getQueryResult().size());
		// The login sync also stores the authentication type the server gives.
		assertEquals(SystemParameters.AUTHENTICATION_TYPE_OFFLINE, new SystemParametersService(activity).getSystemParameters().getAuthenticationTypes());
		new AgentService(activity).releaseAgent();
		Agent agent = new AgentService(activity).getCurrentAgent();
		assertEquals("acme", agent.getWorkspace());
		assertEquals("Maria Lima", agent.getName());
		assertEquals(LoginType.USER_WORKSPACE_PASSWORD, agent.getLoginType());
		assertTrue(agent.isMemorizePassword());
		// What a person expression of a field reads
		assertEquals("maria@acme.test", new PersonAttributeRetriever(activity, TaskExecutionManager.getInstance()).getPersonFieldValue("email").toString());
	}

	@Test
	public void syncWithATokenTheServerDidNotIssueIsRefusedAndStoresNothing() {
		// "not-a-token" was never issued by the server, so the sync fails with the server's
		// session message and no tasks are stored.
		sync(new SyncHeaderService(activity).createHeader(0, "not-a-token", true));

		assertFalse(success);
		assertFalse(result.isStatusOk());
		assertEquals("Your session is not valid. Please log in again.", result.getMessage());
		assertTrue(new TaskService(activity).retrieveAll().getQueryResult().isEmpty());
	}

	@Test
	public void aCancelledSyncStoresNothingOfWhatItIsHandedDown() {
		sync(new SyncHeaderService(activity).createHeader(0, AppTestSupport.logIn(activity, "acme", "maria", "maria123"), true), true);

		assertFalse(success);
		assertTrue(new TaskService(activity).retrieveAll().getQueryResult().isEmpty());
	}

	@Test
	public void syncFromAnotherDeviceIsDetectedAndGoesOnWithoutDeviceValidation() {
		String token = AppTestSupport.logIn(activity, "acme", "maria", "maria123");
		// The first sync ties the token to first-device.
		sync(new SyncHeader(0, token, "first-device", true));

		// Same token, other device: the sync still succeeds but reports DEVICE_CHANGED_DETECTED.
		sync(new SyncHeader(0, token, "second-device", true));
		assertTrue(success);
		assertEquals(DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED, result.getDeviceChangedStatus().getStatus());

		// With the header's last argument false, the same device change is reported as
		// NOT_CHANGED.
		sync(new SyncHeader(0, token, "second-device", false));
		assertTrue(result.isStatusOk());
		assertEquals(DeviceChangedStatus.Status.NOT_CHANGED, result.getDeviceChangedStatus().getStatus());
	}

	@Test
	public void anExecutionStartedBeforeASyncIsTakenUpAfterIt() {
		String token = AppTestSupport.logIn(activity, "acme", "maria", "maria123");
		sync(new SyncHeaderService(activity).createHeader(0, token, true));
		Task task = new TaskService(activity).retrieveAll().getQueryResult().get(0);
		ActivityTask inspection = new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(task).get(0);
		// Creates an unfinished execution before the second sync.
		long started = new ActivityHistoricalService(activity).retrieveOrCreateUnfinished(task, inspection).getId();

		sync(new SyncHeaderService(activity).createHeader(0, token, true));
		// The task and activity are read again after the second sync, which stored what the server
		// handed down once more.
		task = new TaskService(activity).retrieveAll().getQueryResult().get(0);
		inspection = new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(task).get(0);
		// The same id comes back, so the unfinished execution survived the second sync and is
		// still found for that task and activity.
		assertEquals(started, new ActivityHistoricalService(activity).retrieveOrCreateUnfinished(task, inspection).getId());
	}

	@Test
	public void theNextSyncSendsTheFinishedExecutionWithItsAnswersAndTheServerKeepsIt() throws Exception {
		String token = AppTestSupport.logIn(activity, "acme", "maria", "maria123");
		sync(new SyncHeaderService(activity).createHeader(0, token, true));
		Task task = new TaskService(activity).retrieveAll().getQueryResult().get(0);
		ActivityTask inspection = new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(task).get(0);
		Section equipment = new SectionService(activity).retrieveSectionsFromActivity(inspection, null).getQueryResult().get(0);
		Item pump = new ItemService(activity).retrieveItemsOfSection(equipment).get(0);
		Field serialNumber = new FieldDAO(activity).retrieveBySection(equipment.getId()).getQueryResult().get(0);
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(activity);
		ActivityHistorical execution = activityHistoricalService.retrieveOrCreateUnfinished(task, inspection);
		FieldHistorical answer = new FieldHistorical();
		answer.setActivityHistoricalId(execution.getId());
		answer.setSectionId(equipment.getId());
		answer.setItemId(pump.getId());
		answer.setFieldId(serialNumber.getId());
		answer.setValue("SN-12345");
		// The answer is stored for the unfinished execution before it is finalized, so it travels
		// with it.
		new FieldHistoricalService(activity).create(answer);
		activityHistoricalService.finalizeActivityHistorical(execution);

		// The task list's sync
		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		// This sync is started from the task list's menu and runs asynchronously, so the test
		// polls until no finished execution is left unsent.
		org.robolectric.Shadows.shadowOf(tasks).clickMenuItem(com.cyvavik.umovandroid.R.id.menu_tasks_sync);
		AppTestSupport.waitFor(() -> activityHistoricalService.retrieveFinishedNotSent().isEmpty());

		// The server's /data endpoint returns what it kept as JSON, and activityHistoricals holds
		// the executions it received.
		URL data = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data");
		JsonArray kept = JsonParser.parseReader(new InputStreamReader(data.openStream(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonArray("activityHistoricals");
		assertEquals(1, kept.size());
		JsonObject historical = kept.get(0).getAsJsonObject();
		assertEquals(101, historical.get("taskId").getAsLong());
		assertEquals(201, historical.get("activityId").getAsLong());
		JsonObject keptAnswer = historical.getAsJsonArray("answers").get(0).getAsJsonObject();
		assertEquals(301, keptAnswer.get("sectionId").getAsLong());
		assertEquals(401, keptAnswer.get("itemId").getAsLong());
		assertEquals(501, keptAnswer.get("fieldId").getAsLong());
		assertEquals("SN-12345", keptAnswer.get("value").getAsString());
	}

	@Test
	public void theSyncSendsThePhotosOfTheFinishedExecutionsOnlyAndTheServerKeepsThem() throws Exception {
		sync(new SyncHeaderService(activity).createHeader(0, AppTestSupport.logIn(activity, "acme", "maria", "maria123"), true));
		List<Task> tasks = new TaskService(activity).retrieveAll().getQueryResult();
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(activity);
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(activity);
		ActivityHistorical finished = activityHistoricalService.retrieveOrCreateUnfinished(tasks.get(1), new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(tasks.get(1)).get(0));
		// savePhoto reads the current execution from the manager, so each photo belongs to
		// whichever execution was set just before it.
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(finished);
		mediaHistoricalService.savePhoto(new byte[]{1, 2, 3}, 1, "Meter dial");
		activityHistoricalService.finalizeActivityHistorical(finished);
		// This second photo belongs to the first task's execution, which stays unfinished.
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistoricalService.retrieveOrCreateUnfinished(tasks.get(0), new ActivityTaskService(activity).retrieveVisibleActivitiesOfTask(tasks.get(0)).get(0)));
		mediaHistoricalService.savePhoto(new byte[]{4}, 1, null);

		// The token is taken from the agent stored by the first sync.
		sync(new SyncHeaderService(activity).createHeader(0, new AgentService(activity).getCurrentAgent().getToken(), true));

		assertTrue(success);
		// No photo is left waiting to be sent. The photo of the unfinished execution does not
		// count as waiting.
		assertTrue(mediaHistoricalService.retrieveToBeSent().isEmpty());
		assertFalse(mediaHistoricalService.getPhotosHistoricals().get(0).isSent());
		URL data = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data");
		JsonArray kept = JsonParser.parseReader(new InputStreamReader(data.openStream(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonArray("medias");
		// The server kept one media item, which is the finished execution's photo with its
		// description and its three bytes.
		assertEquals(1, kept.size());
		JsonObject media = kept.get(0).getAsJsonObject();
		assertEquals(102, media.get("taskId").getAsLong());
		assertEquals("Meter dial", media.get("description").getAsString());
		assertEquals(3, media.get("size").getAsInt());
	}
}
