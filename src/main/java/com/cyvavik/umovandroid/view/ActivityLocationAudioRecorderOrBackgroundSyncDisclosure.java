package com.cyvavik.umovandroid.view;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Tells the agent why the app reads the device's location before Android asks for the
 * permission; OK asks for it and closes the screen. The "mode" extra says which screen needs it
 * (4: the fields).
 */
public class ActivityLocationAudioRecorderOrBackgroundSyncDisclosure extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location_disclosure);
		findViewById(R.id.activityDisclosureOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCompat.requestPermissions(ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		finish();
	}
}
