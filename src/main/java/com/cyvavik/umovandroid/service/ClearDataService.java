package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;

/**
 * Clears what a logged agent leaves on the device.
 */
public class ClearDataService extends Service {

	public ClearDataService(Context context) {
		super(context);
	}

	/**
	 * Forgets the agent's session tokens, so the next login has to authenticate again.
	 */
	public void releaseForLogoff() {
		AgentService agentService = new AgentService(getContext());
		Agent agent = agentService.getCurrentAgent();
		agent.setToken(null);
		agent.setThirdPartyToken(null);
		agent.setThirdPartyTokenExpiresAt(null);

		if (agent.getId() > 0) {
			agentService.update(agent);
		}
		agentService.releaseAgent();
	}
}
