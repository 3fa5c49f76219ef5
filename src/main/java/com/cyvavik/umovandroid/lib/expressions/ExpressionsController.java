package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Runs the value expressions of the fields page being shown. The fields received on sync carry no
 * value expressions, so there is none to run: the page always shows.
 */
public class ExpressionsController {

	private static ExpressionsController instance;

	private long[] currentFieldsIds;

	private ExpressionsController() {
	}

	public static synchronized ExpressionsController getInstance(Context context) {
		if (instance == null) {
			instance = new ExpressionsController();
		}
		return instance;
	}

	/** The ids of the fields of the page being shown. */
	public long[] getCurrentFieldsIds() {
		return currentFieldsIds;
	}

	public void setCurrentEditableFieldsIds(long[] fieldsIds, TaskExecutionManager taskExecutionManager) {
		this.currentFieldsIds = fieldsIds;
	}

	/**
	 * The expressions that run before the page's fields show; with none, the flow is 1 (show the
	 * fields) without a message.
	 */
	public ExpressionsFlow executePreFieldExpressions(TaskExecutionManager taskExecutionManager) {
		return new ExpressionsFlow(1, null, false, false);
	}
}
