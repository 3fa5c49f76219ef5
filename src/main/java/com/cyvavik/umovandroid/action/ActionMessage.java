/*
 * Carries a message that an action's result asks to show. The title, text, display type and
 * dismissal callback are fixed at construction. The two cancel flags are set only by the
 * six-argument constructor. The custom button labels are set through setters.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.type.ActionMessageType;

import java.io.Serializable;

/** A message that an action's result asks to show, with the callback run when it is dismissed. */
public class ActionMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Runs once the user has dismissed the message; confirmation is false for "no" and for OK. */
	public interface ActionMessageCallback {
		void onMessageDismissed(boolean confirmation);
	}

	private final String title;
	private final String message;
	private final ActionMessageType type;
	/**
	 * Can be null: ActionResult passes null for its plain messages.
	 */
	private final ActionMessageCallback callback;
	/**
	 * Stays false unless the six-argument constructor sets it, as does finishActivityOnCancel.
	 */
	private boolean cancellable;
	private boolean finishActivityOnCancel;
	private String customYesButton;
	private String customNoButton;
	private String customNeutralButton;

	public ActionMessage(String title, String message, ActionMessageType type, ActionMessageCallback callback) {
		this.title = title;
		this.message = message;
		this.type = type;
		this.callback = callback;
	}

	/**
	 * Defaults the type to SIMPLE and leaves both cancel flags false.
	 */
	public ActionMessage(String title, String message, ActionMessageCallback callback) {
		this(title, message, ActionMessageType.SIMPLE, callback);
	}

	public ActionMessage(String title, String message, ActionMessageType type, ActionMessageCallback callback,
			boolean cancellable, boolean finishActivityOnCancel) {
		// Chains to the four-argument constructor so the final fields are set in one place, then
		// adds the two flags.
		this(title, message, type, callback);
		this.cancellable = cancellable;
		this.finishActivityOnCancel = finishActivityOnCancel;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public ActionMessageType getType() {
		return type;
	}

	public ActionMessageCallback getCallback() {
		return callback;
	}

	public boolean isCancellable() {
		return cancellable;
	}

	public boolean isFinishActivityOnCancel() {
		return finishActivityOnCancel;
	}

	public String getCustomYesButton() {
		return customYesButton;
	}

	public void setCustomYesButton(String customYesButton) {
		this.customYesButton = customYesButton;
	}

	public String getCustomNoButton() {
		return customNoButton;
	}

	public void setCustomNoButton(String customNoButton) {
		this.customNoButton = customNoButton;
	}

	public String getCustomNeutralButton() {
		return customNeutralButton;
	}

	public void setCustomNeutralButton(String customNeutralButton) {
		this.customNeutralButton = customNeutralButton;
	}
}
