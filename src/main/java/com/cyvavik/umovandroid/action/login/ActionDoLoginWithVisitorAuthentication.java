/*
 * Logs a visitor in. It defaults the login type to VISITOR and then takes one of three paths.
 * Online, it signs up a guest user for the workspace and hands the response to the auth-response
 * action. Offline, it reuses the stored agent when that agent last logged in as visitor or
 * automatic. Any other stored login type ends with undo and a message saying there is no previous
 * login.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;

import me.umov.auth.client.model.SignUpResponse;

public class ActionDoLoginWithVisitorAuthentication extends LinkedAction {
    /**
     * Field initializers run after super(activity) returns, so getActivity() already holds the
     * activity here.
     */
    private final AgentService agentService = new AgentService(getActivity());
    private final AuthService authService = new AuthService(getActivity());

    private final Login login;

    public ActionDoLoginWithVisitorAuthentication(Activity activity, Login login) {
        super(activity);
        this.login = login;
    }

    @Override
    public void doAction() {
        LoginService loginService = new LoginService(getActivity());

        // The stored agent is read up front but used only on the offline branches.
        Agent currentAgent = agentService.getCurrentAgent();

        if(login.getLoginType() == null){
            login.setLoginType(LoginType.VISITOR);
        }

        if(loginService.mustDoOnlineLogin(login, new SystemParametersService(getActivity()))){
            // Only the workspace is sent, and the call runs on the current thread.
            SignUpResponse signUpGuestUserResponse = authService.signUpGuestUser(login.getWorkspace());

            getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, signUpGuestUserResponse));

        }else if (currentAgent.getLoginType() == LoginType.VISITOR || currentAgent.getLoginType() == LoginType.AUTOMATIC){
            getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), currentAgent, false, login));

        } else {
            getResult().setUndo(true);
            getResult().setMessage(getActivity().getResources().getString(R.string.message_no_previous_login_for_awaiting_agent_authentication));
        }
    }

    @Override
    public void saveStateForRestore() { }

    @Override
    public void undoAction() { }

}
