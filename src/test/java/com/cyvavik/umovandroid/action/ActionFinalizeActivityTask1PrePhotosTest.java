/*
 * Robolectric tests that run ActionFinalizeActivityTask1PrePhotos on an empty screen against a
 * StubServer listening on the port the settings name. Before each test, a TaskExecutionFixture
 * builds the task and starts its execution in the TaskExecutionManager. Each test then answers or
 * changes the fixture, runs the action and waits for a message dialog with an exact text, some of
 * it built from string resources, or for the activity the screen starts. Dialogs are dismissed or
 * confirmed so that the next dialog becomes the latest one.
 */
package com.cyvavik.umovandroid.action;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

/**
 * Finalizing the execution of an activity: the checks that refuse it, then its finishing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionFinalizeActivityTask1PrePhotosTest {

	/**
	 * An empty TTActionBarActivity screen for the action; AppTestSupport's TestActivity is a
	 * TTActivity instead.
	 */
	public static class TestActivity extends TTActionBarActivity {
		@Override
		public void onCreateBusiness(Bundle savedInstanceState) {
			setContentView(new FrameLayout(this));
		}
	}

	private TestActivity activity;
	private TaskExecutionFixture fixture;
	private ActivityHistorical execution;

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The customer's kit API that finalizing calls is the stand-in's
		server = new StubServer(new File(StubServer.DATA_FILE));
		// The server starts before the screen and the fixture exist and is stopped after each
		// test, so every test gets a fresh server on the same port.
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		fixture = new TaskExecutionFixture(activity, "2024-01-01 08:00:00");
		// Fills the manager's current task, activity, sections, fields and execution, which the
		// action reads when it runs.
		execution = fixture.execute();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void refusedWhileTheMandatorySectionHasNoAnswerThenFinishesTheExecution() throws Exception {
		// Only Equipment gets an answer, so the mandatory Visit section stays without one and the
		// first run is refused with a message naming "Visit" between two string resources.
		fixture.answer(execution, fixture.equipmentId, fixture.pumpId, fixture.serialNumberId, "Serial number", "SN-12345");

		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		// Dismissing the refusal leaves no showing dialog, so the next wait can only match a new
		// one.
		waitForMessage(activity.getString(R.string.checklistTitleCompletedSectionsMandatoryForbidden_3) + " \"Visit\" "
				+ activity.getString(R.string.checklistTitleCompletedSectionsMandatoryForbidden_2)).dismiss();

		fixture.answer(execution, fixture.visitId, fixture.visitDataId, fixture.notesId, "Notes", "All fine");
		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		// Confirming the question finishes the execution, and acknowledging the second message
		// leads the screen to start ActivityTasks.
		waitForMessage("Finalize the activity Inspection?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForMessage("The activity Inspection was finalized. Its data will be sent on the next sync.")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals(ActivityTasks.class.getName(), startedBy(activity).getComponent().getClassName());
		ActivityHistorical finished = new ActivityHistoricalService(activity).retrieveById(execution.getId()).getFirstElementFromQueryResult();
		assertTrue(finished.isFinished());
		assertFalse(finished.isSent());
		// Finished but not sent, the execution is the only one waiting for the next sync.
		assertEquals(1, new ActivityHistoricalService(activity).retrieveFinishedNotSent().size());
	}

	@Test
	public void aPendingItemNoCompletedSectionAndASectionBeforeItsPredecessorRefuseIt() throws Exception {
		Section equipment = new Section();
		equipment.setId(fixture.equipmentId);
		Item pump = new Item();
		pump.setId(fixture.pumpId);
		// Section and Item carry only their ids, yet the message names "Pump" and "Equipment" from
		// the fixture's rows.
		new ExecutionStateService(activity).setIncompleteItem(pump, equipment);
		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		waitForMessage(activity.getString(R.string.itemCollectionActionMessagePart1) + " \"Pump\" " + activity.getString(R.string.itemCollectionActionMessagePart2)
				+ " \"Equipment\" " + activity.getString(R.string.itemCollectionActionMessagePart3)).dismiss();

		// With the pending item cleared, the next check is reached: no section has been completed
		// yet.
		new ExecutionStateService(activity).clearIncompleteSectionSubgroupAndItemInformation();
		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		waitForMessage("No section was filled in: fill in at least one before finalizing.").dismiss();

		// Closing follows Equipment, and only Closing has an answer
		long closingId = fixture.insert("section", "centralId", 303, "description", "Closing", "activityTaskId", fixture.activityTaskId,
				"previousSectionId", fixture.equipmentId);
		// Executing again reloads the sections, so the manager's list includes Closing.
		execution = fixture.execute();
		// Only Closing is completed, while Equipment, its predecessor, is not, which the order
		// check refuses.
		fixture.answer(execution, closingId, 0, fixture.notesId, "Notes", "Closed");
		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		waitForMessage("The section\nClosing\nwas filled in before the section it depends on:\nEquipment");
	}

	@Test
	public void theKitApiRefusingTheKitShowsTheRetryMessageAndTheExecutionStaysOpen() throws Exception {
		fixture.answer(execution, fixture.visitId, fixture.visitDataId, fixture.notesId, "Notes", "All fine");
		// An activity whose kit the API does not know
		TaskExecutionManager.getInstance().getCurrentActivityTask().setCentralId(204);

		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		// No button is clicked; the test checks only that the retry message shows and that the
		// execution stays unfinished.
		waitForMessage("Não foi possível atualizar o kit como entregue. Por favor, tente novamente.");

		assertFalse(new ActivityHistoricalService(activity).retrieveById(execution.getId()).getFirstElementFromQueryResult().isFinished());
	}

	@Test
	public void anActivityThatPrintsLabelsWithoutThePrinterAppOpensTheAppsStorePage() throws Exception {
		// Sets the flag on every activity_task row; executing again loads it into the manager's
		// current activity.
		DataBaseManager.getInstance(activity).getDatabase().execSQL("UPDATE activity_task SET printDPLStructuralFunction = 1");
		fixture.execute();

		new ActionFinalizeActivityTask1PrePhotos(activity).execute();

		// The printer app is not installed under Robolectric, so the action opens that app's store
		// page with ACTION_VIEW instead of finalizing.
		Intent storePage = startedBy(activity);
		assertEquals(Intent.ACTION_VIEW, storePage.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.cyvavik.labelprinter", storePage.getDataString());
	}
}
