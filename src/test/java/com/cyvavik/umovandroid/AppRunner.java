package com.cyvavik.umovandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Parcelable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.umovandroid.view.ProcessingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as a device would, for a person to try it (not one of the tests): starts the
 * manifest's launcher activity, follows the activities that open, and for each step given in
 * -Dsteps ("type:idName=text", "click:idName", "click:idName#n" for the n-th shown view of that id, e.g. a
 * list's row, "back") acts on the screen on top. Steps that do a host's part: "navigate:url" hands the
 * web view on top a navigation, as its page would; "nfc:mimeType=text" holds a tag with that NDEF
 * record to the device; "sms:idName" types the code of the last SMS or e-mail the server stand-in
 * sent, as the user reads it; "position:lat,lng" sets the device's position ("position:lat,lng,mock":
 * a fix from a mock location app);
 * "result:file" answers the last intent handed to another app with the file, as that app would.
 * "wait:seconds" lets time pass for the app's timers. It starts and stops the app's services as the
 * system would. After each step it prints the notifications showing, the visible texts of that
 * screen, the toast shown, the address each web view loaded and the script it was handed, the intents the app hands to other apps, and writes a PNG of the screen
 * to -Dpng (default target/screen.png). Start the server stand-in first (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = HostGeocoder.class)
public class AppRunner {

	private final Deque<Activity> activities = new ArrayDeque<Activity>();
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();
	private final ServiceHost services = new ServiceHost();
	// The last intent handed to another app, and the screen that handed it
	private Intent handedToAnotherApp;
	private Activity handedFrom;
	// The toasts shown so far: each step prints the one it made show
	private int toastsShown;
	// The intents handed to other apps during the step, printed after its header
	private final List<String> handedIntents = new ArrayList<String>();

	@Test
	public void run() throws Exception {
		Activity context = Robolectric.buildActivity(Activity.class).get();
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// The user allows the permissions the app asks for (its position, ...)
		String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(context.getApplication()).grantPermissions(permissions);
		// The device's player plays any audio file, for a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		open(new Intent(launcher).setClassName(context, info.activityInfo.name));
		show("start");
		String steps = System.getProperty("steps", "").trim();
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+(?=(type|click|back|navigate|position|wait|result|nfc|sms)\\b)")) {
			act(step.trim());
			show(step.trim());
		}
	}

	private void open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The screen in front is visible and has the window's focus, as the device's window manager makes it
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
		controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		controllers.put(controller.get(), controller);
		activities.push(controller.get());
	}

	/**
	 * A tag with one NDEF record held to the device, dispatched as Android does: to the screen in
	 * front through the pending intent of its foreground dispatch, else to the activity whose intent
	 * filter takes it (NDEF_DISCOVERED of its MIME type, then TAG_DISCOVERED).
	 */
	private void nfc(String target) throws Exception {
		String mimeType = target.substring(0, target.indexOf('='));
		NdefMessage message = new NdefMessage(NdefRecord.createMime(mimeType, target.substring(target.indexOf('=') + 1).getBytes(StandardCharsets.UTF_8)));
		Bundle ndef = new Bundle();
		ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
		ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
		ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		Tag tag = Tag.createMockTag(new byte[] {4, 18, 52, 86}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
		Intent fillIn = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(mimeType).putExtra(NfcAdapter.EXTRA_TAG, tag)
				.putExtra(NfcAdapter.EXTRA_ID, tag.getId()).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {message});
		Activity top = activities.peek();
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(top);
		if (adapter != null && shadowOf(adapter).getEnabledActivity() == top) {
			shadowOf(adapter).getIntent().send(top, Activity.RESULT_OK, fillIn);
			controllers.get(top).newIntent(shadowOf(top).getNextStartedActivity());
			return;
		}
		for (Intent intent : new Intent[] {fillIn, new Intent(fillIn).setAction(NfcAdapter.ACTION_TAG_DISCOVERED).setType(null)}) {
			List<ResolveInfo> found = top.getPackageManager().queryIntentActivities(intent, 0);
			if (!found.isEmpty()) {
				// The screen in front pauses while the reader shows, and resumes once it is gone
				controllers.get(top).pause();
				open(intent.setClassName(top, found.get(0).activityInfo.name));
				settle();
				if (activities.peek() == top)
					controllers.get(top).resume();
				return;
			}
		}
	}

	/** The code of the last SMS or e-mail the server stand-in sent, as the user reads it on the phone. */
	private String lastCodeSent() throws Exception {
		try (java.io.InputStream in = new java.net.URL(new com.cyvavik.umovandroid.service.SettingsPropertiesService(activities.peek())
				.getSettingsProperties().getServerUrl() + "/data").openStream()) {
			com.google.gson.JsonArray outbox = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonArray("outbox");
			return outbox.get(outbox.size() - 1).getAsJsonObject().get("code").getAsString();
		}
	}

	/**
	 * The dialog on top: the newest one showing, else an older one of the screen on top still
	 * showing (a list picked from a dialog closes back to it); null for none.
	 */
	private Dialog shownDialog() {
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest != null && latest.isShowing())
			return latest;
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context context = shown.get(i).getContext();
			while (!(context instanceof Activity) && context instanceof ContextWrapper)
				context = ((ContextWrapper) context).getBaseContext();
			if (shown.get(i).isShowing() && context == activities.peek())
				return shown.get(i);
		}
		return null;
	}

	private void act(String step) throws Exception {
		if (step.startsWith("nfc:")) {
			nfc(step.substring(4));
			return;
		}
		Dialog dialog = shownDialog();
		View root = dialog != null ? dialog.getWindow().getDecorView() : activities.peek().getWindow().getDecorView();
		if (step.startsWith("wait:")) {
			// The app's timers run on their own: time passes, the screen and the services answer
			for (long end = System.currentTimeMillis() + Long.parseLong(step.substring(5)) * 1000; System.currentTimeMillis() < end; Thread.sleep(100))
				settle();
			return;
		}
		if (step.startsWith("result:")) {
			// The other app the last intent went to answers it with the file, as that app would:
			// into the place the intent names (a camera's output), else as the result's data
			File file = new File(step.substring(step.indexOf(':') + 1)).getAbsoluteFile();
			Intent data = new Intent();
			Uri output = handedToAnotherApp.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (output != null) {
				try (OutputStream out = handedFrom.getContentResolver().openOutputStream(output)) {
					out.write(java.nio.file.Files.readAllBytes(file.toPath()));
				}
			} else {
				data.setData(Uri.fromFile(file));
			}
			shadowOf(handedFrom).receiveResult(handedToAnotherApp, Activity.RESULT_OK, data);
			return;
		}
		if (step.startsWith("position:")) {
			String[] latLng = step.substring(step.indexOf(':') + 1).split(",");
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(Double.parseDouble(latLng[0]));
			location.setLongitude(Double.parseDouble(latLng[1]));
			location.setAccuracy(5);
			location.setTime(System.currentTimeMillis());
			location.setMock(latLng.length > 2 && latLng[2].equals("mock")); // a fix from a mock location app
			shadowOf((LocationManager) activities.peek().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
			return;
		}
		if (step.startsWith("navigate:")) {
			final Uri url = Uri.parse(step.substring(step.indexOf(':') + 1));
			List<View> webViews = new ArrayList<View>();
			findShown(root, WebView.class, webViews);
			WebView webView = (WebView) webViews.get(0);
			WebResourceRequest request = new WebResourceRequest() {
				public Uri getUrl() { return url; }
				public boolean isForMainFrame() { return true; }
				public boolean isRedirect() { return false; }
				public boolean hasGesture() { return true; }
				public String getMethod() { return "GET"; }
				public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
			};
			if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request))
				webView.loadUrl(url.toString());
			return;
		}
		if (step.equals("back")) {
			if (dialog != null && dialog.isShowing())
				dialog.onBackPressed();
			else {
				// The back key, as the device delivers it: an activity may take it in onKeyDown
				activities.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activities.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			return;
		}
		String target = step.substring(step.indexOf(':') + 1);
		String idName = target.contains("=") ? target.substring(0, target.indexOf('=')) : target;
		int index = 1;
		if (idName.contains("#")) {
			index = Integer.parseInt(idName.substring(idName.indexOf('#') + 1));
			idName = idName.substring(0, idName.indexOf('#'));
		}
		int id = activities.peek().getResources().getIdentifier(idName, "id", activities.peek().getPackageName());
		if (id == 0)
			id = activities.peek().getResources().getIdentifier(idName, "id", "android");
		List<View> found = new ArrayList<View>();
		findShown(root, id, found);
		for (View popup : popups())
			findShown(popup, id, found);
		if (found.isEmpty() && step.startsWith("click:") && shadowOf(activities.peek()).clickMenuItem(id))
			return; // an item of the menu's overflow
		if (found.size() < index)
			throw new IllegalArgumentException("No view " + idName + "#" + index + " on the screen");
		View view = found.get(index - 1);
		if (step.startsWith("type:")) {
			view.requestFocus(); // the user taps the box first
			((EditText) view).setText(target.substring(target.indexOf('=') + 1));
		}
		else if (step.startsWith("sms:"))
			((EditText) view).setText(lastCodeSent());
		else {
			// A tap goes to the view if it takes clicks itself (a check box does), else to the
			// nearest view around it that has its own click listener, else to the list's row
			View tapped = view;
			while (!tapped.isClickable() && !tapped.hasOnClickListeners() && tapped.getParent() instanceof View && !(tapped.getParent() instanceof AdapterView))
				tapped = (View) tapped.getParent();
			if (tapped.getParent() instanceof AdapterView && !tapped.isClickable() && !tapped.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) tapped.getParent();
				list.performItemClick(tapped, list.getPositionForView(tapped), 0);
			} else
				(tapped.isClickable() || tapped.hasOnClickListeners() ? tapped : view).performClick();
		}
	}

	/** The pop-up windows showing over the screen, e.g. a box's drop-down list of suggestions. */
	private List<View> popups() {
		List<View> popups = new ArrayList<View>();
		for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews())
			if (window.isShown() && window.getLayoutParams() instanceof WindowManager.LayoutParams
					&& ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
				popups.add(window);
		return popups;
	}

	/** The shown views with the id, in screen order: "#n" in a step picks the n-th (a list's rows). */
	private void findShown(View view, int id, List<View> found) {
		findShown(view, id, null, found);
	}

	private void findShown(View view, Class<?> type, List<View> found) {
		findShown(view, View.NO_ID, type, found);
	}

	private void findShown(View view, int id, Class<?> type, List<View> found) {
		if (!view.isShown())
			return;
		if (type == null ? view.getId() == id : type.isInstance(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findShown(((ViewGroup) view).getChildAt(i), id, type, found);
	}

	/** Lets the app's threads and the main looper run until the screen has been quiet for a while. */
	private void settle() throws Exception {
		int quiet = 0;
		for (int i = 0; i < 600 && quiet < 20; i++) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			// The app works in the background while its processing dialog shows
			Dialog shown = ShadowDialog.getLatestDialog();
			busy |= shown instanceof ProcessingDialog && shown.isShowing();
			busy |= services.run();
			Intent started = shadowOf(activities.peek()).getNextStartedActivity();
			while (!activities.isEmpty() && activities.peek().isFinishing() && started == null)
				deliverResult(activities.pop());
			if (started != null) {
				ResolveInfo own = activities.peek().getPackageManager().resolveActivity(started, 0);
				if (started.getComponent() == null && own != null && own.activityInfo.packageName.equals(activities.peek().getPackageName()))
					started.setClassName(activities.peek(), own.activityInfo.name);
				if (started.getComponent() != null && started.getComponent().getPackageName().equals(activities.peek().getPackageName()))
					open(started);
				else {
					handedIntents.add("-> intent to another app: " + describe(started));
					handedToAnotherApp = started;
					handedFrom = activities.peek();
				}
				busy = true;
			}
			if (activities.isEmpty())
				return;
			quiet = busy || actionRunning() ? 0 : quiet + 1;
			Thread.sleep(25);
		}
	}

	/** An action of the app is still at work on a thread of its own (e.g. waiting for the server). */
	private boolean actionRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.cyvavik.umovandroid.action.SafetyAsyncExecution"))
					return true;
		return false;
	}

	private void show(String step) throws Exception {
		settle();
		System.out.println("== after " + step + ": " + (activities.isEmpty() ? "app closed" : activities.peek().getClass().getSimpleName()));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification notification : notifications.getActiveNotifications())
			System.out.println("  notification " + notification.getId() + ": " + notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
		for (String handed : handedIntents)
			System.out.println(handed);
		handedIntents.clear();
		if (activities.isEmpty())
			return;
		View screen = activities.peek().getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		for (View popup : popups()) {
			System.out.println("-- pop-up:");
			printTexts(popup);
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = shownDialog();
		if (dialog != null) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("-- dialog:");
			printTexts(dialogView);
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A screen started for a result hands it to the one below as it finishes, as Android does. */
	private void deliverResult(Activity finished) {
		if (activities.isEmpty())
			return;
		try {
			shadowOf(activities.peek()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (RuntimeException notStartedForResult) {
			// started without asking for a result
		}
	}

	/** An intent as another app would get it: action, data, type and extras (a chooser's intent too). */
	private String describe(Intent intent) {
		String text = intent.toUri(Intent.URI_INTENT_SCHEME);
		Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return chosen == null ? text : text + " choosing " + describe(chosen);
	}

	private void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof WebView) {
			System.out.println("  web view loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
			if (shadowOf((WebView) view).getLastEvaluatedJavascript() != null)
				System.out.println("  web view script: " + shadowOf((WebView) view).getLastEvaluatedJavascript());
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = textView.getText().toString();
			if (text.isEmpty() && textView.getHint() != null)
				text = "(" + textView.getHint() + ")";
			if (!text.isEmpty())
				System.out.println("  " + idName(view) + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	private String idName(View view) {
		try {
			return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
		} catch (android.content.res.Resources.NotFoundException e) {
			return "";
		}
	}
}
