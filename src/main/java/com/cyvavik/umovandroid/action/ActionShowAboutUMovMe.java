package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivityTour;

/**
 * The help button of the login screen: the tour when the build shows it (showTour), else a text
 * that tells what the app is for.
 */
public class ActionShowAboutUMovMe extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Login login;
	private final boolean showTour;

	public ActionShowAboutUMovMe(Activity activity, Login login, boolean showTour) {
		super(activity);
		this.login = login;
		this.showTour = showTour;
	}

	@Override
	public void doAction() {
		if (showTour)
			getResult().setIntent(new Intent(getActivity(), ActivityTour.class).putExtra(ActivityTour.ID_EXTRA_LOGIN, login)
					.putExtra(ActivityTour.TOUR_COMING_FROM_INSIDE_APPLICATION, true));
		else
			getResult().setMessage(getActivity().getString(R.string.app_name), getActivity().getString(R.string.about_app_message));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
