package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * Removes the answers of a section from the execution. Then the sections are shown anew; an
 * activity of one section goes back to the task list, unless the list is to be shown anyway.
 */
public class ActionCancelSection extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Section section;
	private boolean showSectionsListWithOnlyOneRegister;

	public ActionCancelSection(Activity activity, Section section) {
		super(activity);
		this.section = section;
	}

	public void setShowSectionsListWithOnlyOneRegister(boolean showSectionsListWithOnlyOneRegister) {
		this.showSectionsListWithOnlyOneRegister = showSectionsListWithOnlyOneRegister;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		new SectionService(getActivity()).cancelSection(section, taskExecutionManager);

		if (showSectionsListWithOnlyOneRegister || taskExecutionManager.getCurrentSections().size() > 1) {
			getResult().setNextAction(new ActionShowSections(getActivity()));
		} else {
			getResult().setNextAction(new ActionShowTasks(getActivity()));
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
