package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.LinkedAction;

/** A condition checked before an action runs; a failed one stops the action. */
public interface ActionConstraint {

	ActionConstraintResult validate(LinkedAction linkedAction);
}
