/*
 * A modal, non-cancelable progress dialog whose label and back-key behaviour follow a numeric
 * mode. Callers pick a mode with setMode, which builds the label text and usually sets or clears
 * the cancel action, then may call showProgress and hideProgress to drive a counter and a weighted
 * bar. UI changes are posted through activity.runOnUiThread, so these methods can be called from
 * worker threads. The back key runs either the geoposition requester's cancel or the current
 * cancel action, and every key event is consumed.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelSync;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

public class ProcessingDialog extends AlertDialog {

	/**
	 * Needed for resources, strings and runOnUiThread; only the Activity constructor sets it.
	 */
	private Activity activity;
	private TextView labelView;
	private View progressContainer;
	private View progressBarView;
	private TextView progressCurrent;
	private TextView progressTotal;
	private LinkedAction cancelAction;
	private GeoPositionRequester geoPositionRequester;
	
	public static final byte NO_MODE = 0;
	public static final byte MODE_SENDING_DATA = 2;
	public static final byte MODE_EXTRACTING_DATA = 3;
	
	public static final byte MODE_PROCESSING = 5;
	public static final byte MODE_GPS_CAPTURE_RETRY = 7;
	public static final byte MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL = 8;
	
	public static final byte MODE_DOWNLOADING_IMAGE = 9;
	public static final byte MODE_SENDING_MEDIAS = 10;
	public static final byte MODE_GPS_TEST = 11;
	public static final byte MODE_URL_GPS_TEST = 12;
	public static final byte MODE_DOWNLOADING_APK = 13;
	public static final byte MODE_LOADING_AND_COMPRESSING_VIDEO = 14;
	public static final byte MODE_GPS_CAPTURE_IN_PROGRESS = 15;
	public static final byte MODE_DOWNLOADING_MEDIAS_AFTER_SYNC = 16;
	
	/**
	 * Starts at 0, which equals NO_MODE, so withoutMode stays true until setMode is called.
	 */
	private byte mode;
	
	/**
	 * Leaves activity and the view fields unset, so the methods that use them need a subclass to
	 * provide them.
	 */
	protected ProcessingDialog(Context context) {
		super(context);
	}

	public ProcessingDialog(Activity activity){
		super(activity);
		this.activity = activity;
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The inflated layout must contain the label, progress container, bar and both counter
		// views, because setView looks them all up.
		View view = inflater.inflate(R.layout.processing, null);
		this.setView(view);
		
		// Set after setView so the plain back-key cancel never dismisses the dialog; dismissal is
		// left to onKeyDown's actions and the callers.
		this.setCancelable(false);
	}
	
	public void setMode(byte mode){		
		setMode(mode, null);
	}
	
	@Override
	public void setView(View view){
		super.setView(view);

		labelView = (TextView) view.findViewById(R.id.label);
		
		progressContainer = view.findViewById(R.id.progress_container);
		progressBarView = view.findViewById(R.id.progress);
		progressCurrent = (TextView) view.findViewById(R.id.progress_current);
		progressTotal = (TextView) view.findViewById(R.id.progress_total);
		
		// Tints the bar with the theme's primary color, which is why activity must be assigned
		// before this override runs.
		progressBarView.setBackgroundColor(
	    	    new CustomThemeService(activity).getComponentsPrimaryColorInARGB());
		
	}
	
	public void setMode(byte mode, String processName){
		setMode(mode, processName, true);
	}
	
	/**
	 * The label is built on the calling thread and only set on the UI thread, so the builder is
	 * final for the Runnable to capture.
	 */
	public void setMode(byte mode, final String processName, boolean resetProgress){
		this.mode = mode;
		
		final StringBuilder customProcessName = new StringBuilder();
		
		// Most modes replace cancelAction; GPS_TEST, URL_GPS_TEST, LOADING_AND_COMPRESSING_VIDEO,
		// GPS_CAPTURE_IN_PROGRESS and unknown modes leave whatever was there before.
		switch(mode){
		case MODE_PROCESSING:			
			customProcessName.append(activity.getResources().getString(R.string.processing));
			this.cancelAction = null;
			break;
		case MODE_EXTRACTING_DATA:
			customProcessName.append(activity.getString(R.string.app_processing_extraindo_dados));
			this.cancelAction = null;
			break;
		case MODE_SENDING_DATA:
			customProcessName.append(activity.getString(R.string.sending_data));
			// Sending data and downloading the APK are the only modes that install a back-key
			// cancel themselves.
			this.cancelAction = new ActionCancelSync(activity);
			break;
		case MODE_GPS_CAPTURE_RETRY:
		case MODE_GPS_CAPTURE_RETRY_WITHOUT_CANCEL:
			customProcessName.append(LanguageService.getValue(activity, "geoCoordinate.waitCapture"));
			this.cancelAction = null;
			break;
		case MODE_DOWNLOADING_IMAGE:
			customProcessName.append(LanguageService.getValue(activity, "message.downloadingImage"));
			this.cancelAction = null;
			break;
		case MODE_SENDING_MEDIAS:
			customProcessName.append(activity.getResources().getString(R.string.sendingMedias));
			this.cancelAction = null;
			break;
		case MODE_GPS_TEST:
			customProcessName.append(LanguageService.getValue(activity, "tests.capturecoordinates"));
			break;
		case MODE_URL_GPS_TEST:
			customProcessName.append(LanguageService.getValue(activity, "tests.sendingcoordinates"));
			break;
		case MODE_DOWNLOADING_APK:
			customProcessName.append(activity.getResources().getString(R.string.downloading));
			this.cancelAction = new ActionCancelSync(activity);
			break;
		case MODE_DOWNLOADING_MEDIAS_AFTER_SYNC:			
			customProcessName.append(activity.getString(R.string.app_downloading_medias));
			this.cancelAction = null;
			break;
		case MODE_LOADING_AND_COMPRESSING_VIDEO:
			customProcessName.append(activity.getString(R.string.waiting_loading_video));
			break;
		case MODE_GPS_CAPTURE_IN_PROGRESS:
			customProcessName.append(activity.getString(R.string.gps_message_geoposition_capture));
			break;
		default:
			break;
		}
		
		// Joins the mode text and the caller's name with one space, for example sending-data text
		// plus "Orders" gives "<sending text> Orders"; NO_MODE with a name gives just the name,
		// and with no name the label is cleared.
		if (!TextUtils.isEmpty(processName)) {
			if (customProcessName.length() > 0) {
				customProcessName.append(' ');
			}

			customProcessName.append(processName);
		}
		
		// Passing false keeps a visible counter across label changes, for example when one long
		// task moves between steps.
		if(resetProgress)
			hideProgress();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run () {
				labelView.setText(customProcessName.toString());				
			}
		});
	}
	
	public void hideProgress(){			
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * begin is only used to compute the range length; current and size are shown as given.
	 */
	public void showProgress(final int current, final int begin, final int size){
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					progressContainer.setVisibility(View.VISIBLE);					
					progressCurrent.setText(new Integer(current).toString());
					progressTotal.setText(new Integer(size).toString());
					
					// Progress is counted inclusively from begin to size. For example begin 1,
					// size 10, current 5 gives length 10 and 50%. When size equals begin - 1 the
					// division by zero is caught and the bar is hidden.
					int length = size - begin + 1;					
					updateProgressBarWithPercent(current * 100 / length);
				} catch (Exception e) {
					progressContainer.setVisibility(View.GONE);
				}
			}
			
		});
	}

	private void updateProgressBarWithPercent(int percent) {
		// The cast assumes the bar sits in a LinearLayout; its weight, set to the percent, decides
		// how much of that row it takes.
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBarView.getLayoutParams();
		params.weight = percent;
		progressBarView.setLayoutParams(params);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a GPS retry the requester is told to cancel instead of the cancel action; the
		// WITHOUT_CANCEL variant skips this branch and gets a null cancel action from setMode.
		if (keyCode == KeyEvent.KEYCODE_BACK && geoPositionRequester != null && mode == MODE_GPS_CAPTURE_RETRY) {
			geoPositionRequester.onCanceled();
			return true;
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelAction != null) {
			cancelAction.executeOnCurrentThread();
		}
		
		// Returning true for every key, including back with nothing to run, keeps the dialog open
		// and stops keys reaching the activity.
		return true;
    }
	
	/**
	 * Call after setMode, since most modes overwrite this field.
	 */
	public void setCancelAction(LinkedAction cancelAction) {
		this.cancelAction = cancelAction;
	}

	public void setGeoPositionRequester(GeoPositionRequester geoPositionRequester) {
		this.geoPositionRequester = geoPositionRequester;		
	}

	public boolean withoutMode() {
		return this.mode == NO_MODE;
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {	    
	    // Also consumes key-up events so the activity never sees releases from the keys eaten by
	    // onKeyDown.
	    return true;
    }
}
