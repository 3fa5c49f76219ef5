/*
 * Runs a step-by-step image tour. Each step shows a drawable, named from the APK name and the step
 * number, as the background, scaled to the display size. The tour ends through ActionFinishTour
 * when no drawable exists for the current step, or when the user skips or finishes.
 * onCreateBusiness marks the tour done, starts at step 1 and wires the toolbar back image.
 * nextClick and backClick move lastestTourStep and re-run configureComponents. The second menu
 * item's icon and listener depend on whether the next step's drawable exists, and both
 * configureComponents and onPrepareOptionsMenu apply that rule.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionFinishTour;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityTour extends TTActionBarActivity {

	public static final String ID_EXTRA_LOGIN = "com.cyvavik.umovandroid.model.Login";
	public static final String TOUR_COMING_FROM_INSIDE_APPLICATION = "COMING_FROM_INSIDE_APPLICATION";

	private  RelativeLayout tourBackground;

	private Display display ;
	private Integer lastestTourStep;
	private String apkName;
	private MultimediaLinksService multimediaLinksService;
	private MenuItem firstItem;
	private MenuItem secondItem;
	private ActionFinishTour actionFinishTour;
	private ImageView backButton;
	
	/**
	 * Login passed to the finish tour action.
	 */
	private Login login;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_tour);

		// A missing extra reads as false; the flag and the Login go to ActionFinishTour.
		boolean isTourComingFromInfo = getIntent().getBooleanExtra(ActivityTour.TOUR_COMING_FROM_INSIDE_APPLICATION, false);
		
		login = (Login) getIntent().getSerializableExtra(ActivityTour.ID_EXTRA_LOGIN);
		
		actionFinishTour = new ActionFinishTour(this, isTourComingFromInfo, login);
		
		setBackAction(actionFinishTour, false);
		
		// The done flag is set when the tour opens, not when the last step is reached.
		new AppRuntime(this).setTourDone(true);

		multimediaLinksService = new MultimediaLinksService(this);
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		lastestTourStep = 1;
		// The APK name feeds getImageIdentifier; for example, "Field" at step 2 gives the drawable
		// name "tour_field_2".
		apkName = new SettingsPropertiesService(this).getSettingsProperties().getApkName();

		tourBackground = findViewById(R.id.activity_tour_background);

		configureBackButton();
		
		configureComponents();
	}

	private void configureBackButton() {
		// The action bar must have a custom view holding the back image; 10 px of right padding is
		// added to it.
		View toolBar = getSupportActionBar().getCustomView();
		toolBar.setPadding(0, 0, 10, 0);
		backButton = (ImageView) toolBar.findViewById(R.id.toolbar_back_image_submit);
		backButton.setOnClickListener(getBackClickListener());
	}

	/**
	 * Function responsible for configuring the components .
	 */
	private void configureComponents() {
		int resourceId = getImageIdentifier(lastestTourStep);
		// getIdentifier returns 0 when no drawable has that name, so a step without an image
		// finishes the tour instead of showing it.
		if (resourceId != 0) {
			tourBackground.setBackground(multimediaLinksService.getBitmapDrawable(
					getResources(), resourceId, display.getWidth(), display
					.getHeight()));

			// secondItem stays null until onPrepareOptionsMenu runs. On the last step the item
			// becomes a check that finishes the tour instead of advancing.
			if (hasNext()) {
				if (secondItem != null) {
					secondItem.setIcon(R.drawable.icon_pagination_arrow_right_primary_g);
					secondItem.setOnMenuItemClickListener(getNextClickListener());
				}
			} else {
				if (secondItem != null) {
					secondItem.setIcon(R.drawable.icon_check_primary);
					secondItem.setOnMenuItemClickListener(getFinalizeClickListener());
				}

			}

		} else {
			executeFinishTour();
		}
	}

	/**
	 * Function responsible for checking if there is an image for the next step.
	 * @return
	 */
	private boolean hasNext() {
		// For example, with drawables for steps 1 to 3, hasNext is true at steps 1 and 2 and false
		// at step 3, where the check icon appears.
		return (getImageIdentifier(lastestTourStep + 1)) != 0;
	}

	/**
	 * Retrieves the identifier of the image that will be shown based on the passed value.
	 * @param tourStep
	 * @return
	 */
	private int getImageIdentifier(Integer tourStep) {
		String drawableName = "tour_" + apkName.toLowerCase() + "_" + tourStep.toString();

		return getResources().getIdentifier(drawableName, "drawable", getPackageName());
	}

	private void executeFinishTour() {
		actionFinishTour.execute();
	}

	private View.OnClickListener getBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backClick();
			}
		};
	}

	private MenuItem.OnMenuItemClickListener getNextClickListener() {
		return new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				nextClick();
				return true;
			}
		};
	}

	/**
	 * Skip finishes the tour from any step.
	 */
	private MenuItem.OnMenuItemClickListener getSkipClickListener() {
		return new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				executeFinishTour();
				return true;
			}

		};
	}

	private MenuItem.OnMenuItemClickListener getFinalizeClickListener() {
		return new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				executeFinishTour();
				return true;
			}
		};
	}

	private void nextClick() {
		lastestTourStep += 1;

		// The back image is shown only past step 1.
		if (lastestTourStep > 1) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.INVISIBLE);
		}

		configureComponents();

	}

	private void backClick() {
		lastestTourStep -= 1;

		// Returning to step 1 hides the back image.
		if (lastestTourStep > 1) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.INVISIBLE);
		}

		configureComponents();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(
				R.menu.activity_tour_configuration_button,
				menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on the menu resource order: index 0 is skip and index 1 is next/finish.
		firstItem = menu.getItem(0);
		firstItem.setTitle(customThemeService.getTextWithThemePrimaryColor(getResources().getString(R.string.action_skip)));
		firstItem.setOnMenuItemClickListener(getSkipClickListener());
		secondItem = menu.getItem(1);
		// The last step shows the check that finishes the tour, as configureComponents sets it.
		secondItem.setIcon(hasNext() ? R.drawable.icon_pagination_arrow_right_primary_g : R.drawable.icon_check_primary);
		secondItem.setOnMenuItemClickListener(hasNext() ? getNextClickListener() : getFinalizeClickListener());
		return true;
	}

}
