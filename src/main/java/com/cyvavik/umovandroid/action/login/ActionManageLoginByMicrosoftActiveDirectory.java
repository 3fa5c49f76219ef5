/*
 * Replaces the inherited password flow with third-party directory authentication. When the stored
 * agent has no token expiry, or its token has expired, it sets an intent that opens the directory
 * authentication activity with the login attached. Otherwise it registers the offline access and
 * runs the inherited offline login for the stored agent. Because doAction is fully overridden, the
 * parent's field check and online/offline dispatch are skipped.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivityMicrosoftActiveDirectoryAuthentication;

public class ActionManageLoginByMicrosoftActiveDirectory extends ActionDoLoginWithUserAndPasswordAuthentication{

    public ActionManageLoginByMicrosoftActiveDirectory(Activity activity, Login login) {
        super(activity, login);
    }

    private void doOnlineAuthenticationByMicrosoftActiveDirectory(){
        Intent intent = new Intent(getActivity(), ActivityMicrosoftActiveDirectoryAuthentication.class);

        // The receiving activity must read the login back under this same key.
        intent.putExtra("loginExtra", login);

        getResult().setIntent(intent);
    }

    @Override
    public void doAction() {
        Agent currentAgent = agentService.getCurrentAgent();

        // An empty or null expiry is treated as no prior token, so authentication goes online.
        if(TextUtils.isEmpty(currentAgent.getThirdPartyTokenExpiresAt())){
             doOnlineAuthenticationByMicrosoftActiveDirectory();

        }else if(agentService.isThirdPartyTokenHasExpired(currentAgent)){
            doOnlineAuthenticationByMicrosoftActiveDirectory();

        }else{
            registerOfflineLoginOnUMovAuth();

            executeOfflineLogin(currentAgent);
        }
    }
}
