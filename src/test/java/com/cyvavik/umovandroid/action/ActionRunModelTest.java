/*
 * Robolectric tests of how actions run, using ActionBehavior and LinkedAction on AppTestSupport's
 * empty TestActivity. StepAction adds "run", "undo" and "yes" entries, each with the action's
 * name, to one list that all actions of a test share. waitForCalls polls until the list has at
 * least as many entries as expected, then compares the whole list in order. Each test nests
 * actions in anonymous subclasses, executes the outermost one and drives the dialogs it shows by
 * clicking their buttons.
 */
package com.cyvavik.umovandroid.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.action.constraint.ActionConstraintResult;
import com.cyvavik.umovandroid.action.constraint.ValidateTaskExecutionDateConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;

import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** The action run model: constraints, the result's message, next action, undo and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ActionRunModelTest {

	/** Records what the framework calls on it, in order. */
	private class StepAction extends ActionBehavior {
		/**
		 * Tells the entries of different actions apart in calls.
		 */
		private final String name;

		StepAction(String name) {
			super(activity, true);
			this.name = name;
		}

		@Override
		public void run() {
			calls.add("run " + name);
		}

		@Override
		public void doRollback() {
			calls.add("undo " + name);
		}

		@Override
		public void onConfirmMessageYes() {
			calls.add("yes " + name);
		}
	}

	private TestActivity activity;
	/**
	 * JUnit creates a new test object for each test, so every test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/**
	 * The comparison runs as soon as the count is reached, so the order and every entry must
	 * already match at that moment.
	 */
	private void waitForCalls(final String... expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calls.size() >= expected.length;
			}
		});
		assertEquals(java.util.Arrays.asList(expected), calls);
	}

	@Test
	public void failingConstraintStopsTheActionShowsItsMessageAndRunsItsRedirection() throws Exception {
		Task task = new Task();
		// The task is due 3,600,000 ms, one hour, from now, so ValidateTaskExecutionDateConstraint
		// fails with the not-yet-available message.
		task.setDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date(System.currentTimeMillis() + 3600000)));
		StepAction action = new StepAction("blocked");
		action.addConstraint(new ValidateTaskExecutionDateConstraint(activity, task));
		// Its message "never checked" and its action "wrong" never appear: checking stops at the
		// first failing constraint, and the empty calls list shows that neither "wrong" nor
		// "blocked" ran.
		action.addConstraint(linkedAction -> {
			ActionConstraintResult result = new ActionConstraintResult(false, "never checked");
			result.setRedirectionAction(new StepAction("wrong"));
			return result;
		});
		action.execute();

		waitForMessage(activity.getString(com.cyvavik.umovandroid.R.string.tasklist_is_not_available_yet_message))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work posted after the click before checking that nothing ran.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.isEmpty());

		StepAction redirected = new StepAction("other");
		redirected.addConstraint(linkedAction -> {
			// A result without a message shows no dialog; its redirection runs at once, and
			// "other" itself never runs.
			ActionConstraintResult result = new ActionConstraintResult(false);
			result.setRedirectionAction(new StepAction("redirection"));
			return result;
		});
		redirected.execute();
		waitForCalls("run redirection");
	}

	@Test
	public void nextActionRunsAndUndoRollsTheChainBackNewestFirst() throws Exception {
		new StepAction("start") {
			@Override
			public void run() {
				super.run();
				executeNewAction(new StepAction("first") {
					@Override
					public void run() {
						super.run();
						// executeProxyAction chains "second" after "first", so rolling back from
						// "second" undoes it and then "first", newest first.
						executeProxyAction(new StepAction("second") {
							@Override
							public void run() {
								super.run();
								rollbackAction();
							}
						});
					}
				});
			}
		}.execute();

		// executeNewAction cleared the stack, so "start" is not rolled back.
		waitForCalls("run start", "run first", "run second", "undo second", "undo first");
	}

	@Test
	public void confirmationCallbackChainsTheNextStep() throws Exception {
		new StepAction("ask") {
			@Override
			public void run() {
				super.run();
				// The positive button calls onConfirmMessageYes, which here chains "next" after
				// the answer.
				showConfirmMessage("Go on?");
			}

			@Override
			public void onConfirmMessageYes() {
				super.onConfirmMessageYes();
				executeProxyAction(new StepAction("next"));
			}
		}.execute();

		waitForMessage("Go on?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForCalls("run ask", "yes ask", "run next");
	}

	@Test
	public void failureRetriesAtTheActionThatRetries() throws Exception {
		// The first doAction throws, the error dialog shows, and after its button the action is
		// undone; retryAction then makes the same instance the next action, and the second run,
		// with retried set, does not throw.
		new LinkedAction(activity) {
			private boolean retried;

			@Override
			public void doAction() {
				calls.add(retried ? "run again" : "run");
				if (!retried)
					throw new IllegalStateException("failed");
			}

			@Override
			public boolean mustRetryAction() {
				// Retrying is wanted only before the first retry, so a second failure would not
				// loop.
				return !retried;
			}

			@Override
			public void retryAction() {
				retried = true;
				getResult().setNextAction(this);
			}

			@Override
			public void undoAction() {
				calls.add("undo");
			}

			@Override
			public void saveStateForRestore() {
			}
		}.execute();

		waitForMessage(activity.getString(com.cyvavik.umovandroid.R.string.error)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForCalls("run", "undo", "run again");
		// Retrying after a failure leaves the screen open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void listPickIsFoundBySearchWithoutAccentsAndCalledBackWithItsPosition() throws Exception {
		final java.util.Vector<Object> options = new java.util.Vector<Object>(java.util.Arrays.<Object>asList("Beta", "Ação"));
		new StepAction("list") {
			@Override
			public void run() {
				super.run();
				// showListData is posted through the activity's handler, not called inside run.
				activity.getHandler().post(new Runnable() {
					public void run() {
						showListData("Pick", null, options, true, true);
					}
				});
			}

			@Override
			protected void onSelectItemAlertList(Object object, int position) {
				calls.add("picked " + object + "@" + position);
			}
		}.execute();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.cyvavik.umovandroid.R.id.listViewItems) != null;
			}
		});
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(com.cyvavik.umovandroid.R.id.imageButtonExit).performClick();
		((TextView) dialog.findViewById(com.cyvavik.umovandroid.R.id.editTextSearch)).setText("ACAO");
		android.widget.ListView list = dialog.findViewById(com.cyvavik.umovandroid.R.id.listViewItems);
		// Creates the list's item views under Robolectric, which clicking an item needs.
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// Picking the second option, "Ação", calls back with position 2.
		waitForCalls("run list", "picked Ação@2");
	}
}
