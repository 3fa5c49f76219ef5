package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.view.ActivityPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The gate before the login: the runtime permissions the app declares must be granted. Once they
 * are, the login screen opens (or, in builds without one, the login runs by itself).
 */
public class ActionVerifyPermissions extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final boolean requestPermissions;
	private final String workspace;
	private final String user;

	/**
	 * requestPermissions: ask the system for the missing permissions (the permissions screen);
	 * otherwise a missing permission opens the permissions screen, which explains them.
	 * workspace and user, when not null, fill the login's fields.
	 */
	public ActionVerifyPermissions(Activity activity, boolean requestPermissions, String workspace, String user) {
		super(activity);
		this.requestPermissions = requestPermissions;
		this.workspace = workspace;
		this.user = user;
	}

	@Override
	public void doAction() {
		final String[] missingPermissions = getMissingPermissions();

		if (missingPermissions.length == 0) {
			goToLogin();
		} else if (requestPermissions) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityCompat.requestPermissions(getActivity(), missingPermissions, 0);
				}
			});
		} else {
			Intent intent = new Intent(getActivity(), ActivityPermissions.class);
			intent.putExtra("workspace", workspace);
			intent.putExtra("user", user);
			getResult().setIntent(intent);
			getResult().setFinishActivity(true);
		}
	}

	private void goToLogin() {
		LoginService loginService = new LoginService(getActivity());
		Login login = loginService.createLoginForLoginScreen();
		if (workspace != null) {
			login.setWorkspace(workspace);
		}
		if (user != null) {
			login.setUser(user);
		}

		if (loginService.isLoginScreenAvailable()) {
			getResult().setNextAction(new ActionGoToLogin(getActivity(), login));
		} else {
			getResult().setNextAction(new ActionDoLogin(getActivity(), login));
		}
	}

	/** The dangerous permissions of the manifest that are not granted. */
	private String[] getMissingPermissions() {
		List<String> missing = new ArrayList<String>();
		PackageManager packageManager = getActivity().getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_PERMISSIONS);
			if (packageInfo.requestedPermissions != null) {
				for (String permission : packageInfo.requestedPermissions) {
					if (isDangerous(packageManager, permission)
							&& ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return missing.toArray(new String[0]);
	}

	private boolean isDangerous(PackageManager packageManager, String permission) {
		try {
			PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
			return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
