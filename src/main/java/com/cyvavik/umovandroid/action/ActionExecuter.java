/*
 * Drives LinkedActions. Start binds an action to this executer, then runs its constraint check and
 * doAction either on the calling thread or through SafetyAsyncExecution, and handles the result on
 * the UI thread. handle works through a result in a fixed order: message (with the rest deferred
 * until dismissal), undo, options, intent, adapter dialog, next action, and finishing. Each action
 * whose constraints pass is recorded on the stack, so an undo result can roll it back.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.action.constraint.ActionConstraintResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs a chain of linked actions: each one's constraints, saveStateForRestore and doAction, then
 * its result on the UI thread. The actions run so far stay on the action stack, which an undo rolls
 * back newest first; a result that clears the stack starts a new chain with its next action.
 */
public class ActionExecuter {

	private final Activity activity;
	private final SafetyAsyncExecution safetyAsyncExecution;
	private final Deque<LinkedAction> actionStack = new ArrayDeque<LinkedAction>();
	/**
	 * Set by executeOnCurrentThread and never reset. From then on every action this executer
	 * starts, including next actions, runs synchronously on the calling thread.
	 */
	private boolean onCurrentThread;
	/** The action whose doAction is running; its result is handled when doAction returns. */
	private volatile LinkedAction runningAction;

	public ActionExecuter(Activity activity) {
		this.activity = activity;
		this.safetyAsyncExecution = new SafetyAsyncExecution(activity);
	}

	public SafetyAsyncExecution getSafetyAsyncExecution() {
		return safetyAsyncExecution;
	}

	void execute(LinkedAction action) {
		start(action);
	}

	void executeOnCurrentThread(LinkedAction action) {
		onCurrentThread = true;
		start(action);
	}

	private void start(final LinkedAction action) {
		action.setActionExecuter(this);
		runInChain(action, new Runnable() {
			@Override
			public void run() {
				doActionIfConstraintsAllow(action);
			}
		});
	}

	/** Runs work for the action as the chain runs (worker thread or calling thread), then handles its result. */
	void runInChain(final LinkedAction action, Runnable work) {
		// The result is read only after work ends, so whatever work set on the action's result is
		// what gets handled.
		Runnable afterWork = new Runnable() {
			@Override
			public void run() {
				handleResult(action);
			}
		};
		// The synchronous path uses no async wrapper; handleResult still moves the UI part to the
		// main thread when needed.
		if (onCurrentThread) {
			work.run();
			afterWork.run();
		} else
			safetyAsyncExecution.execute(action.isAppInForeground(), work, afterWork);
	}

	/**
	 * Runs work directly and handles the result unless this action's doAction is still running. In
	 * that case the running chain handles the result once doAction returns, so it is not handled
	 * twice.
	 */
	void runAndCheckResult(LinkedAction action, Runnable work) {
		work.run();
		if (runningAction != action)
			handleResult(action);
	}

	private void doActionIfConstraintsAllow(LinkedAction action) {
		// The first failing constraint stops the action: its message and redirection become the
		// result. The action is never pushed, so a later undo does not touch it.
		for (ActionConstraint constraint : action.getConstraints()) {
			ActionConstraintResult constraintResult = constraint.validate(action);
			if (!constraintResult.isValid()) {
				ActionResult result = new ActionResult();
				if (constraintResult.getMessage() != null)
					result.setMessage(constraintResult.getMessage());
				result.setNextAction(constraintResult.getRedirectionAction());
				action.setResult(result);
				return;
			}
		}
		// Pushed before saveStateForRestore and doAction, so a doAction that throws is already on
		// the stack when the error result's undo rolls it back.
		actionStack.push(action);
		action.saveStateForRestore();
		runningAction = action;
		try {
			action.doAction();
		} catch (RuntimeException e) {
			Log.e("ActionExecuter", "Action failed", e);
			ActionResult result = new ActionResult();
			result.setMessage(action.getActivity().getString(R.string.error));
			result.setUndo(true);
			action.setResult(result);
		} finally {
			// Cleared in finally so runAndCheckResult stops deferring once doAction has returned,
			// whether it succeeded or threw.
			runningAction = null;
		}
	}

	/** Takes the action's result, leaving it a new one, and handles it on the UI thread. */
	private void handleResult(final LinkedAction action) {
		final ActionResult result = action.getResult();
		// Leaving a fresh result means later work on the action, such as a dialog callback or a
		// retry, starts from empty instead of from flags already handled.
		action.setResult(new ActionResult());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handle(action, result);
			}
		});
	}

	private void handle(final LinkedAction action, final ActionResult result) {
		final ActionMessage message = result.getMessage();
		if (message != null) {
			// Cleared before showing, so handling the same result again after dismissal moves on
			// to its other parts instead of repeating the message.
			result.setMessage((ActionMessage) null);
			if (message.getType() == ActionMessageType.TOAST)
				Toast.makeText(activity, message.getMessage(), Toast.LENGTH_LONG).show();
			else {
				// The rest of the result waits for the dismissal. A callback gets it back as the
				// action's result, adds to it or replaces it, and it is handled then.
				showMessage(message, new ActionMessage.ActionMessageCallback() {
					@Override
					public void onMessageDismissed(final boolean confirmation) {
						// Without its own callback, the message simply lets the rest of the result
						// proceed. With one, the result is put back on the action and the callback
						// runs in the chain, so runInChain handles whatever the callback added or
						// replaced.
						if (message.getCallback() == null)
							handle(action, result);
						else {
							action.setResult(result);
							runInChain(action, new Runnable() {
								@Override
								public void run() {
									message.getCallback().onMessageDismissed(confirmation);
								}
							});
						}
					}
				}, new Runnable() {
					// A neutral button (ignore) closes the message without its callback
					@Override
					public void run() {
						handle(action, result);
					}
				});
				return;
			}
		}
		// A retrying action ends handling here; when the whole stack was undone, the result's
		// other parts still run.
		if (result.isUndo() && undoActionStack())
			return;
		if (result.getSimpleOptionAdapter() != null)
			showOptions(result);
		if (result.getIntent() != null) {
			action.getActivity().startActivity(result.getIntent());
			// TTActivityBase screens may ask to be finished once they start another activity.
			if (action.getActivity() instanceof TTActivityBase && ((TTActivityBase) action.getActivity()).mustFinishWhenStartAnotherActivity())
				action.getActivity().finish();
		}
		if (result.getBaseAdapter() != null) {
			final BaseAdapter adapter = result.getBaseAdapter();
			new AlertDialog.Builder(activity).setTitle(result.getBaseAdapterTitle()).setCancelable(result.isBaseAdapterCancelable())
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clicks reach the adapter only when it implements the listener;
							// otherwise choosing an entry just closes the dialog.
							if (adapter instanceof DialogInterface.OnClickListener)
								((DialogInterface.OnClickListener) adapter).onClick(dialog, which);
						}
					}).show();
		}
		if (result.getNextAction() != null) {
			// Clearing before start makes the next action the bottom of a new chain, so an undo
			// within it stops there.
			if (result.isClearActionStack())
				actionStack.clear();
			start(result.getNextAction());
		}
		// Finishing comes last, after any intent and next action were started from this activity.
		if (result.isFinishActivity())
			action.getActivity().finish();
	}

	/** Undoes the chain newest first; stops at an action that retries and returns true then. */
	private boolean undoActionStack() {
		while (!actionStack.isEmpty()) {
			// Each popped action undoes itself. One that must retry is pushed back, retried, and
			// its new result handled, which leaves the older actions on the stack.
			LinkedAction action = actionStack.pop();
			action.undoAction();
			if (action.mustRetryAction()) {
				actionStack.push(action);
				action.retryAction();
				handleResult(action);
				return true;
			}
		}
		return false;
	}

	private void showMessage(ActionMessage message, final ActionMessage.ActionMessageCallback onDismissed, Runnable onNeutral) {
		if (activity.isFinishing())
			return;
		MaterialDesignShowMessageService messageService = MaterialDesignShowMessageService.getInstance();
		AlertDialog dialog;
		// Confirmation messages get yes and no buttons, using custom labels when set, plus the
		// optional neutral button. Other types get one dismissal that reports false.
		if (message.getType() == ActionMessageType.CONFIRMATION)
			dialog = messageService.showConfirmationMessage(activity, message.getTitle(), message.getMessage(),
					label(message.getCustomYesButton(), "general.yes"), label(message.getCustomNoButton(), "general.no"),
					dismissal(onDismissed, true), dismissal(onDismissed, false), message.getCustomNeutralButton(), onNeutral);
		else
			dialog = messageService.showSimpleMessage(activity, message.getTitle(), message.getMessage(),
					dismissal(onDismissed, false), message.isCancellable(), null);
		dialog.setCancelable(message.isCancellable());
		// A cancel finishes the activity only when the message asks for it.
		if (message.isFinishActivityOnCancel())
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					activity.finish();
				}
			});
	}

	private void showOptions(ActionResult result) {
		RecyclerView options = new RecyclerView(activity);
		options.setLayoutManager(new LinearLayoutManager(activity));
		options.setAdapter(result.getSimpleOptionAdapter());
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(result.getSimpleOptionAdapterTitle())
				.setView(options).setCancelable(result.isSimpleOptionAdapterCancelable()).show();
		// Choosing an option closes the dialog; what the choice does is left to the adapter.
		result.getSimpleOptionAdapter().setOnOptionChosen(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}

	private Runnable dismissal(final ActionMessage.ActionMessageCallback onDismissed, final boolean confirmation) {
		return new Runnable() {
			@Override
			public void run() {
				onDismissed.onMessageDismissed(confirmation);
			}
		};
	}

	private String label(String custom, String key) {
		// A custom label takes precedence over the translated default for the key.
		return custom != null ? custom : LanguageService.getValue(activity, key);
	}

	private void runOnUiThread(Runnable runnable) {
		// On the main thread the runnable runs at once; from any other thread it is posted to the
		// activity's UI thread.
		if (Looper.myLooper() == Looper.getMainLooper())
			runnable.run();
		else
			activity.runOnUiThread(runnable);
	}
}
