package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.os.Bundle;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import me.umov.auth.client.model.AuthResponse;
import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.model.SignUpResponse;

/**
 * Talks to the auth side of the server (HTTP + JSON under the serverUrl setting). Runs on the
 * calling thread. No answer gives an unsuccessful response with a message, never an exception.
 */
public class AuthService extends Service {

	public AuthService(Context context) {
		super(context);
	}

	/**
	 * Checks the password; on success the answer carries the access token.
	 */
	public LoginResponse loginUmovme(String workspace, String user, String password) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", workspace);
		body.addProperty("login", user);
		body.addProperty("password", password);
		return post("/auth/login", body, LoginResponse.class, new LoginResponse(false, getNoAnswerMessage()));
	}

	/**
	 * Signs a visitor up on a workspace that accepts visitors.
	 */
	public SignUpResponse signUpGuestUser(String workspace) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", workspace);
		return post("/auth/guest", body, SignUpResponse.class, new SignUpResponse(false, getNoAnswerMessage()));
	}

	/**
	 * Registers the user of the sign-up form's bundle in its workspace, at the sign-up API of the
	 * settings (apiUrl, which takes apiToken).
	 */
	public SignUpResponse signUpUser(Bundle form) {
		SettingsProperties settings = new SettingsPropertiesService(getContext()).getSettingsProperties();
		JsonObject body = new JsonObject();
		body.addProperty("token", settings.getApiToken());
		body.addProperty("workspace", form.getString("BUNDLE_WORKSPACE"));
		body.addProperty("name", form.getString("BUNDLE_USERNAME"));
		body.addProperty("login", form.getString("BUNDLE_LOGIN"));
		body.addProperty("password", form.getString("BUNDLE_PASSWORD"));
		body.addProperty("email", form.getString("BUNDLE_EMAIL"));
		body.addProperty("language", form.getString("BUNDLE_IDIOM"));
		body.addProperty("phone", form.getString("BUNDLE_IDD") + form.getString("BUNDLE_DDD") + form.getString("BUNDLE_PHONE"));
		body.addProperty("enterprise", form.getString("BUNDLE_ENTERPRISE"));
		body.addProperty("alternativeIdentifier", form.getString("BUNDLE_LOGIN_WITH_MASK"));
		body.addProperty("userType", form.getString("BUNDLE_SSHAMPOO_USER_TYPE"));
		body.addProperty("memorizePassword", form.getBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST"));
		return postTo(settings.getApiUrl() + "/users", body, SignUpResponse.class, new SignUpResponse(false, getNoAnswerMessage()));
	}

	/**
	 * Asks the server to send the user a login code, by SMS or by e-mail (isTypeSendingEmail).
	 */
	public LoginResponse executeSMSAuthenticationFirstStep(String workspace, String user) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", workspace);
		body.addProperty("login", user);
		return post("/auth/sms", body, LoginResponse.class, new LoginResponse(false, getNoAnswerMessage()));
	}

	/** Asks the server to send the user a code, by SMS, to reset the password with. */
	public AuthResponse sendPasswordResetCode(String workspace, String user) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", workspace);
		body.addProperty("login", user);
		return post("/auth/password/sms", body, AuthResponse.class, new AuthResponse(false, getNoAnswerMessage()));
	}

	/** Sets the new password; the server takes it with the code it sent. */
	public AuthResponse resetPassword(String workspace, String user, String code, String password) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", workspace);
		body.addProperty("login", user);
		body.addProperty("code", code);
		body.addProperty("password", password);
		return post("/auth/password/reset", body, AuthResponse.class, new AuthResponse(false, getNoAnswerMessage()));
	}

	public AuthResponse changePassword(String workspace, String user, String currentPassword, String newPassword) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", workspace);
		body.addProperty("login", user);
		body.addProperty("currentPassword", currentPassword);
		body.addProperty("newPassword", newPassword);
		return post("/auth/password/change", body, AuthResponse.class, new AuthResponse(false, getNoAnswerMessage()));
	}

	/**
	 * Exchanges the code an external identity provider gave for the app's tokens; the answer names
	 * the user.
	 */
	public LoginResponse doExternalOAuthLogin(Login login, String code, String redirectUri) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", login.getWorkspace());
		body.addProperty("code", code);
		body.addProperty("redirectUri", redirectUri);
		return post("/auth/external", body, LoginResponse.class, new LoginResponse(false, getNoAnswerMessage()));
	}

	/**
	 * The authorization code a multimedia external connector sends for the agent's token, asked
	 * as the web pages' codes are (module connector).
	 */
	public LoginResponse getAuthorizationCodeForProxyConnector(String agentToken) {
		JsonObject body = new JsonObject();
		body.addProperty("token", agentToken);
		body.addProperty("module", "connector");
		return post("/auth/code", body, LoginResponse.class, new LoginResponse(false, getNoAnswerMessage()));
	}

	public boolean isSuccessfulResponse(AuthResponse response) {
		return response != null && response.isSuccess();
	}

	/**
	 * Tells the server of a login done without it (offline).
	 */
	public void logAccess(Login login) {
		JsonObject body = new JsonObject();
		body.addProperty("workspace", login.getWorkspace());
		body.addProperty("login", login.getUser());
		body.addProperty("loginType", login.getLoginType() == null ? null : login.getLoginType().name());
		post("/auth/access", body, AuthResponse.class, new AuthResponse(false, getNoAnswerMessage()));
	}

	private String getNoAnswerMessage() {
		return LanguageService.getValue(getContext(), "message.serverNotReachable");
	}

	/**
	 * A code that opens the web pages of a module (managementPanel, webRouter, query) for the
	 * current agent; null when the server grants none.
	 */
	public String getAuthorizationCodeForModule(String module) {
		JsonObject body = new JsonObject();
		body.addProperty("token", new AgentService(getContext()).getCurrentAgent().getToken());
		body.addProperty("module", module);
		return post("/auth/code", body, LoginResponse.class, new LoginResponse(false, getNoAnswerMessage())).getAuthorizationCode();
	}

	/**
	 * The server's answer, also to a refusal (error code with a JSON body); noAnswer when none
	 * came or it can't be read.
	 */
	private <T extends AuthResponse> T post(String path, JsonObject body, Class<T> type, T noAnswer) {
		return postTo(new SettingsPropertiesService(getContext()).getSettingsProperties().getServerUrl() + path, body, type, noAnswer);
	}

	private <T extends AuthResponse> T postTo(String url, JsonObject body, Class<T> type, T noAnswer) {
		HttpConnector connector = new HttpConnector(getContext());
		connector.addRequestProperty("Content-Type", "application/json; charset=utf-8");
		HttpConnectorResult result = connector.connect(url, body.toString());

		if (result.getReceivedDataAsString() == null) {
			return noAnswer;
		}
		try {
			T response = new Gson().fromJson(result.getReceivedDataAsString(), type);
			return response == null ? noAnswer : response;
		} catch (JsonParseException e) {
			return noAnswer;
		}
	}
}
