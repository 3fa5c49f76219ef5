/*
 * Collects an SMS code, a new password and its confirmation. The OK button hands them, together
 * with the workspace and user from the starting intent, to ActionConfirmResetPasswordUsingSMS.
 * onCreateBusiness must run before onOkButton, because it binds the three fields and reads the two
 * extras that onOkButton uses.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityResetPasswordUsingSMS extends TTActionBarActivity {

	/**
	 * The caller sets these intent extra keys; a missing one leaves workspace or user null.
	 */
	public static final String ID_EXTRA_WORKSPACE = "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.workspace";
	public static final String ID_EXTRA_USER = "com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.user";

	private EditText codeEditText;
	private EditText passwordEditText;
	private EditText passwordConfirmationEditText;

	private String workspace;
	private String user;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password_using_sms);

		codeEditText = (EditText) findViewById(R.id.activity_reset_password_using_sms_code);
		passwordEditText = (EditText) findViewById(R.id.activity_reset_password_using_sms_password);
		passwordConfirmationEditText = (EditText) findViewById(R.id.activity_reset_password_using_sms_password_confirmation);

		workspace = getIntent().getStringExtra(ID_EXTRA_WORKSPACE);
		user = getIntent().getStringExtra(ID_EXTRA_USER);

		// The back button is shown with an empty title.
		String backButtonText = "";
		setActionBarBackButton(backButtonText, new ActionBack(this));
	}
	
	/**
	 * The layout calls this click handler, which is why it takes a View. It passes the three texts
	 * exactly as typed, and this class makes no check of them before executing the action.
	 */
	public void onOkButton(View view) {
		new ActionConfirmResetPasswordUsingSMS(this, workspace, user, codeEditText.getText().toString(),
				passwordEditText.getText().toString(), passwordConfirmationEditText.getText().toString()).execute();
	}

}
