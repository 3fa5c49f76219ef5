package com.cyvavik.umovandroid.action;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * What an action asks for once it has run: a message, an undo of the chain, an activity to start,
 * the next action and whether the calling activity finishes. The executer handles it on the UI
 * thread.
 */
public class ActionResult {

	private ActionMessage message;
	private boolean undo;
	private Intent intent;
	private LinkedAction nextAction;
	private boolean clearActionStack;
	private boolean finishActivity;
	private SimpleOptionAdapter simpleOptionAdapter;
	private String simpleOptionAdapterTitle;
	private boolean simpleOptionAdapterCancelable;
	// A list to pick from, shown in a dialog with its title; a pick goes to the adapter when it
	// listens for it (DialogInterface.OnClickListener)
	private BaseAdapter baseAdapter;
	private String baseAdapterTitle;
	private boolean baseAdapterCancelable;

	public ActionMessage getMessage() {
		return message;
	}

	public void setMessage(ActionMessage message) {
		this.message = message;
	}

	public void setMessage(String message) {
		setMessage(null, message);
	}

	public void setMessage(String title, String message) {
		this.message = new ActionMessage(title, message, ActionMessageType.SIMPLE, null);
	}

	/** A message on the fields screen, as a toast or a dialog, whose dismissal does the behavior. */
	public void setMessage(String message, DialogDismissBehaviorOnActivityFields dismissBehavior, boolean showAsToast) {
		this.message = new ActionMessage(null, message, showAsToast ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, dismissBehavior);
	}

	public boolean isUndo() {
		return undo;
	}

	public void setUndo(boolean undo) {
		this.undo = undo;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public LinkedAction getNextAction() {
		return nextAction;
	}

	public void setNextAction(LinkedAction nextAction) {
		this.nextAction = nextAction;
	}

	public boolean isClearActionStack() {
		return clearActionStack;
	}

	public void setClearActionStack(boolean clearActionStack) {
		this.clearActionStack = clearActionStack;
	}

	public boolean isFinishActivity() {
		return finishActivity;
	}

	public void setFinishActivity(boolean finishActivity) {
		this.finishActivity = finishActivity;
	}

	public SimpleOptionAdapter getSimpleOptionAdapter() {
		return simpleOptionAdapter;
	}

	public String getSimpleOptionAdapterTitle() {
		return simpleOptionAdapterTitle;
	}

	public boolean isSimpleOptionAdapterCancelable() {
		return simpleOptionAdapterCancelable;
	}

	/** Options to choose from, shown in a dialog with the title. */
	public void setSimpleOptionAdapter(SimpleOptionAdapter simpleOptionAdapter, String title, boolean cancelable) {
		this.simpleOptionAdapter = simpleOptionAdapter;
		this.simpleOptionAdapterTitle = title;
		this.simpleOptionAdapterCancelable = cancelable;
	}

	public void setBaseAdapter(BaseAdapter baseAdapter, String title, boolean cancelable) {
		this.baseAdapter = baseAdapter;
		this.baseAdapterTitle = title;
		this.baseAdapterCancelable = cancelable;
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public String getBaseAdapterTitle() {
		return baseAdapterTitle;
	}

	public boolean isBaseAdapterCancelable() {
		return baseAdapterCancelable;
	}
}
