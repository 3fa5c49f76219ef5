/*
 * Opens task executions the way a user would. ActivityTasks is built and its first row clicked,
 * and the intent it starts is used to build ActivitySectionsAndConference. That screen adds its
 * section cards asynchronously, so openTaskFromTheList polls until the container holds three
 * children. Each test builds its own TaskExecutionFixture on the application context with a start
 * that has already passed. One test instead uses a start far in the future, to show that such a
 * task is not opened. The fixture's ids connect the answers given through the fixture to the
 * sections and items the conference lists.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Executing a task from the task list: its sections and conference, then a section and its items.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySectionsAndConferenceTest {

	private TaskExecutionFixture fixture;

	private ActivitySectionsAndConference openTaskFromTheList() throws Exception {
		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		ListView list = tasks.findViewById(R.id.activityTasksList);
		shadowOf(list).performItemClick(0);
		Intent intent = startedBy(tasks);
		assertEquals(ActivitySectionsAndConference.class.getName(), intent.getComponent().getClassName());

		final ActivitySectionsAndConference screen = Robolectric.buildActivity(ActivitySectionsAndConference.class, intent).setup().get();
		// The share header, then one card a section
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three children means both fixture sections, Equipment and Visit, have been added
				// after the header.
				return container(screen).getChildCount() == 3;
			}
		});
		return screen;
	}

	private static LinearLayout container(ActivitySectionsAndConference screen) {
		return screen.findViewById(R.id.material_form_fields_create_fields_container);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void tappingATaskTakesUpItsExecutionAndListsItsSectionsWithTheAnswersGiven() throws Exception {
		fixture = new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2024-01-01 08:00:00");
		ActivityHistorical execution = fixture.execute();
		fixture.answer(execution, fixture.equipmentId, fixture.pumpId, fixture.serialNumberId, "Serial number", "SN-12345");
		// Clearing the current execution means the id check below only passes if tapping the task
		// takes up the stored execution again.
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(null);

		ActivitySectionsAndConference screen = openTaskFromTheList();

		assertEquals(execution.getId(), TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId());
		// Child 0 is the share header, so sections are read from index 1.
		View equipment = container(screen).getChildAt(1);
		assertEquals("Equipment", text(equipment, R.id.adp_section_conference_description));
		// Equipment, which holds the one answer given, shows its status view.
		assertEquals(View.VISIBLE, equipment.findViewById(R.id.adp_section_conference_status).getVisibility());
		assertEquals("Visit", text(container(screen).getChildAt(2), R.id.adp_section_conference_description));
		LinearLayout items = equipment.findViewById(R.id.adp_section_items_linear_layout);
		assertEquals(1, items.getChildCount());
		assertEquals("Pump", text(items.getChildAt(0), R.id.adp_item_conference_item_description));
		assertEquals("SN-12345", text(items.getChildAt(0), R.id.adp_item_conference_answer));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_task_finalize_and_cancel_container).getVisibility());
	}

	@Test
	public void aTaskWhoseStartHasNotComeIsNotOpened() throws Exception {
		// With a start far in the future, tapping the task only shows the not-yet-available
		// message and starts no screen.
		new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2999-01-01 08:00:00");
		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();

		shadowOf((ListView) tasks.findViewById(R.id.activityTasksList)).performItemClick(0);

		waitForMessage(tasks.getString(R.string.tasklist_is_not_available_yet_message));
		assertEquals(null, shadowOf(tasks).getNextStartedActivity());
	}

	@Test
	public void tappingASectionOffersItsItemsAndOpensTheFieldsOfTheOnePicked() throws Exception {
		fixture = new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2024-01-01 08:00:00");
		ActivitySectionsAndConference screen = openTaskFromTheList();

		container(screen).getChildAt(1).findViewById(R.id.adp_section_header).performClick();
		Intent itemList = startedBy(screen);
		assertEquals(ActivityItems.class.getName(), itemList.getComponent().getClassName());
		ActivityItems itemsScreen = Robolectric.buildActivity(ActivityItems.class, itemList).setup().get();
		ListView items = itemsScreen.findViewById(R.id.items_list);
		// populateItems lays out the list rows so that getChildCount counts both items.
		shadowOf(items).populateItems();
		assertEquals(2, items.getChildCount());
		// Picking row 1, Valve, makes it the current item and records its id as the execution
		// state's incomplete item.
		items.getChildAt(1).findViewById(R.id.item_text).performClick();

		assertEquals(ActivityFields.class.getName(), startedBy(itemsScreen).getComponent().getClassName());
		assertEquals("Valve", TaskExecutionManager.getInstance().getCurrentItem().getDescription());
		assertEquals(fixture.valveId, new ExecutionStateService(screen).getExecutionState().getIncompleteItemId());
	}

	@Test
	public void sharingTheCollectedDataHandsAnotherAppTheSectionsAndConferenceAsAnImage() throws Exception {
		fixture = new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2024-01-01 08:00:00");
		ActivityHistorical execution = fixture.execute();
		fixture.answer(execution, fixture.equipmentId, fixture.pumpId, fixture.serialNumberId, "Serial number", "SN-12345");
		ActivitySectionsAndConference screen = openTaskFromTheList();

		shadowOf(screen).clickMenuItem(R.id.menuShareData);

		Intent chooser = startedBy(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is offered through the app's content provider under the shared path, as
		// conference.png.
		assertEquals("content://com.cyvavik.rdclogistica.provider/shared/conference.png", image.toString());
		Bitmap shared = BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(image));
		// The image is exactly as wide as the section container, which it is drawn from.
		assertEquals(container(screen).getWidth(), shared.getWidth());
		// The share header shows on the image only
		assertEquals(View.GONE, container(screen).getChildAt(0).getVisibility());
	}
}
