package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * What happens on the fields screen when a message is dismissed: with clearFields 1 the answers of
 * the page shown last are cleared; then the next action runs, if there is one, and the screen
 * closes if asked.
 */
public class DialogDismissBehaviorOnActivityFields implements ActionMessage.ActionMessageCallback {

	private final Activity activity;
	private final int clearFields;
	private final LinkedAction nextAction;
	private final boolean finishActivity;

	public DialogDismissBehaviorOnActivityFields(Activity activity, int clearFields, LinkedAction nextAction, boolean finishActivity) {
		this.activity = activity;
		this.clearFields = clearFields;
		this.nextAction = nextAction;
		this.finishActivity = finishActivity;
	}

	@Override
	public void onMessageDismissed(boolean yesOrOk) {
		if (clearFields == 1 && TaskExecutionManager.getInstance().getCurrentComponents() != null) {
			for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
				try {
					component.setAnswer("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (nextAction != null) {
			nextAction.execute();
		}
		if (finishActivity) {
			activity.finish();
		}
	}
}
