package com.cyvavik.umovandroid.lib.expressions.flow;

/**
 * What the fields screen does after the expressions that run before it shows: 1 shows the
 * fields, 2 shows a message and then the fields, 3 shows a message and goes back.
 */
public class ExpressionsFlow {

	private final int flow;
	private final String message;
	private final boolean showMessageAsToast;
	private final boolean clearFieldsOfLastShowedPage;

	public ExpressionsFlow(int flow, String message, boolean showMessageAsToast, boolean clearFieldsOfLastShowedPage) {
		this.flow = flow;
		this.message = message;
		this.showMessageAsToast = showMessageAsToast;
		this.clearFieldsOfLastShowedPage = clearFieldsOfLastShowedPage;
	}

	public int getFlow() {
		return flow;
	}

	public String getMessage() {
		return message;
	}

	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public boolean isClearFieldsOfLastShowedPage() {
		return clearFieldsOfLastShowedPage;
	}
}
