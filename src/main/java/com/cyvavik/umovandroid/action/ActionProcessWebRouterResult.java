package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.umovandroid.manager.WebRouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The route the web router sent back, "<scheme>://route?tasks=<id>,<id>,...", is the task list's
 * order and filter from now on: the task list opens with it.
 */
public class ActionProcessWebRouterResult extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final String webRouterResult;

	public ActionProcessWebRouterResult(Activity activity, String webRouterResult) {
		super(activity);
		this.webRouterResult = webRouterResult;
	}

	/** The server's ids of the tasks routed, in the route's order; none for a result without tasks. */
	public static List<Long> parseRoutedTaskIds(String webRouterResult) {
		List<Long> taskIds = new ArrayList<Long>();
		String tasks = Uri.parse(webRouterResult).getQueryParameter("tasks");
		if (!TextUtils.isEmpty(tasks)) {
			for (String taskId : tasks.split(",")) {
				taskIds.add(Long.parseLong(taskId.trim()));
			}
		}
		return taskIds;
	}

	@Override
	public void doAction() {
		WebRouterManager.getInstance().setRoutedTaskIds(parseRoutedTaskIds(webRouterResult));
		getResult().setNextAction(new ActionShowTasks(getActivity()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
