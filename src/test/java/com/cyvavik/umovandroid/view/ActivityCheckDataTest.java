/*
 * Tests the check-data screen over one execution started by a TaskExecutionFixture, both in normal
 * mode and in ready-to-be-sent mode. In each case ActionCheckData runs first, and the intent it
 * started is used to build ActivityCheckData. The visible texts of the screen's container are then
 * flattened into a list and compared as one string. Answers reach the database either through the
 * fixture's answer helper or as raw field_historical rows.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Checking the data collected in an activity: the current answers or those ready to be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCheckDataTest {

	private TestActivity activity;
	private TaskExecutionFixture fixture;
	private ActivityHistorical execution;

	@Before
	public void setUp() {
		// Each test gets a fresh activity, fixture and started execution to answer into.
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		fixture = new TaskExecutionFixture(activity, "2024-01-01 08:00:00");
		execution = fixture.execute();
	}

	/**
	 * The action must run before startedBy, because the screen is built from the intent the action
	 * started.
	 */
	private List<String> textsOfCheckData(boolean readyToBeSentMode) throws Exception {
		new ActionCheckData(activity, ActivityCheckDataPreviousFlow.UNSPECIFIED, readyToBeSentMode).execute();
		Intent intent = startedBy(activity);
		ActivityCheckData screen = Robolectric.buildActivity(ActivityCheckData.class, intent).setup().get();
		List<String> texts = new ArrayList<String>();
		collectTexts((LinearLayout) screen.findViewById(R.id.checkDataContainer), texts);
		return texts;
	}

	/**
	 * Depth-first walk that keeps the texts of TextViews that are not GONE and not empty, in
	 * layout order, without descending into a TextView. Buttons are TextViews, which is why
	 * Expand, Edit and Delete appear in the expected lists.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() != View.GONE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void showsTheAnswersOfTheCurrentActivityByItemSkippingFieldsNotShownAtCheckData() throws Exception {
		fixture.answer(execution, fixture.equipmentId, fixture.pumpId, fixture.serialNumberId, "Serial number", "SN-12345");
		// A second field in the same section with showAtCheckData set to 0; its answer must be
		// absent from the list.
		long hiddenId = fixture.insert("field", "description", "Inner code", "sectionId", fixture.equipmentId, "fieldType", "A",
				"page", 1, "showAtCheckData", 0);
		fixture.answer(execution, fixture.equipmentId, fixture.pumpId, hiddenId, "Inner code", "X-1");

		List<String> texts = textsOfCheckData(false);

		// Order: the section, its expand button, the item, the field label, its value, then the
		// item's two buttons; the hidden field's label and value are missing.
		assertEquals("[Equipment, Expand, Pump, Serial number, SN-12345, Edit, Delete]", texts.toString());
	}

	@Test
	public void readyToBeSentModeShowsOnlyTheAnswersOfTheFinalizedActivityNotSent() throws Exception {
		// The raw answer row is tied to the execution, but the execution is not finalized yet, so
		// ready-to-be-sent mode shows nothing.
		fixture.insert("field_historical", "activityHistoricalId", execution.getId(), "sectionId", fixture.equipmentId, "itemId", fixture.pumpId,
				"fieldId", fixture.serialNumberId, "fieldType", "A", "itemDescription", "Pump", "value", "SN-12345");
		assertEquals("[]", textsOfCheckData(true).toString());

		// Once finalized, the same row shows in ready-to-be-sent mode with the same layout as in
		// normal mode.
		new ActivityHistoricalService(activity).finalizeActivityHistorical(execution);
		assertEquals("[Equipment, Expand, Pump, Serial number, SN-12345, Edit, Delete]", textsOfCheckData(true).toString());
	}

	@Test
	public void refusedWhenNothingWasCollected() throws Exception {
		// With no answers stored, the action shows this message.
		new ActionCheckData(activity, ActivityCheckDataPreviousFlow.UNSPECIFIED, false).execute();
		waitForMessage("No data was collected in this activity yet.");
	}
}
