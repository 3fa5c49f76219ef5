/*
 * Data access for the execution_state table, mapped to ExecutionState by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.ExecutionState;

public class ExecutionStateDAO extends DAO<ExecutionState> {

	public ExecutionStateDAO(Context context) {
		super(context, ExecutionState.class, "execution_state");
	}
}
