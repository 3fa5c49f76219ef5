/*
 * Builds the check-data screen once on create. It reads the ready-to-be-sent flag from the
 * launching intent and gives it to a data-checking service. The service turns the current activity
 * historical and sections, taken from the shared TaskExecutionManager, into views, which are
 * appended to the layout's container in the order returned.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * The check-data screen: the answers collected in the current activity, section by section, the
 * current ones or, in ready-to-be-sent mode, those of the finalized activity waiting to be sent.
 */
public class ActivityCheckData extends TTActionBarActivity {

	public static final String EXTRA_PREVIOUS_FLOW = "com.cyvavik.umovandroid.view.ActivityCheckData.EXTRA_PREVIOUS_FLOW";
	public static final String EXTRA_READY_TO_BE_SENT_MODE = "com.cyvavik.umovandroid.view.ActivityCheckData.EXTRA_READY_TO_BE_SENT_MODE";

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		// The layout must be set before findViewById below, or the container lookup finds nothing.
		setContentView(R.layout.activity_check_data);
		setBackAction(LanguageService.getValue(this, "datacheking.title"), new ActionBack(this));

		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// An intent without the extra reads as false, so the current answers are shown.
		DataCheckingServiceCurrent dataCheckingService = new DataCheckingServiceCurrent(this,
				getIntent().getBooleanExtra(EXTRA_READY_TO_BE_SENT_MODE, false));
		LinearLayout container = findViewById(R.id.checkDataContainer);
		// Views are added one after another, so the screen keeps the service's section order.
		for (View view : dataCheckingService.createCollectedDataViews(taskExecutionManager.getCurrentActivityHistorical(),
				taskExecutionManager.getCurrentSections(), taskExecutionManager)) {
			container.addView(view);
		}
	}
}
