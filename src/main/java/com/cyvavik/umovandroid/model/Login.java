package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.sync.SyncOptions;
import com.cyvavik.umovandroid.type.LoginType;

import java.io.Serializable;

/**
 * A login being done: what the agent typed or what the app built for them, and how the login
 * steps must treat it. Travels between the login screens as an intent extra.
 */
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workspace;
	private String user;
	private String password;
	// No login has been done on this device yet
	private boolean firstLogin;
	private LoginType loginType;
	// Authenticate on the server and sync, whatever the workspace's authentication type
	private boolean forceOnlineLogin;
	private boolean loginFromLoginScreen;
	private boolean mustDoLoginAutomatically;
	// The server checks that the agent logs in on the same device; off once the user accepts a change
	private boolean validateDevice = true;
	private SyncOptions syncOptions;

	/** A copy to change without changing this login. */
	public Login createCopy() {
		Login copy = new Login();
		copy.workspace = workspace;
		copy.user = user;
		copy.password = password;
		copy.firstLogin = firstLogin;
		copy.loginType = loginType;
		copy.forceOnlineLogin = forceOnlineLogin;
		copy.loginFromLoginScreen = loginFromLoginScreen;
		copy.mustDoLoginAutomatically = mustDoLoginAutomatically;
		copy.validateDevice = validateDevice;
		copy.syncOptions = syncOptions;
		return copy;
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public boolean isForceOnlineLogin() {
		return forceOnlineLogin;
	}

	public void setForceOnlineLogin(boolean forceOnlineLogin) {
		this.forceOnlineLogin = forceOnlineLogin;
	}

	public boolean isLoginFromLoginScreen() {
		return loginFromLoginScreen;
	}

	public void setLoginFromLoginScreen(boolean loginFromLoginScreen) {
		this.loginFromLoginScreen = loginFromLoginScreen;
	}

	public boolean isMustDoLoginAutomatically() {
		return mustDoLoginAutomatically;
	}

	public void setMustDoLoginAutomatically(boolean mustDoLoginAutomatically) {
		this.mustDoLoginAutomatically = mustDoLoginAutomatically;
	}

	public boolean mustValidateDevice() {
		return validateDevice;
	}

	public void setValidateDevice(boolean validateDevice) {
		this.validateDevice = validateDevice;
	}

	public SyncOptions getSyncOptions() {
		return syncOptions;
	}
}
