/*
 * Checks, under Robolectric, the task list's per-row options sheet, the task data screen and the
 * queries menu after a real sync against a StubServer loaded from its data file. setUp starts the
 * server, syncs through NewTaskTest.syncAs, and then builds a second ActivityTasks so the list is
 * drawn from the synced tasks. tearDown stops the server, so each test runs against its own
 * instance. optionsOfRow and sheet open and read the bottom-sheet fragment. views and texts
 * flatten a view tree into one searchable string.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionViewTaskData;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** A task's options sheet on the task list, the task's data and the queries menu, on the data synced from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskOptionsTest {

	private StubServer server;
	private ActivityTasks tasks;

	@Before
	public void setUp() throws Exception {
		// The server has to be listening before syncAs runs, because the sync talks to it.
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		// This first activity only serves as the context for the sync.
		tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		new NewTaskTest().syncAs(tasks, "acme", "maria", "maria123");
		// The activity is rebuilt because the first one was set up before the sync, and its list
		// would not hold the synced tasks.
		tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stopping the server frees its port for the next test's setUp.
		server.stop();
	}

	/**
	 * Robolectric does not lay out list rows by itself, so populateItems creates the child views
	 * first. The method then clicks the row's more-options button and waits for the sheet. It
	 * returns the option descriptions in the order the sheet lists them. The row must be among the
	 * populated children, or getChildAt returns null and the click throws.
	 */
	private List<String> optionsOfRow(int row) throws Exception {
		ListView list = tasks.findViewById(R.id.activityTasksList);
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.task_more_options).performClick();
		// The sheet is shown through a fragment transaction that does not finish on the click, so
		// the method polls until the fragment is added.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sheet() != null && sheet().isAdded();
			}
		});
		List<String> options = new ArrayList<String>();
		for (SimpleOptionModel option : sheet().getItemList()) {
			options.add(option.getDescription());
		}
		return options;
	}

	/**
	 * Takes the first fragment of the support manager as the sheet and returns null when there is
	 * none, which later asserts rely on to see the sheet closed. Any other fragment at index 0
	 * would throw ClassCastException.
	 */
	private BottomSheetDialogMenuFragment sheet() {
		return tasks.getSupportFragmentManager().getFragments().isEmpty() ? null
				: (BottomSheetDialogMenuFragment) tasks.getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void theSheetOffersTheMapOnlyWithACoordinateAndWhatsAppWhereTheTaskAsks() throws Exception {
		List<String> options = optionsOfRow(0);
		// Row 0's task has a coordinate and asks for the messaging option, so all five options
		// appear, in this order.
		assertEquals("[Map, Data, Queries, WhatsApp, Execute]", options.toString());
		ListView sheetList = sheet().getView().findViewById(R.id.dialog_listview_list_items);
		// Position 0 is Map, whose click starts an ACTION_VIEW intent with a geo URI.
		shadowOf(sheetList).performItemClick(0);
		Intent map = startedBy(tasks);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The URI arrives with commas and spaces percent-encoded; decoding those two lets it be
		// compared with a readable string.
		assertEquals("geo:0,0?q=-30.0277,-51.2287(Flores Pumping Station)", map.getData().toString().replace("%2C", ",").replace("%20", " "));

		// Choosing an option closes the sheet
		tasks.getSupportFragmentManager().executePendingTransactions();
		// executePendingTransactions lets the closed sheet leave the manager, so sheet() finds the
		// new one at index 0. Row 2's task has neither a coordinate nor the messaging request,
		// which leaves three options.
		assertEquals("[Data, Queries, Execute]", optionsOfRow(2).toString());

		// A turn of the device while a sheet shows closes it
		org.robolectric.android.controller.ActivityController<ActivityTasks> turned = Robolectric.buildActivity(ActivityTasks.class).setup();
		// The controller is kept so that recreate can simulate a configuration change on the same
		// activity.
		tasks = turned.get();
		optionsOfRow(0);
		tasks = turned.recreate().get();
		// Idling the main looper runs the work posted during recreation before the sheet is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, sheet());
	}

	@Test
	public void theTaskDataShowTheFilledFieldsLinkTheEMailAndEditTheLocation() throws Exception {
		Task task = new TaskService(tasks).retrieveById(101).getFirstElementFromQueryResult();
		// ActionViewTaskData starts ActivityTaskNew; startedBy fetches that intent so the screen
		// can be built from it.
		new ActionViewTaskData(tasks, task).execute();
		ActivityTaskNew data = Robolectric.buildActivity(ActivityTaskNew.class, startedBy(tasks)).setup().get();

		// Because texts joins with '|', a label and its value show up as "LABEL|value" when they
		// are adjacent views.
		String shown = texts(data.findViewById(R.id.location_container));
		assertTrue(shown.contains("Rua das Flores") && shown.contains("CONTACT PERSON|Ana Souza"));
		// Empty fields are hidden: the location has no floors
		assertFalse(shown.contains("FLOORS"));
		// A multi-line value keeps its line break, so both tools sit inside one text.
		assertTrue(texts(data.findViewById(R.id.task_container)).contains("TOOLS NEEDED|Wrench\nPressure gauge"));
		EditText email = null;
		// Finds the e-mail field by its text. If it is absent, email stays null and the assert
		// below fails with a NullPointerException.
		for (View view : views(data.findViewById(R.id.location_container))) {
			if (view instanceof EditText && ((EditText) view).getText().toString().equals("station@flores.test")) {
				email = (EditText) view;
			}
		}
		// One URL span means the address was turned into a link.
		assertEquals(1, email.getUrls().length);

		data.findViewById(R.id.activity_task_new_edit_data_fab).performClick();
		Intent edit = startedBy(data);
		assertEquals(ActivityLocationEditNew.class.getName(), edit.getComponent().getClassName());
		// The default is true, so this passes only when the extra is present and set to false,
		// i.e. an existing location is edited.
		assertFalse(edit.getBooleanExtra(ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION, true));
	}

	@Test
	public void theDataOfATaskWhoseLocationHasNoDateLeavesTheDateOut() throws Exception {
		// Task 102's location carries no date in the synced data.
		Task task = new TaskService(tasks).retrieveById(102).getFirstElementFromQueryResult();
		new ActionViewTaskData(tasks, task).execute();
		ActivityTaskNew data = Robolectric.buildActivity(ActivityTaskNew.class, startedBy(tasks)).setup().get();
		String shown = texts(data.findViewById(R.id.location_container));
		assertTrue(shown.contains("Av. Central") && !shown.contains("LAST VISIT"));
	}

	@Test
	public void theQueriesMenusListFieldsListTheListCustomFieldsAndAPickShowsItsValues() throws Exception {
		shadowOf(tasks).clickMenuItem(R.id.menu_tasks_queries);
		ActivityQueriesListNew queries = Robolectric.buildActivity(ActivityQueriesListNew.class, startedBy(tasks)).setup().get();
		// Position 1 of the queries list opens the list-fields query, whose dialog is built after
		// the click.
		shadowOf((ListView) queries.findViewById(R.id.queries_list)).performItemClick(1);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems) != null);
		ListView fields = ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems);
		// Only the list-type custom fields are offered, in this order.
		assertEquals("[Tools needed, Safety gear]", ((AlertDialogListAdapter) fields.getAdapter()).getItems().toString());
		// Picking the second field opens a plain AlertDialog with that field's values.
		shadowOf(fields).performItemClick(1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
		assertEquals("Gloves", ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
	}

	/**
	 * Depth-first pre-order walk: the root comes first, then each child's subtree in child order.
	 */
	private static List<View> views(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** The texts of the views shown, '|' between them. */
	private static String texts(View root) {
		StringBuilder texts = new StringBuilder();
		for (View view : views(root)) {
			// EditTexts count as TextViews here. isShown drops views that are hidden themselves or
			// through a parent, which is how empty fields stay out.
			if (view instanceof TextView && view.isShown()) {
				texts.append(((TextView) view).getText()).append('|');
			}
		}
		return texts.toString();
	}
}
