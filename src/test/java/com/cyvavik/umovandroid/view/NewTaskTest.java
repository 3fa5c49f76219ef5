/*
 * Exercises new locations, new tasks and task-list search against data synced from a local stub
 * server. setUp starts the server and calls syncAs, which releases the agent, logs in and runs a
 * foreground sync. sync can run again during a test to send pending local records and bring back
 * what the server made of them. The new-task test chains three steps. Saving a location leaves it
 * pending. Sending a task at that location clears it and offers a link to share. A second sync
 * returns the created task with its filter and the location's custom field value.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityLocationEditOk;
import com.cyvavik.umovandroid.action.ActionConfirmAddNewTask;
import com.cyvavik.umovandroid.action.ActionSendNewTaskConfirmation;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** A new task and its location, and the search of the task list, on the data synced from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskTest {

	private Activity activity;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		syncAs(Robolectric.buildActivity(TestActivity.class).setup().get(), "acme", "maria", "maria123");
	}

	/** The agent logs in and the activity syncs. */
	void syncAs(Activity activity, String workspace, String user, String password) {
		// The activity is stored before the sync so every later step in the test uses the same
		// one.
		this.activity = activity;
		new AgentService(activity).releaseAgent();
		AppTestSupport.logIn(activity, workspace, user, password);
		sync();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void sync() {
		// The listener only checks the outcome: onSyncEnd fails the test on any unsuccessful sync,
		// and the other hooks return nothing.
		new ForegroundSyncController(activity, null, new SyncHeaderService(activity).createHeader(0, true), null, new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
				assertTrue(success);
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
	public void aTaskAtANewLocationIsSentWithItAndTheNextSyncListsBoth() throws Exception {
		DataResult<LocationField> fields = new LocationFieldService(activity).retrieveLocationFieldsWithValues(null);
		// The text Dock 9 given to the first location field appears again in the created task's
		// description, which is how the task is found later.
		fields.getFirstElementFromQueryResult().setValue("Dock 9");
		CustomFieldValue contact = new CustomFieldValue();
		contact.setCustomFieldId(703);
		// This custom field value, Rui, must come back on the created task's location after the
		// second sync.
		contact.setExternalValue("Rui");
		new ActionActivityLocationEditOk(activity, null, fields, Arrays.asList(contact), false, new CustomFieldService(activity).retrieveByEntityType(CustomFieldEntityType.LOCATION).getQueryResult())
				.executeOnCurrentThread();
		waitForMessage("The location was saved; it is sent on the next sync.").dismiss();
		// The saved location stays pending until it is sent, and the new task is built on that
		// pending record.
		Location pending = new LocationService(activity).retrievePending().get(0);

		LocationQueryResult newTask = new LocationQueryResult();
		newTask.setLocation(pending);
		newTask.setStartDate(new Date());
		TaskField filter = new TaskField();
		// Field 15 with the value OS-77 must come back as the created task's first filter.
		filter.setFieldId(15);
		filter.setValue("OS-77");
		newTask.setFilters(Arrays.asList(filter));
		EnabledActivity inspection = new EnabledActivity();
		inspection.setId(201);
		new ActionSendNewTaskConfirmation(activity, newTask, Arrays.asList(inspection), null).executeOnCurrentThread();
		waitForMessage("The task was created.").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The task's public link: shared with another app once the message is closed
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog.isShowing() && ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("http://");
			}
		});
		AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
		String url = ((TextView) link.findViewById(android.R.id.message)).getText().toString();
		link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A dialog showing the same URL follows, and its neutral button shares the link through a
		// chooser.
		waitForMessage(url).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Intent share = startedBy(activity);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Sending the task also sent its pending location, so none remains.
		assertTrue(new LocationService(activity).retrievePending().isEmpty());

		sync();
		Task created = null;
		// The task is matched by its description. If nothing matches, created stays null and the
		// next assertion throws.
		for (Task task : new TaskService(activity).retrieveAll().getQueryResult()) {
			if (task.getDescription().equals("New task at Dock 9")) {
				created = task;
			}
		}
		assertEquals("OS-77", created.getFilter1());
		assertEquals("Rui", new CustomFieldValueService(activity).retrieveByEntity(created.getLocationId()).get(0).getExternalValue());
	}

	@Test
	public void aMandatoryFieldLeftEmptyStopsTheLocationAndTheTaskWithTheCodesMessage() throws Exception {
		// With nothing filled and the flag true, the save stops on the fill-in message and no
		// location becomes pending.
		new ActionActivityLocationEditOk(activity, null, new LocationFieldService(activity).retrieveLocationFieldsWithValues(null),
				new ArrayList<CustomFieldValue>(), true, new CustomFieldService(activity).retrieveByEntityType(CustomFieldEntityType.LOCATION).getQueryResult())
				.executeOnCurrentThread();
		waitForMessage(activity.getString(R.string.general_fill_no_empty)).dismiss();
		assertTrue(new LocationService(activity).retrievePending().isEmpty());

		LocationQueryResult newTask = new LocationQueryResult();
		newTask.setLocationDetails("Flores Pumping Station");
		Intent intent = new Intent(activity, ActivityConfirmAddNewTaskNew.class)
				.putExtra(ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL, newTask)
				.putExtra(ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES, new ArrayList<>());
		ActivityConfirmAddNewTaskNew confirm = Robolectric.buildActivity(ActivityConfirmAddNewTaskNew.class, intent).setup().get();
		// Confirming on the screen ends on the same fill-in message and starts no screen.
		confirm.onConfirmAddNewTasks(null);
		waitForMessage(confirm.getString(R.string.general_fill_no_empty));
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());
		// After the start date is cleared, the next confirm stops on the start-date message
		// instead.
		confirm.findViewById(R.id.image_button_clear_date).performClick();
		confirm.onConfirmAddNewTasks(null);
		waitForMessage(confirm.getString(R.string.general_fill_no_empty_start_date));

		// The action applies the same mandatory check on its own, without the screen.
		new ActionConfirmAddNewTask(activity, newTask, false, null, true).executeOnCurrentThread();
		waitForMessage(activity.getString(R.string.general_fill_no_empty));
	}

	@Test
	public void locationsAreSearchedInAllFieldsOrByIdOrDescription() {
		LocationService locationService = new LocationService(activity);
		// Search ignores case. canoas matches a field other than the name or id of Harbor
		// Warehouse, so only ALL_FIELDS finds it, while ID_OR_DESCRIPTION finds it by 603.
		assertEquals("Harbor Warehouse", locationService.search("canoas", LocationSearchMode.ALL_FIELDS).get(0).getDescription());
		assertTrue(locationService.search("canoas", LocationSearchMode.ID_OR_DESCRIPTION).isEmpty());
		assertEquals("Harbor Warehouse", locationService.search("603", LocationSearchMode.ID_OR_DESCRIPTION).get(0).getDescription());
		assertEquals(2, locationService.search("Porto Alegre", LocationSearchMode.ALL_FIELDS).size());
	}

	@Test
	public void theTaskListShowsTheTasksWithTheTextInTheFieldsChosen() {
		SearchTaskAndLocationFieldsService service = new SearchTaskAndLocationFieldsService(activity);
		List<Task> tasks = new TaskService(activity).retrieveAll().getQueryResult();
		// Before any choice is saved, lowercase text matches two tasks for porto alegre and one
		// for os-1002.
		assertEquals(2, service.filterTasks(tasks, "porto alegre").size());
		assertEquals("Read meter at Av. Central 400", service.filterTasks(tasks, "os-1002").get(0).getDescription());

		List<SearchTaskAndLocationField> fields = service.loadSearchTaskAndLocationFields();
		for (SearchTaskAndLocationField field : fields) {
			// Only fields with a task. key stay selected, so porto alegre, which matched through
			// the other fields, no longer finds anything while os-1002 still does.
			field.setSelected(field.getKey().startsWith("task."));
		}
		service.saveSelectedSearchTaskAndLocationFields(fields);
		assertTrue(service.filterTasks(tasks, "porto alegre").isEmpty());
		// The last field reads back unselected, so the saved choice persists across loads.
		assertFalse(service.loadSearchTaskAndLocationFields().get(fields.size() - 1).isSelected());
		assertEquals(1, service.filterTasks(tasks, "os-1002").size());
	}
}
