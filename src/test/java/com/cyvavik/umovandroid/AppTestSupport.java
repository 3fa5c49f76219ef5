package com.cyvavik.umovandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the tests share: a screen to run actions on, the login at the server stand-in, waiting for
 * what the app does on its worker threads and the main looper, and the settings a build reads.
 */
public class AppTestSupport {

	private static Object ownAssets;

	/** A screen of the app with nothing on it, for actions to run on. */
	public static class TestActivity extends TTActivity {
		@Override
		public void onCreateBusiness(Bundle savedInstanceState) {
			setContentView(new FrameLayout(this));
		}
	}

	/** The agent logs in at the server stand-in; the app keeps its token, which is returned. */
	public static String logIn(Context context, String workspace, String user, String password) {
		String token = new AuthService(context).loginUmovme(workspace, user, password).getAccessToken();
		new AgentService(context).getCurrentAgent().setToken(token);
		return token;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	/** The message dialog showing the given text, once it shows. */
	public static AlertDialog waitForMessage(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog instanceof AlertDialog && dialog.isShowing()
						&& text.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The next activity that the given one starts. */
	public static Intent startedBy(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
			}
		});
		return started[0];
	}

	/** Assets holding other settings than the app's (and its texts), for a test activity to hand out. */
	public static AssetManager assetsWithSettings(String settingsJson) throws Exception {
		return withSettings(AssetManager.class.getConstructor().newInstance(), settingsJson);
	}

	/**
	 * The whole app reads these settings instead of its own, as a build made with them would, until
	 * buildWithOwnSettings().
	 */
	public static void buildWithSettings(String settingsJson) throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		if (ownAssets == null)
			ownAssets = AssetManager.class.getMethod("getApkAssets").invoke(assets);
		withSettings(assets, settingsJson);
	}

	public static void buildWithOwnSettings() throws Exception {
		if (ownAssets != null)
			AssetManager.class.getMethod("setApkAssets", ownAssets.getClass(), boolean.class).invoke(RuntimeEnvironment.getApplication().getAssets(), ownAssets, true);
		ownAssets = null;
	}

	private static AssetManager withSettings(AssetManager assets, String settingsJson) throws Exception {
		File apk = File.createTempFile("settings", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/settings_properties.json"));
			zip.write(settingsJson.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (File texts : new File("src/main/assets").listFiles((folder, name) -> name.endsWith(".properties"))) {
				zip.putNextEntry(new ZipEntry("assets/" + texts.getName()));
				zip.write(java.nio.file.Files.readAllBytes(texts.toPath()));
				zip.closeEntry();
			}
		}
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		return assets;
	}
}
