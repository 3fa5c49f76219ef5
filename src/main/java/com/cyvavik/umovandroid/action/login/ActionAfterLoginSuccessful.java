package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.androidservice.TaskExceededExecutionJobIntentService;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LoginService;

/**
 * The end of every login path: the agent is stored with the login it did (so the next login can
 * be checked offline) and the task list opens.
 */
public class ActionAfterLoginSuccessful extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Agent agent;
	private final Login login;

	/** justSynced tells whether the login has just synced; the task list shows the stored tasks either way. */
	public ActionAfterLoginSuccessful(Activity activity, Agent agent, boolean justSynced, Login login) {
		super(activity);
		this.agent = agent;
		this.login = login;
	}

	@Override
	public void doAction() {
		// What the login leaves out (a visitor's user, the type of a login redone by the login
		// screen) stays as the sync stored it
		if (!TextUtils.isEmpty(login.getWorkspace())) {
			agent.setWorkspace(login.getWorkspace());
		}
		if (!TextUtils.isEmpty(login.getUser())) {
			agent.setLogin(login.getUser());
		}
		if (login.getLoginType() != null) {
			agent.setLoginType(login.getLoginType());
		}

		AgentService agentService = new AgentService(getActivity());
		if (agent.getId() > 0) {
			agentService.update(agent);
		} else {
			agentService.create(agent);
		}
		new LoginService(getActivity()).setUserManuallyLoggedOut(false);
		AgentService.setAgentLogged(true);
		UMovApplication.getInstance().manageBackgroundServices();
		TaskExceededExecutionJobIntentService.enqueueWork(getActivity());

		getResult().setNextAction(new ActionShowTasks(getActivity()));
		getResult().setClearActionStack(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
