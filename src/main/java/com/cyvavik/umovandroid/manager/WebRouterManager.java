package com.cyvavik.umovandroid.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The route the web router sent back (the server's ids of its tasks, in order) and the filters it
 * sets on the task list.
 */
public class WebRouterManager {

	private static WebRouterManager instance;

	private boolean filterTasksByRadiusRoute;
	private boolean filterTasksByCurrentDate;
	private List<Long> routedTaskIds = new ArrayList<Long>();

	public static synchronized WebRouterManager getInstance() {
		if (instance == null) {
			instance = new WebRouterManager();
		}
		return instance;
	}

	public boolean isFilterTasksByRadiusRoute() {
		return filterTasksByRadiusRoute;
	}

	public void setFilterTasksByRadiusRoute(boolean filterTasksByRadiusRoute) {
		this.filterTasksByRadiusRoute = filterTasksByRadiusRoute;
	}

	public boolean isFilterTasksByCurrentDate() {
		return filterTasksByCurrentDate;
	}

	public void setFilterTasksByCurrentDate(boolean filterTasksByCurrentDate) {
		this.filterTasksByCurrentDate = filterTasksByCurrentDate;
	}

	public List<Long> getRoutedTaskIds() {
		return routedTaskIds;
	}

	public void setRoutedTaskIds(List<Long> routedTaskIds) {
		this.routedTaskIds = routedTaskIds;
	}
}
