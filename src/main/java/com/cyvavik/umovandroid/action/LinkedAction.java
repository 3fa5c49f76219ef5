package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of all actions. An action checks its constraints, saves what it needs for an undo, runs
 * doAction off the UI thread and leaves an {@link ActionResult} that its {@link ActionExecuter}
 * handles: a message, an undo of the chain, an activity to start, the next linked action.
 */
public abstract class LinkedAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private final transient Activity activity;
	/** False for actions that run unseen or show their own progress: no processing dialog. */
	private final boolean appInForeground;
	private final List<ActionConstraint> constraints = new ArrayList<ActionConstraint>();
	private transient ActionResult result = new ActionResult();
	private transient ActionExecuter actionExecuter;

	public LinkedAction(Activity activity) {
		this(activity, true);
	}

	public LinkedAction(Activity activity, boolean appInForeground) {
		this.activity = activity;
		this.appInForeground = appInForeground;
	}

	/** The action's work; runs off the UI thread and fills getResult(). */
	public abstract void doAction();

	/** Rolls back what doAction did, when a result of the chain asks for an undo. */
	public abstract void undoAction();

	/** Runs before doAction to keep what undoAction needs. */
	public abstract void saveStateForRestore();

	/** Whether a failed chain retries at this action (through retryAction) instead of only undoing it. */
	public boolean mustRetryAction() {
		return false;
	}

	/** Fills the result with what a retry does; called after undoAction when mustRetryAction is true. */
	public void retryAction() {
	}

	/** Runs the action behind the processing dialog. */
	public void execute() {
		new ActionExecuter(activity).execute(this);
	}

	/** Runs the action, its result and the actions it chains on the calling thread. */
	public void executeOnCurrentThread() {
		new ActionExecuter(activity).executeOnCurrentThread(this);
	}

	/** Runs work that changes the result, and handles the result unless doAction is still running. */
	public void runAndCheckResult(Runnable runnable) {
		getActionExecuter().runAndCheckResult(this, runnable);
	}

	/** Like runAndCheckResult, but runs the work the way the action runs, off the UI thread. */
	public void runAndCheckResultSafety(Runnable runnable) {
		getActionExecuter().runInChain(this, runnable);
	}

	public void addConstraint(ActionConstraint constraint) {
		constraints.add(constraint);
	}

	public List<ActionConstraint> getConstraints() {
		return constraints;
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean isAppInForeground() {
		return appInForeground;
	}

	public ActionResult getResult() {
		return result;
	}

	public void setResult(ActionResult result) {
		this.result = result;
	}

	public ActionExecuter getActionExecuter() {
		return actionExecuter;
	}

	void setActionExecuter(ActionExecuter actionExecuter) {
		this.actionExecuter = actionExecuter;
	}

	public ProcessingDialog getProcessingDialog() {
		return getActionExecuter().getSafetyAsyncExecution().getProcessingDialog();
	}

	public UMovApplication getUMovApplication() {
		return UMovApplication.getInstance();
	}
}
