/*
 * Password change form. Field hints and the button label come from LanguageService keys.
 * changePassword hands the three typed strings to ActionActivityChangePasswordOk. When the
 * launching Intent sets the forced-logoff flag, the back action logs the user off.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityChangePasswordOk;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityChangePasswordNew extends TTActivity {
    /**
     * Boolean extra; when it is true, going back runs ActionLogoff instead of leaving the screen.
     */
    public static final String EXTRA_FORCED_TO_LOGOFF_IF_CANCELED = "isForcedToLogoffIfCanceled";

    private EditText currentPassword;
    private EditText newPassword;
    private EditText repeatNewPassword;
    private Button changePasswordOk;

    public void changePassword(View view) {
        // The three fields are read at click time; any checks are left to the action.
        new ActionActivityChangePasswordOk(this, currentPassword.getText().toString(), newPassword.getText().toString(), repeatNewPassword.getText().toString()).execute();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password_new);
        currentPassword = (EditText) findViewById(R.id.currentPassword);
        currentPassword.setHint(LanguageService.getValue(this, "general.currentPassword"));
        newPassword = (EditText) findViewById(R.id.newPassword);
        newPassword.setHint(LanguageService.getValue(this, "general.newPassword"));
        repeatNewPassword = (EditText) findViewById(R.id.repeatNewPassword);
        repeatNewPassword.setHint(LanguageService.getValue(this, "general.repeatPassword"));
        changePasswordOk = (Button) findViewById(R.id.changePasswordOk);
        // The label is upper-cased with the default locale.
        changePasswordOk.setText(LanguageService.getValue(this, "general.ok").toUpperCase());

        Bundle extras = getIntent().getExtras();

        // When the flag is false or absent, no back action is set here.
        if (extras.getBoolean(EXTRA_FORCED_TO_LOGOFF_IF_CANCELED)) {
            setBackAction(new ActionLogoff(this, true));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
