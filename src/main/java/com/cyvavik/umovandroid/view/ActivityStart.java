package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * The app's launcher: passes the permissions gate, which opens the login screen (or the
 * permissions screen when a permission is missing).
 */
public class ActivityStart extends TTActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		new ActionVerifyPermissions(this, false, null, null).executeOnCurrentThread();
	}
}
