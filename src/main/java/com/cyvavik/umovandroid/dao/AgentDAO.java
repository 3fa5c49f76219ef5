/*
 * Generic DAO access to the agent table, mapping its rows to Agent.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;

public class AgentDAO extends DAO<Agent> {

	public AgentDAO(Context context) {
		super(context, Agent.class, "agent");
	}
}
