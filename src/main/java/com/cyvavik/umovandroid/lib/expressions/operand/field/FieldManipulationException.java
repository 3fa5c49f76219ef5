package com.cyvavik.umovandroid.lib.expressions.operand.field;

/**
 * Thrown when a value can't be put into a field's component (an answer or an expression value it
 * can't take).
 */
public class FieldManipulationException extends Exception {

	private static final long serialVersionUID = 1L;

	public FieldManipulationException(String message) {
		super(message);
	}

	public FieldManipulationException(String message, Throwable cause) {
		super(message, cause);
	}
}
