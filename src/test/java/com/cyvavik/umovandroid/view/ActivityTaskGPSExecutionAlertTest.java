/*
 * Checks GPS execution alerts. setUp sets the alert radius to 100 and adds two tasks at the same
 * point, one with a past start and one far in the future. It then adds activities marked LEAVE,
 * ENTER or neither. moveTo passes a position to TaskGPSExecutionAlertService.checkPosition and
 * returns the next activity the application started, or null. Each call therefore shows whether
 * that one move raised an alert. The outcome depends on the order of moves: only crossing into or
 * out of the area raises anything, and moving within it raises nothing.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.service.TaskGPSExecutionAlertService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Alerts to execute a task on entering or leaving its area (100 m around it), and their queue. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTaskGPSExecutionAlertTest {

	private TestActivity activity;
	private TaskExecutionFixture fixture;
	private long leaveActivityId;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		fixture = new TaskExecutionFixture(activity, "2024-01-01 08:00:00");
		fixture.insert("system_parameters", "gpsExecutionAlertRadius", 100);
		fixture.insert("task", "description", "Read meter", "dateAndTime", "2024-01-01 08:00:00", "geoCoordinateFromLocation", "-30.0280,-51.2290",
				"locationDescription", "Av. Central 400");
		long otherTaskId = fixture.insert("task", "description", "Future", "dateAndTime", "2099-01-01 08:00:00", "geoCoordinateFromLocation", "-30.0280,-51.2290");
		// Ids are taken as sequential, so otherTaskId - 1 is the Read meter task. The LEAVE
		// activity therefore belongs to the task with the past start and the address.
		leaveActivityId = fixture.insert("activity_task", "description", "Meter reading", "taskId", otherTaskId - 1, "gpsExecutionAlert", "LEAVE");
		// Later is the ENTER activity of the future task. Manual has an empty alert kind and is
		// never expected in a queue.
		fixture.insert("activity_task", "description", "Later", "taskId", otherTaskId, "gpsExecutionAlert", "ENTER");
		fixture.insert("activity_task", "description", "Manual", "taskId", otherTaskId, "gpsExecutionAlert", "");
	}

	private Intent moveTo(double latitude, double longitude) {
		Location position = new Location("gps");
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		new TaskGPSExecutionAlertService(activity).checkPosition(position);
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void enteringAndLeavingAnAreaQueuesTheActivitiesOfThatKindOnceAndARecordedRefusalIsNotRaisedAgain() {
		// Starting far from the area raises nothing.
		assertNull(moveTo(0, 0));
		// This point is about 35 m from the task's coordinate, inside the 100 m radius. Only the
		// ENTER activity, Later, is queued.
		Intent entered = moveTo(-30.0283, -51.2291);
		TaskGPSExecutionAlertData[] alerts = (TaskGPSExecutionAlertData[]) entered.getSerializableExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_ALERT_DATA_ARRAY_APPEND);
		assertEquals(1, alerts.length);
		assertEquals("Later", alerts[0].getActivityDescription());
		// The task's date has not come: a notice only
		assertEquals(false, entered.getBooleanExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_CAN_EXECUTE_NOW, true));
		// A second position inside the area raises nothing, so an entry is alerted only once.
		assertNull(moveTo(-30.0281, -51.2290));

		// Leaving raises the LEAVE activity of the past task, with its address. It can be executed
		// now because its start has come.
		Intent left = moveTo(0, 0);
		alerts = (TaskGPSExecutionAlertData[]) left.getSerializableExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_ALERT_DATA_ARRAY_APPEND);
		assertEquals(leaveActivityId, alerts[0].getActivityId());
		assertEquals("Av. Central 400", alerts[0].getLocationAddress());
		assertEquals(ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_LEAVE, left.getIntExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_EXECUTION_TYPE, -1));
		assertTrue(left.getBooleanExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_CAN_EXECUTE_NOW, false));

		// With this refusal recorded, the next exit from the same area raises nothing.
		TaskGPSExecutionAlertService.recordNotExecuted(alerts[0].getTaskId(), ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_LEAVE);
		moveTo(-30.0280, -51.2290);
		assertNull(moveTo(0, 0));
	}

	@Test
	public void notExecutingShowsTheNextAlertAndTheLastClosesTheScreenWhileExecutingNowStartsTheTask() throws Exception {
		TaskGPSExecutionAlertData first = new TaskGPSExecutionAlertData(fixture.taskId, fixture.activityTaskId, "Inspect pump", "Inspection", "Rua 1");
		TaskGPSExecutionAlertData second = new TaskGPSExecutionAlertData(99, 98, "Other", "Other activity", "Rua 2");
		// The array holds first twice, but only two dialogs are answered before the screen
		// finishes, so a repeated alert is shown once.
		Intent intent = new Intent().putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_ALERT_DATA_ARRAY_NEW, new TaskGPSExecutionAlertData[]{first, second, first})
				.putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_CAN_EXECUTE_NOW, true);
		ActivityTaskGPSExecutionAlert alert = Robolectric.buildActivity(ActivityTaskGPSExecutionAlert.class, intent).setup().get();

		AppTestSupport.waitForMessage("Execute the activity Inspection now, at Rua 1?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(ActivitySectionsAndConference.class.getName(), AppTestSupport.startedBy(alert).getComponent().getClassName());

		// A fresh screen is built for the refusal path, because the previous one went on to start
		// the task.
		alert = Robolectric.buildActivity(ActivityTaskGPSExecutionAlert.class, intent).setup().get();
		AppTestSupport.waitForMessage("Execute the activity Inspection now, at Rua 1?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final ActivityTaskGPSExecutionAlert shown = alert;
		AppTestSupport.waitForMessage("Execute the activity Other activity now, at Rua 2?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitFor(shown::isFinishing);
	}

	@Test
	public void refusingAnEnterAlertWhileALeaveOneArrivesRecordsTheEnter() throws Exception {
		long gate = fixture.insert("task", "description", "Gate", "dateAndTime", "2024-01-01 08:00:00", "geoCoordinateFromLocation", "10.0,10.0", "locationDescription", "Dock");
		fixture.insert("activity_task", "description", "Open", "taskId", gate, "gpsExecutionAlert", "ENTER");
		// Entering Gate's area at 10,10 produces the intent that opens the screen with the Open
		// alert. newIntent then appends a LEAVE alert while that dialog is showing.
		ActivityController<ActivityTaskGPSExecutionAlert> alert = Robolectric.buildActivity(ActivityTaskGPSExecutionAlert.class, moveTo(10, 10)).setup();
		alert.newIntent(new Intent().putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_ALERT_DATA_ARRAY_APPEND, new TaskGPSExecutionAlertData[]{new TaskGPSExecutionAlertData(99, 98, "Other", "Leave", "Rua 2")})
				.putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_EXECUTION_TYPE, ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_LEAVE));
		AppTestSupport.waitForMessage("Execute the activity Open now, at Dock?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Refusing Open brings up the appended Leave alert next.
		AppTestSupport.waitForMessage("Execute the activity Leave now, at Rua 2?");
		moveTo(0, 0);
		// Leaving and then entering Gate's area again raises nothing, so the refusal of the ENTER
		// alert was recorded even though a LEAVE alert was queued.
		assertNull(moveTo(10, 10));
		moveTo(0, 0);
	}
}
