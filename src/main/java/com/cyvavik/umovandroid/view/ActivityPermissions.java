/*
 * Shows the permissions explanation screen, with a text picked by Android version, and runs the
 * permission check action when its button handler doReadPermissions is called. That action is
 * built in onCreateBusiness from the "workspace" and "user" intent extras.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityPermissions extends TTActivity {

	/**
	 * Null until onCreateBusiness runs, so doReadPermissions must not be called before that.
	 */
	private ActionVerifyPermissions actionVerifyPermissions;

	public ActivityPermissions() {
		setOnlyDoOnCreate(true);
	}

    /**
     * Takes a View argument, the signature a layout onClick handler needs; the argument is unused.
     */
    public void doReadPermissions(View view) {
        this.actionVerifyPermissions.execute();
    }

    @Override
	public void onCreateBusiness(Bundle savedInstancesState) {
		setContentView(R.layout.activity_permissions);

		setBackAction(new ActionExit(this));
        TextView permissionsTextView = findViewById(R.id.permissions_texts);

        // Android 13 and later get their own permissions text.
        if (UMovUtils.isAndroid13OrHigherVersion()) {
            permissionsTextView.setText(this.getString(R.string.textPermissionsNew));
        } else {
            permissionsTextView.setText(this.getString(R.string.textPermissions));
        }

		// Absent extras arrive as null strings and are passed on as they are.
		actionVerifyPermissions = new ActionVerifyPermissions(this,true, getIntent().getStringExtra("workspace") , getIntent().getStringExtra("user"));
	}
}
