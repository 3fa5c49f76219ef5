package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.LoginSettings;
import com.cyvavik.umovandroid.type.LoginType;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * The rules of the login: which steps it takes, and the logins the app builds by itself.
 */
public class LoginService extends Service {

	private static final String USER_MANUALLY_LOGGED_OUT = "user_manually_logged_out";

	public LoginService(Context context) {
		super(context);
	}

	public LoginSettings getLoginSettings() {
		return new SettingsPropertiesService(getContext()).getSettingsProperties().getLoginSettings();
	}

	/** False for builds that log in by themselves (automatic authentication). */
	public boolean isLoginScreenAvailable() {
		return !getLoginSettings().isAutomaticAuthentication();
	}

	/** No login has been completed on this device yet. */
	public boolean isFirstLogin() {
		return TextUtils.isEmpty(new AgentService(getContext()).getCurrentAgent().getWorkspace());
	}

	public boolean isLoggedInAsVisitor() {
		return new AgentService(getContext()).getCurrentAgent().getLoginType() == LoginType.VISITOR;
	}

	public boolean mustUseTwoPhasesSMSAuthentication() {
		return getLoginSettings().getTwoStepsSMSAuthentication();
	}

	public boolean shouldEnableNFCOnLogin() {
		return getLoginSettings().isEnableNFCOnLogin();
	}

	/**
	 * The login must authenticate on the server and sync: when it asks so, on the first login (no
	 * local data to check against) and when the first operation of the day requires a sync.
	 */
	public boolean mustDoOnlineLogin(Login login, SystemParametersService systemParametersService) {
		return login.isForceOnlineLogin() || isFirstLogin() || systemParametersService.mustSyncOnFirstDayOperation(null);
	}

	/** The login the login screen opens with: the stored agent's, or an empty first login. */
	public Login createLoginForLoginScreen() {
		Agent agent = new AgentService(getContext()).getCurrentAgent();
		Login login = new Login();
		login.setFirstLogin(isFirstLogin());
		login.setWorkspace(agent.getWorkspace());
		login.setUser(agent.getLogin());
		login.setLoginType(agent.getLoginType());
		return login;
	}

	public Login createLoginForVisitor(String workspace) {
		Login login = new Login();
		login.setWorkspace(workspace);
		login.setLoginType(LoginType.VISITOR);
		return login;
	}

	/**
	 * A visitor login of the environment this build is fixed to. It comes back to the login screen
	 * to be completed, which shows it as the login of the stored agent (a first login, or the
	 * visitor's generated user).
	 */
	public Login createLoginForAutomaticAuthentication() {
		Login login = createLoginForLoginScreen();
		login.setWorkspace(getLoginSettings().getDefaultEnvironmentValue());
		login.setLoginType(LoginType.AUTOMATIC);
		return login;
	}

	/** The login written on an NFC card, as JSON {workspace, user, password}; null if none is read. */
	public Login createLoginFromNFCIntent(Intent intent) {
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (messages == null) {
			return null;
		}

		for (Parcelable message : messages) {
			for (NdefRecord record : ((NdefMessage) message).getRecords()) {
				if ("application/json".equals(record.toMimeType())) {
					return new Gson().fromJson(new String(record.getPayload(), StandardCharsets.UTF_8), Login.class);
				}
			}
		}
		return null;
	}

	public boolean isNFCLoginValid(Login login) {
		return login != null && !TextUtils.isEmpty(login.getWorkspace()) && !TextUtils.isEmpty(login.getUser());
	}

	/** The agent logged off by choice: the next SMS login asks for a new code. */
	public boolean wasUserManuallyLoggedOut() {
		return getPreferences().getBoolean(USER_MANUALLY_LOGGED_OUT, false);
	}

	public void setUserManuallyLoggedOut(boolean userManuallyLoggedOut) {
		getPreferences().edit().putBoolean(USER_MANUALLY_LOGGED_OUT, userManuallyLoggedOut).apply();
	}

	private SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(getContext().getString(R.string.uMov_preferences_name), Context.MODE_PRIVATE);
	}
}
