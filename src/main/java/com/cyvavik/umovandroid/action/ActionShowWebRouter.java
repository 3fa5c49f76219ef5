/*
 * Checks that location services are on, shows a location disclosure screen when one is required,
 * and otherwise loads the schedules that can be routed and opens a web router screen for them.
 * Depending on the routing settings, the schedules are filtered either with no coordinate or only
 * after the device position is captured through the geo-coordinate callbacks. The filtered
 * schedules are serialized to JSON and stored in a shared execution manager before the screen
 * starts with a URL that carries the authorization code, locale and schema. doAction fills the
 * schedule list and authorization code fields that the callbacks later read. Dialog and screen
 * work is posted to the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeoCoordinate;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.WebRouterService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.view.ActivityWebRouter;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.List;

public class ActionShowWebRouter extends LinkedAction implements GeoCoordinateCaptureCallback {

	/**
	 * Built on the UI thread in doAction, then shown by onCaptureProgress and dismissed by the
	 * error and load paths.
	 */
	private ProcessingDialog processingDialog;
	private final WebRouterService webRouterService;
	/**
	 * Copied into the result by doAction, so setFinishActivity only has an effect if it is called
	 * before the action runs.
	 */
	private boolean finishActivity = false;
	/**
	 * Loaded in doAction and filtered later by loadWebRouterData, possibly from a capture
	 * callback.
	 */
	private List<WebRouterSchedule> webRouterSchedules;
	private final GettingGeoCoordinate gettingGeocoordinate;
	/**
	 * Fetched in doAction and read by getWebRouterURL when the router screen is opened.
	 */
	private String authorizationCodeForWebRouterModule;
	private final SettingsPropertiesService settingsPropertiesService;
	private final SystemParameters systemParameters;
	private final MaterialDesignShowMessageService materialDesignShowMessageService;
	private final TaskService taskService;
	private final ActivityType activityType;
	private final MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService;

	/**
	 * Adds a downtime constraint and builds the services. System parameters are fetched once here,
	 * and every routing decision in this instance reads them.
	 */
	public ActionShowWebRouter(Activity currentActivity, ActivityType activityType) {
		super(currentActivity, true);
		addConstraint(new DowntimeConstraint(getActivity()));
		webRouterService = new WebRouterService(getActivity());
		gettingGeocoordinate = new GettingGeoCoordinate(getActivity(), this);
		settingsPropertiesService = new SettingsPropertiesService(getActivity());
		systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
		materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance();
		taskService = new TaskService(getActivity());
		this.activityType = activityType;
		this.marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
	}

	/**
	 * When location is disabled, the utility's message becomes the result message and false stops
	 * doAction before anything else runs.
	 */
	private boolean checkLocationServiceStatus(){
		GPSUtils gpsUtils = new GPSUtils(getActivity());
		GeneralStatusMessageAndData generalStatusMessageAndData = gpsUtils.isLocationEnabled();
		if (!generalStatusMessageAndData.isOk()){
			getResult().setMessage(generalStatusMessageAndData.getMessage());
			return false;
		}else{
			return true;
		}
	}

	@Override
	public void doAction() {
		if(checkLocationServiceStatus()) {
			if (mustShowLocationPermissionDisclosure()) {
				showLocationPermissionDisclosureScreen();
			} else {
				// Set before any early return, so the flag reaches the result even when no
				// schedules or no authorization code are found.
				getResult().setFinishActivity(finishActivity);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processingDialog = new ProcessingDialog(getActivity());
					}
				});
				// Loaded off the UI thread while the dialog is still being created on it. An empty
				// list ends the action with a message.
				webRouterSchedules = taskService.getWebRouterSchedules(systemParameters, activityType);
				if (verifyIfWebRouterSchedulesIsEmpty()) return;

				authorizationCodeForWebRouterModule = webRouterService.getAuthorizationCodeForWebRouterModule();
				// TextUtils.isEmpty treats null and "" alike, and either one asks the user to wait
				// for a sync instead of routing.
				if (TextUtils.isEmpty(authorizationCodeForWebRouterModule)) {
					getResult().setMessage(getActivity().getResources().getString(R.string.authCodeWaitSync));
				}else if(hasOnlyManualRouting() && !systemParameters.isShouldDoRoutingWithRadius()){
					loadWebRouterData("");
				} else {
					// Every other case needs a capture first, and the flow continues in the
					// capture callbacks.
					getGeoCoordinateByAgent();
				}
			}
		}
	}

	private boolean verifyIfWebRouterSchedulesIsEmpty() {
		if (webRouterSchedules.isEmpty()) {
			getResult().setMessage(getActivity().getResources().getString(R.string.message_no_task_for_route));
			return true;
		}
		return false;
	}

	/**
	 * For example, manual true with Google false gives true, while manual true with Google true
	 * gives false.
	 */
	private boolean hasOnlyManualRouting() {
		boolean allowsManualRouting = systemParameters.isAllowsManualRouting();
		boolean allowsGoogleRouting = systemParameters.isAllowsGoogleRouting();
		return allowsManualRouting && !allowsGoogleRouting;
	}

	private boolean mustShowLocationPermissionDisclosure() {
		return marshmallowOrHigherVersionDangerousPermissionsService.mustShowLocationPermissionDisclosureOnExecuteWebRouter();
	}

	/**
	 * Instead of routing, the disclosure screen is returned as the result intent, and routing does
	 * not continue in this run.
	 */
	private void showLocationPermissionDisclosureScreen() {
		Intent intentLocationOrAudioRecordingDisclosure = new Intent(getActivity(),
				ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
		intentLocationOrAudioRecordingDisclosure.putExtra("mode", 3);
		getResult().setIntent(intentLocationOrAudioRecordingDisclosure);
	}

	/**
	 * With radius routing the message also names the radius, so a radius of 5 ends the text with
	 * blank lines, then "5 KM".
	 */
	private String getMessageWhenNotHasTaskBeRoute() {
		StringBuilder message = new StringBuilder(getActivity().getResources().getString(R.string.message_no_task_for_route));
		if (systemParameters.isShouldDoRoutingWithRadius()) {
			message.append("\n\n");
			message.append(getActivity().getResources().getString(R.string.whenSettlorRoutingByRadiusAndNoTasssBeOnRadius));
			message.append("\n\n");
			message.append(systemParameters.getRadiusKmForRouting());
			message.append(" KM");
		}

		return message.toString();
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void onDeniedPermission(String permission) {
		// A denied permission shows a plain message with no retry option.
		showGeoCoordinateCaptureErrorMessage(permission, false);
	}

	@Override
	public void onCaptureProgress() {
		processingDialog.setMode(ProcessingDialog.NO_MODE,getActivity().getResources().getString(R.string.obtainingGeoCoordinateMessage));
		processingDialog.show();
	}

	@Override
	public void onCaptureSuccess(Location location) {
		// A location at latitude -30.5 and longitude -51.2 becomes "-30.5,-51.2".
		String coordinateAsString = location.getLatitude() + "," + location.getLongitude();
		loadWebRouterData(coordinateAsString);
	}

	@Override
	public void onCaptureError() {
		// Radius routing cannot work without a position, so a failed capture asks the user to
		// retry. Otherwise routing goes ahead without a coordinate.
		if (systemParameters.isShouldDoRoutingWithRadius()) {
			useCorrectLocationMessage();
		} else {
			loadWebRouterData("");
		}
	}

	@Override
	public void onCaptureOutOfPrecision(Location location) {
		// This uses the same rule as a capture error: an imprecise fix is only rejected when
		// radius routing needs the position.
		if (systemParameters.isShouldDoRoutingWithRadius()) {
			useCorrectLocationMessage();
		} else {
			loadWebRouterData("");
		}
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		// A mock location is rejected whether or not radius routing is on.
		useCorrectLocationMessage();
	}

	@Override
	public void flowOnCaptureFail(final String message) {
		showGeoCoordinateCaptureErrorMessage(message, true);
	}

	/**
	 * Dismisses the progress dialog first. With nonDeniedPermission the user gets yes/back, where
	 * yes runs a new action for the same activity type and back does nothing. Otherwise a plain
	 * message is shown.
	 */
	private void showGeoCoordinateCaptureErrorMessage(String message, boolean nonDeniedPermission) {
		String messageGeneralValue = LanguageService.getValue(getActivity(), "general.message");
		processingDialog.dismiss();
		if (nonDeniedPermission) {
			String generalYesValue = LanguageService.getValue(getActivity(), "general.yes");
			String generalBackValue = LanguageService.getValue(getActivity(), "general.back");
			materialDesignShowMessageService.showConfirmationMessage(
					getActivity(),
					messageGeneralValue,
					message,
					generalYesValue,
					generalBackValue,
					new Runnable() {
						@Override
						public void run() {
							// A fresh instance repeats the whole flow from the location check. Its
							// finishActivity is left at the default false.
							ActionShowWebRouter showWebRouterAction = new ActionShowWebRouter(getActivity(), activityType);
							showWebRouterAction.execute();
						}
					},
					null
			);
		} else {
			materialDesignShowMessageService.showSimpleMessage(
					getActivity(),
					messageGeneralValue,
					message,
					null,
					false,
					null,
					null
			);
		}
	}

	private void useCorrectLocationMessage(){
		showGeoCoordinateCaptureErrorMessage(getActivity().getString(R.string.message_you_can_not_use_fake_or_imprecise_location), true);
	}

	/**
	 * Before filtering, routing marks are cleared when radius or current-date routing is on. An
	 * empty filtered list dismisses the dialog and shows a message. Otherwise the schedules are
	 * serialized and the router screen starts.
	 */
	private void loadWebRouterData(String currentGeoCoordinate) {
		if (systemParameters.isShouldDoRoutingWithRadius() || systemParameters.isRoutingFormTypeIsUntilCurrentDate()) {
			taskService.unmarkTaskWereRoutingByRadiusOrCurrentDate();
		}
		List<WebRouterSchedule> webRouterSchedulesData = webRouterService.filterList(currentGeoCoordinate, webRouterSchedules);
		if (webRouterSchedulesData.isEmpty()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					processingDialog.dismiss();
					materialDesignShowMessageService.showSimpleMessage(getActivity(), "", getMessageWhenNotHasTaskBeRoute(), null, false, null);
				}
			});
			return;
		}
		// Serialization runs off the UI thread, and only the resulting string is captured by the
		// runnable.
		final String webRouterDataAsJsonString = webRouterService.serializeWebRouterDataToJson(webRouterSchedulesData, currentGeoCoordinate);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				processingDialog.dismiss();
				Intent intent = new Intent(getActivity(), ActivityWebRouter.class);
				intent.putExtra("webRouterUrl", getWebRouterURL());
				// The activity type extra is added only when one was supplied.
				if(activityType!= null) {
					intent.putExtra("currentActivityType", activityType);
				}
				// The JSON travels through the shared manager rather than the intent. It is stored
				// before startActivity so the new screen can find it.
				TaskExecutionManager.getInstance().setWebRouterData(webRouterDataAsJsonString);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * The capture must start on the UI thread. Its outcome arrives through the callback methods of
	 * this class.
	 */
	private void getGeoCoordinateByAgent() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gettingGeocoordinate.getGeoCoordinate();
			}
		});
	}

	/**
	 * Appends "/?authorization=", "&language=" and "&schema=" to the configured base URL. The
	 * schema is the compilation name in lower case.
	 */
	private String getWebRouterURL() {
		StringBuilder webRouterEndPointURL = new StringBuilder(systemParameters.getWebRouterUrl())
				.append("/?authorization=" + authorizationCodeForWebRouterModule)
				.append("&language=" + UMovMeLocale.getInstance().getDefault().toString())
				.append("&schema=" + settingsPropertiesService.getSettingsProperties().getCompilation().toLowerCase());
		return webRouterEndPointURL.toString();
	}

	public void setFinishActivity(boolean finishActivity) {
		this.finishActivity = finishActivity;
	}
}
