/*
 * Shows a message dialog from an otherwise empty activity, with the intent's
 * USE_ACTIVITY_AT_THE_MOMENT int choosing the use; only the fake-GPS validation key is handled. On
 * resume with that key, it shows the fake-GPS message. The dialog callback opens the application
 * development settings and finishes this activity.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.type.UseActivityTransparentAtTheMoment;

public class ActivityTransparentForGetActivityResultOrShowMessageDialog extends AppCompatActivity{
	
	public static String USE_ACTIVITY_AT_THE_MOMENT = "USE_ACTIVITY_AT_THE_MOMENT";
	
	private int useActivityAtTheMoment;
	
	/**
	 * Function responsible for show to message dialog to user indicating that the fake gps is enable.
	 */
	private void showMessageDialogAtValidationFakeGps(){
		MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, null, LanguageService.getValue(this, "gps.message.fakeGps"), getCallback(),false,null);
	}
	
	private void goToApplicationDevelopmentSettings(){
		Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
		// NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivityForResult(intent, 0);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transparent_for_get_activity_result_or_show_message_dialog);
		// A missing extra reads as 0.
		useActivityAtTheMoment = getIntent().getIntExtra(USE_ACTIVITY_AT_THE_MOMENT, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the dialog shows again each time this activity returns to the
		// foreground while it lives.
		if (UseActivityTransparentAtTheMoment.FAKE_GPS_VALIDATION.getKey() == useActivityAtTheMoment) {
			showMessageDialogAtValidationFakeGps();
		}
	}
	
	/**
	 * Function responsible for returning the callback of message dialog.
	 */
	private Runnable getCallback() {
		return new Runnable() {
			
			@Override
			public void run() {
				goToApplicationDevelopmentSettings();
				finish();
			}
		};
	}

	
	

}
