/*
 * Exercises the completed-executions screen opened from the task list's menu. The fixture creates
 * three executions: two are finalized, the first of them with one answer, and the third is left
 * open. Only the two finalized ones must be listed. Clicking a row opens
 * ActivitySectionsAndConference read-only for that execution. The delete menu item first asks for
 * a ticked row, then removes the ticked first execution together with its field answers.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The completed executions, from the task list's menu: reviewed, and deleted with their answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCompletedHistoricalsTest {

	@Test
	public void listsTheFinishedExecutionsOpensOneReadOnlyAndDeletesThoseTicked() throws Exception {
		// The application context is enough to build the data, since no screen is needed until the
		// task list.
		TaskExecutionFixture fixture = new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2024-01-01 08:00:00");
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(RuntimeEnvironment.getApplication());
		ActivityHistorical first = fixture.execute();
		fixture.answer(first, fixture.equipmentId, fixture.pumpId, fixture.serialNumberId, "Serial number", "SN-1");
		activityHistoricalService.finalizeActivityHistorical(first);
		ActivityHistorical second = fixture.execute();
		activityHistoricalService.finalizeActivityHistorical(second);
		// The third execution stays unfinished, so it must not be among the listed rows.
		fixture.execute();

		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		shadowOf(tasks).clickMenuItem(R.id.menu_tasks_completed_historicals);
		final ActivityCompletedHistoricals screen = Robolectric.buildActivity(ActivityCompletedHistoricals.class, startedBy(tasks)).setup().get();
		final ListView list = screen.findViewById(R.id.completedHistoricalsListView);
		// populateItems makes the ListView lay out its adapter rows, so getChildAt returns views
		// under Robolectric.
		shadowOf(list).populateItems();
		// Two rows: the two finalized executions, with the open one excluded.
		assertEquals(2, list.getChildCount());
		assertEquals("Inspection", ((TextView) list.getChildAt(0).findViewById(R.id.favorites_description_tv)).getText().toString());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.favorites_name_tv)).getText().toString().startsWith("Inspect pump - "));

		// Row 0 is the first execution; its click starts the read-only screen, whose extras carry
		// the read-only flag and that execution's id.
		list.getChildAt(0).performClick();
		Intent readOnly = startedBy(screen);
		assertEquals(ActivitySectionsAndConference.class.getName(), readOnly.getComponent().getClassName());
		assertTrue(readOnly.getBooleanExtra(ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE, false));
		assertEquals(first.getId(), readOnly.getLongExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID, 0));

		shadowOf(screen).clickMenuItem(R.id.completedHistoricalsMenuItemDelete);
		// Deleting with nothing ticked only shows this message; dismissing it lets the next dialog
		// be found.
		waitForMessage("Tick the executions to delete first.").dismiss();

		((CheckBox) list.getChildAt(0).findViewById(R.id.completed_cb)).setChecked(true);
		shadowOf(screen).clickMenuItem(R.id.completedHistoricalsMenuItemDelete);
		// Polls until the adapter drops to one row, because the deletion does not finish within
		// the menu click.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// The finished execution that remains is the second one.
		assertEquals(second.getId(), activityHistoricalService.retrieveFinished().getFirstElementFromQueryResult().getId());
		// The deleted execution's field answers are gone as well.
		assertTrue(new FieldHistoricalService(RuntimeEnvironment.getApplication()).retrieveByActivityHistorical(first.getId(), 0, 0).isEmpty());
	}
}
