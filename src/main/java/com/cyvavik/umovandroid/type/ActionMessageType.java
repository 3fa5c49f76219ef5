package com.cyvavik.umovandroid.type;

/** How an action's message is shown: a dialog with OK, a toast, or a dialog with yes and no. */
public enum ActionMessageType {
	SIMPLE, TOAST, CONFIRMATION
}
