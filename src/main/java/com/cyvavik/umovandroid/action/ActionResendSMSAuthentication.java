/*
 * Asks the auth service again for the first authentication step (delivery of a token by SMS or by
 * email) for a login's workspace and user, and drives the resend button, progress bar and token
 * field around that request. doAction first posts a UI update that clears the token input,
 * disables both buttons and shows the progress bar, and only then makes the blocking service call.
 * It picks a message from the response and hands it to showMessageAndRestoretUI, which waits two
 * seconds and then, on the UI thread, relabels and re-enables the resend button, hides the
 * progress bar and shows a toast. This class never re-enables the confirm button.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.LoginResponse;

public class ActionResendSMSAuthentication extends LinkedAction {

    private AuthService authService;
    private Button confirmToken;
    private EditText token;
    private Login login;
    private Button resendSMSButton;
    private ProgressBar resendSMSProgressBar;

    /**
     * All views are kept as given and are touched only inside runOnUiThread blocks, so doAction
     * can run off the UI thread.
     */
    public ActionResendSMSAuthentication(Activity activity, Login login,
                                         Button resendSMSButton, ProgressBar resendSMSProgressBar,
                                         Button confirmToken, EditText token) {
        super(activity, false);
        this.confirmToken = confirmToken;
        this.token = token;
        this.authService = new AuthService(getActivity());
        this.login = login;
        this.resendSMSButton = resendSMSButton;
        this.resendSMSProgressBar = resendSMSProgressBar;
    }

    private void showMessageAndRestoretUI(String message, final LoginResponse response) {

        try {
            // Keeps the sending state on screen for two more seconds after the response arrives;
            // an interrupt is swallowed and only shortens the wait.
            Thread.sleep(2000);
        } catch (Exception e) {
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label follows the response's delivery type even when the request failed.
                if (response.isTypeSendingEmail()) {
                    resendSMSButton.setText(R.string.st_resend_email);
                } else {
                    resendSMSButton.setText(R.string.st_resend_sms);
                }
                resendSMSButton.setEnabled(true);
                resendSMSProgressBar.setVisibility(ProgressBar.GONE);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void doAction() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                token.setText("");
                confirmToken.setEnabled(false);
                resendSMSButton.setText(R.string.st_sending);
                resendSMSButton.setEnabled(false);
                resendSMSProgressBar.setVisibility(ProgressBar.VISIBLE);
            }
        });

        // Blocking call: the UI update posted above may still be pending while this runs.
        LoginResponse loginResponse = authService.executeSMSAuthenticationFirstStep(login.getWorkspace(), login.getUser());

        if (loginResponse.isSuccess()) {
            if (loginResponse.isTypeSendingEmail()) {
                String emailMessage = getActivity().getString(R.string.tokenReSendEmailSuccess);
                showMessageAndRestoretUI(emailMessage, loginResponse);
            } else {
                String smsMessage = getActivity().getString(R.string.tokenReSendSmsSuccess);
                showMessageAndRestoretUI(smsMessage, loginResponse);
            }
        } else {
            // On failure the toast shows the response's own message instead of a localized string.
            showMessageAndRestoretUI(loginResponse.getMessage(), loginResponse);
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {
    }
}
