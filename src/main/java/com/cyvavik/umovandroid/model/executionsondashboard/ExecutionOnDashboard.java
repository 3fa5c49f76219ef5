package com.cyvavik.umovandroid.model.executionsondashboard;

/**
 * The view of the management panel to open alone, with its properties (sent as JSON).
 */
public class ExecutionOnDashboard {

	private String view;
	private Props props;

	public void setView(String view) {
		this.view = view;
	}

	public void setProps(Props props) {
		this.props = props;
	}
}
