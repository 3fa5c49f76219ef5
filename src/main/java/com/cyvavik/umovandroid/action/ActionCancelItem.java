package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

/**
 * Leaves the execution of an item: it is no longer pending and, unless asked to keep them, its
 * answers in the execution are removed. Back on the sections and conference, shown anew, when
 * coming from it or asked to; otherwise the screen closes.
 */
public class ActionCancelItem extends LinkedAction {

	private static final long serialVersionUID = 1L;

	// removeAnswersMode: the answers given to the item stay
	public static final int KEEP_ANSWERS = 0;
	// removeAnswersMode: the answers given to the item are removed
	public static final int REMOVE_ANSWERS = 1;

	private final Item item;
	private final int removeAnswersMode;
	private final Section section;
	private boolean mustBackToSectionsAndConference;

	public ActionCancelItem(Activity activity, Item item, Section section) {
		this(activity, item, REMOVE_ANSWERS, section);
	}

	public ActionCancelItem(Activity activity, Item item, int removeAnswersMode, Section section) {
		super(activity);
		this.item = item;
		this.removeAnswersMode = removeAnswersMode;
		this.section = section;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		if (removeAnswersMode == REMOVE_ANSWERS) {
			new ItemService(getActivity()).cancelItem(item, taskExecutionManager, section);
		}
		new FieldHistoricalService(getActivity()).clearExecutionAfterRemoveFieldHistorical(getActivity(), item, section, taskExecutionManager);
		taskExecutionManager.setCurrentItem(null);

		if (mustBackToSectionsAndConference || getActivity() instanceof ActivitySectionsAndConference) {
			getResult().setNextAction(new ActionShowSections(getActivity()));
		} else {
			getResult().setFinishActivity(true);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
