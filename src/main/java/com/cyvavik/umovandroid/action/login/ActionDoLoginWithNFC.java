/*
 * Starts a login from an NFC intent. The checks run in order: the intent must be a non-null
 * NDEF_DISCOVERED intent, the app must be at its first login, and the Login built from the intent
 * must pass validation. Only then is forceOnlineLogin copied onto the Login and an NFC login type
 * set. The Login then goes to SMS step 1 or to password authentication, as the login settings
 * decide. Each failed check requests undo; an invalid intent does so with no message.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.LoginSettings;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.LoginType;

public class ActionDoLoginWithNFC extends LinkedAction {

    private final Intent nfcIntent;
    /**
     * Applied to the Login only after it has been built and validated from the intent.
     */
    private final boolean forceOnlineLogin;

    public ActionDoLoginWithNFC(Activity owner, Intent nfcIntent, boolean forceOnlineLogin) {
        super(owner);
        this.nfcIntent = nfcIntent;
        this.forceOnlineLogin = forceOnlineLogin;
    }


    @Override
    public void doAction() {
        LoginService loginService = new LoginService(getActivity());
        LoginSettings loginSettings = loginService.getLoginSettings();
        if (isIntentValid()) {
            // NFC login is accepted only while the app has not yet been logged in; otherwise an
            // operation-not-allowed title and message are shown.
            if (loginService.isFirstLogin()) {
                Login login = loginService.createLoginFromNFCIntent(this.nfcIntent);

                if (loginService.isNFCLoginValid(login)) {
                    login.setForceOnlineLogin(forceOnlineLogin);

                    if (loginSettings.getTwoStepsSMSAuthenticationWhenUsingNFC()) {
                        doLoginWithSMS(login);
                    } else {
                        doLoginWithPassword(login);
                    }
                } else {
                    getResult().setMessage(getActivity().getString(R.string.message_rfid_card_not_registered));
                    getResult().setUndo(true);
                }
            } else {
                getResult().setMessage(getActivity().getString(R.string.alert_operation_not_allowed), getActivity().getString(R.string.message_rfid_requires_app_not_be_configured));
                getResult().setUndo(true);
            }

        } else {
            getResult().setUndo(true);
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    private void doLoginWithSMS(Login login) {
        // Setting the type here keeps it through SMS step 1, which only defaults the type to
        // USER_WORKSPACE_SMS when it is null.
        login.setLoginType(LoginType.USER_WORKSPACE_SMS_NFC);
        getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
    }

    private void doLoginWithPassword(Login login) {
        // Marks the password path as an NFC login so later steps can tell it apart from a typed
        // login.
        login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD_NFC);
        getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
    }

    private boolean isIntentValid() {
        // The constant is compared on the left, so an intent with a null action yields false
        // instead of throwing.
        return nfcIntent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(nfcIntent.getAction());
    }
}
