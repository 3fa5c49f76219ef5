/*
 * Collects the six-character verification token for the second login step, after a token was sent
 * by SMS or e-mail. onCreateBusiness reads the Login and the delivery type from the intent and
 * limits the token field to six characters. It enables the confirm button only at exactly six
 * characters and picks SMS or e-mail texts for the resend button and messages. confirmToken hands
 * the token and Login to ActionDoLoginWithSMSAuthenticationStep2. resendSMS passes the Login,
 * resend button, progress bar, confirm button and token field to ActionResendSMSAuthentication.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionResendSMSAuthentication;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSMSAuthenticationStep2;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityTwoPhasesSMSAuthenticationVerificationInput extends TTActionBarActivity {

	public static String ID_EXTRA_LOGIN_DATA = "com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput.login";

	/**
	 * Value of ID_EXTRA to indicate if the token must be delivered by email or SMS.
	 * 
	 * If is true - the delivery is by email.
	 */
	public static String ID_EXTRA_SEND_TYPE_BY_EMAIL = "sendTypeByEmail";

	private Login login;

	/**
	 * If true, the token has been sent by email/
	 * If false, the token has been sent by SMS.
	 */
	private boolean sendTypeByEmail;

	private Button confirmToken;

	private EditText token;

	private Button resendSMSButton;

	private ProgressBar resendSMSProgressBar;

	private TextView twoPhasesSMSOrEmailAuthenticationVerificationMessage;

	private TextView resendSMSOrEmailMessage;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_two_phases_sms_authentication_verification_input);
		setActionBarBackButton(LanguageService.getValue(this, getString(R.string.action_login)),new ActionBack(this));

		token = (EditText) findViewById(R.id.token);
		token.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The LengthFilter caps input at 6, so the button is enabled only at exactly six
				// characters: "12345" leaves it disabled and "123456" enables it. The empty check
				// is already covered by the length test.
				if (TextUtils.isEmpty(s.toString()) || s.toString().length() < 6) {
					confirmToken.setEnabled(false);
				} else {
					confirmToken.setEnabled(true);
				}
			}
		});
		token.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		login = (Login) getIntent().getSerializableExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_LOGIN_DATA);

		// A missing extra reads as false, which selects the SMS texts.
		sendTypeByEmail = getIntent().getBooleanExtra(ID_EXTRA_SEND_TYPE_BY_EMAIL, false);

		confirmToken = (Button) findViewById(R.id.activity_two_phases_sms_authentication_verification_input_btn_confirm_token);

		resendSMSButton = (Button) findViewById(R.id.activity_two_phases_sms_authentication_verification_input_resend_sms);

		if(sendTypeByEmail){
			resendSMSButton.setText(R.string.activity_two_phases_resend_email_button);
		}else{
			resendSMSButton.setText(R.string.activity_two_phases_resend_sms_button);

		}

		resendSMSProgressBar = (ProgressBar) findViewById(R.id.activity_two_phases_sms_authentication_verification_input_progressbar);

		twoPhasesSMSOrEmailAuthenticationVerificationMessage = findViewById(R.id.twoPhasesSMSAuthenticationVerificationMessage);

		if(sendTypeByEmail){
			twoPhasesSMSOrEmailAuthenticationVerificationMessage.setText(R.string.twoPhasesEmailAuthenticationVerificationMessage);
		}else{

			twoPhasesSMSOrEmailAuthenticationVerificationMessage.setText(R.string.twoPhasesSMSAuthenticationVerificationMessage);
		}
		
		resendSMSOrEmailMessage = findViewById(R.id.activity_two_phases_sms_authentication_verification_input_wait_message_sms);

		if(sendTypeByEmail){
			resendSMSOrEmailMessage.setText(R.string.activity_two_phases_wait_for_receive_email_text);
		}else{
			resendSMSOrEmailMessage.setText(R.string.activity_two_phases_wait_for_receive_sms_text);
		}
		
		paintProgressBar();

	}
	
	private void paintProgressBar() {
		// mutate gives this progress bar its own drawable state, so the color filter does not tint
		// other progress bars sharing the same resource.
		Drawable progressDrawable = resendSMSProgressBar.getIndeterminateDrawable().mutate();
		CustomThemeService customThemeService = new CustomThemeService(this);
		// SRC_IN repaints the spinner in the theme's primary components color.
		progressDrawable.setColorFilter(customThemeService.getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
		resendSMSProgressBar.setIndeterminateDrawable(progressDrawable);
	}

	/**
	 * Function responsible for sending the typed token to continue the login.
	 * 
	 * @param view
	 */
	public void confirmToken(View view) {
		// The token text is read at click time; the view argument is unused.
		ActionDoLoginWithSMSAuthenticationStep2 doLogin = new ActionDoLoginWithSMSAuthenticationStep2(this, token.getText().toString(), login);
		doLogin.execute();
	}

	/**
	 * Function responsible for calling the resend of the authentication token.
	 * 
	 * @param view
	 */
	public void resendSMS(View view) {
		// The view argument is unused; the resend is driven by the Login and the four views handed
		// to the action.
		new ActionResendSMSAuthentication(ActivityTwoPhasesSMSAuthenticationVerificationInput.this, login,
				resendSMSButton, resendSMSProgressBar, confirmToken, token).execute();
	}
}
