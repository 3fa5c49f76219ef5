/*
 * A waiting screen for NFC reads that closes with RESULT_OK once the application holds a collected
 * NFC value.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class WaitingNFCActivity extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.waiting_nfc_layout);
		
		setBackAction(new ActionBack(this));
		// Clearing the value on creation means onResume finishes only after a new value has been
		// stored while this screen was away.
		getUMovApplication().setNFCCollectedValue(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (getUMovApplication().getNFCCollectedValue() != null) {
			setResult(RESULT_OK);
			finish();
		} else {
			// Records this screen as the last activity only while it is still waiting.
			getUMovApplication().setLastActivity(getClass().toString());
		}
	}
	
}
