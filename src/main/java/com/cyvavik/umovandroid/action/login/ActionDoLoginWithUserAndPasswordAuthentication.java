/*
 * Validates a workspace, user and password login and chooses between online authentication against
 * the auth service and an offline check against the locally stored agent. doAction first fills in
 * a default login type, then asks LoginService whether online login is mandatory, and otherwise
 * dispatches on the configured authentication type. No path returns a value. Each one writes a
 * message, an undo flag or a next action onto the shared result object, and the linked action
 * chain follows that. The offline path can defer its choice to a confirmation dialog callback, and
 * it logs the access on a background thread. Subclasses reuse the login, the agent service, the
 * offline execution and the access logging.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyScheduleService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.LoginType;

import me.umov.auth.client.model.LoginResponse;

public class ActionDoLoginWithUserAndPasswordAuthentication extends LinkedAction {
    /**
     * This object is changed here (login type, force-online flag) and then handed to the next
     * actions, so they and any subclass see those changes.
     */
    protected final Login login;
    private final SystemParametersService systemParametersService;
    private final AuthService authService;
    protected final AgentService agentService;

    public ActionDoLoginWithUserAndPasswordAuthentication(Activity activity, Login login) {
        super(activity);
        this.login = login;
        systemParametersService = new SystemParametersService(getActivity());
        authService = new AuthService(getActivity());
        agentService = new AgentService(getActivity());
    }

    @Override
    public void doAction() {

        if (allFieldsAreFilled()) {
            LoginService loginService = new LoginService(getActivity());

            // A type the caller already set is kept. The default must be in place before
            // mustDoOnlineLogin reads the login.
            if (login.getLoginType() == null) {
                login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);
            }

            // When LoginService requires online login, the configured authentication type is
            // ignored and online login is forced.
            if(loginService.mustDoOnlineLogin(login, systemParametersService)){
                doOnlineAuthentication(true);
            }else{
                executeAuthenticationTypeByConfig();
            }

        } else {
            // Setting undo lets the chain revert this step instead of moving on.
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
            getResult().setUndo(true);
        }

    }

    /**
     * All three values must be non-empty, and TextUtils.isEmpty treats null and "" alike. For
     * example, workspace "w1", user "u1" and password "" gives false.
     */
    private boolean allFieldsAreFilled() {
        return !TextUtils.isEmpty(login.getWorkspace()) && !TextUtils.isEmpty(login.getUser())
                && !TextUtils.isEmpty(login.getPassword());
    }

    /**
     * Certificates must load before any network call. If loading fails, only a configuration error
     * message is set and no next action follows. Otherwise the force flag is stored on the login
     * so the next action can read it.
     */
    private void doOnlineAuthentication(boolean forceOnlineLogin){
        SSLPinningService sslPinningService = new SSLPinningService(getActivity());

        if(sslPinningService.loadCertificates()){
            login.setForceOnlineLogin(forceOnlineLogin);
            // The call runs on the current thread, and its response is passed unchanged to the
            // auth-response action.
            LoginResponse signInResponse = authService.loginUmovme(login.getWorkspace(), login.getUser(), login.getPassword());

            getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, signInResponse));

        }else{
            getResult().setMessage(getActivity().getString(R.string.message_configuration_error));
        }
    }

    private void goToAfterLoginSuccessful(Agent agent) {
        getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login));
    }

    /**
     * Plain, case-sensitive string equality between the stored agent password and the typed one.
     */
    private boolean isCorrectPassword(Agent agent) {
        return agent.getPassword().equals(login.getPassword());
    }

    /**
     * A wrong stored password does not fail the login; it falls back to a forced online login.
     * When the data service reports that a sync suggestion is due, the only immediate effect is a
     * confirmation message. The real decision happens later in its callback: accepting goes online
     * with force, and declining continues offline.
     */
    public void doOfflineAuthentication() {
        final Agent agent = agentService.getCurrentAgent();

        if (isCorrectPassword(agent)) {
            DataService dataService = new DataService(getActivity());

            DataResult<Void> mustShowSuggestionToSync = dataService.mustShowSuggestionToSyncOnLogin();
            if(mustShowSuggestionToSync.isOk()){
                ActionMessage.ActionMessageCallback callback = new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean userResponse) {
                        if(userResponse){
                            doOnlineAuthentication(true);
                        }else{
                            // The access registration starts first but runs on its own thread, so
                            // the offline login does not wait for it.
                            registerOfflineLoginOnUMovAuth();
                            executeOfflineLogin(agent);
                        }
                    }
                };

                getResult().setMessage(new ActionMessage(null, mustShowSuggestionToSync.getMessage(), ActionMessageType.CONFIRMATION, callback));

            }else {
                registerOfflineLoginOnUMovAuth();
                executeOfflineLogin(agent);
            }
        } else {
            doOnlineAuthentication(true);
        }

    }

    /**
     * A configured value that matches none of the three constants leaves the result untouched,
     * with no message and no next action.
     */
    public void executeAuthenticationTypeByConfig() {

            SystemParameters params = systemParametersService.getSystemParameters();

            if (params.getAuthenticationTypes() == SystemParameters.AUTHENTICATION_TYPE_OFFLINE) {
                doOfflineAuthentication();
            } else if (params.getAuthenticationTypes() == SystemParameters.AUTHENTICATION_TYPE_ONLINE) {
                doOnlineAuthentication(false);
            } else if (params.getAuthenticationTypes() == SystemParameters.AUTHENTICATION_TYPE_ONLINE_FORCED) {
                doOnlineAuthentication(true);
            }

    }

    protected void executeOfflineLogin(Agent agent) {
        // The schedule restriction applies only to agents flagged for it. When the agent cannot
        // work now, a message is set without undo and no next action.
        if (agent.isDenyOfflineLoginOutOfWorkingJourneySchedule()) {

            WorkingJourneyScheduleService workingJourneyScheduleService = new WorkingJourneyScheduleService(
                    getActivity());
            if (workingJourneyScheduleService.agentIsEnableToWorkNow()) {
                goToAfterLoginSuccessful(agent);
            } else {
                    getResult().setMessage(LanguageService.getValue(getActivity(), "message.agentOutOfWorkingJourney"));
                }
            } else {
                goToAfterLoginSuccessful(agent);
            }
    }

    /**
     * Runs on a separate thread so the logging call never blocks the login. Any exception is
     * printed and swallowed, so a failed log never changes the login outcome.
     */
    protected void registerOfflineLoginOnUMovAuth(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    authService.logAccess(login);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Neither restore state nor undo is needed, so both overrides are empty.
     */
    @Override
    public void saveStateForRestore() { }

    @Override
    public void undoAction() { }
}
