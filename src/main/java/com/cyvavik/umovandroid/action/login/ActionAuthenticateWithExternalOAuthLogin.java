/*
 * Completes an external OAuth sign-in by trading an authorization code for a login response. The
 * constructor builds the auth, agent and settings services from the owning activity. doAction
 * sends the Login, the code and a redirect URI to the auth service. On success, the returned login
 * and tokens are copied onto the Login and the current agent, and control passes to a login with
 * sync. On failure, only the response message is set on the result.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;

import me.umov.auth.client.model.LoginResponse;

public class ActionAuthenticateWithExternalOAuthLogin extends LinkedAction {

    private final Login login;

    private final String code;
    private final AuthService authService;
    private final AgentService agentService;
    private final SettingsPropertiesService settingsPropertiesService;

    public ActionAuthenticateWithExternalOAuthLogin(Activity owner, String code, Login login) {
        super(owner);
        authService = new AuthService(getActivity());
        agentService = new AgentService(getActivity());
        settingsPropertiesService = new SettingsPropertiesService(getActivity());
        this.code = code;
        this.login = login;
    }

    /**
     * Reads the redirect URI from the redirect_uri query parameter of the configured Microsoft
     * Active Directory URL; Uri.getQueryParameter returns null when that parameter is absent.
     */
    private String getRedirectUri() {
        String url = settingsPropertiesService.getSettingsProperties().getLoginSettings().getMicrosoftActiveDirectoryUrl();
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("redirect_uri");
    }

    @Override
    public void doAction() {
        LoginResponse loginResponse = authService.doExternalOAuthLogin(login, code, getRedirectUri());
        if (authService.isSuccessfulResponse(loginResponse)) {
            Agent currentAgent = agentService.getCurrentAgent();

            // The user name from the server replaces the one on this Login before the same object
            // goes to the sync action.
            this.login.setUser(loginResponse.getLogin());
            currentAgent.setToken(loginResponse.getAccessToken());
            currentAgent.setThirdPartyToken(loginResponse.getThirdPartyToken());
            currentAgent.setThirdPartyTokenExpiresAt(loginResponse.getExpiresAt());
            getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
        } else {
            // A failure sets no next action and asks for no undo, so the flow stops at the
            // message.
            getResult().setMessage(loginResponse.getMessage());
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
