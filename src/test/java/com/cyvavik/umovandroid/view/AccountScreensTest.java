/*
 * Drives the account screens and the other login paths against a StubServer. These are an NFC tag
 * login, a reset code sent by the server, sign-up with a CPF login and password change. Ten taps
 * open a mode switch, and the test also covers saved settings and language, the tour, the fake GPS
 * warning and a web sign-in page that redirects with a code. Several tests replace static state:
 * the build's settings, the assets of LoginWithSettings, the app language and the JVM's default
 * locale. tearDown puts each back so later tests start clean. lastCodeSent and the sign-in checks
 * read the server's kept data from /data.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.assetsWithSettings;
import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityLoginForgotMyPassword;
import com.cyvavik.umovandroid.action.ActionSaveSettings;
import com.cyvavik.umovandroid.action.ActionShowAboutUMovMe;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import stubserver.StubServer;

/** The account screens and the other ways to log in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/** The login screen of a build whose settings are the test's. */
	public static class LoginWithSettings extends ActivityLogin {
		/**
		 * Static because Robolectric creates the activity itself. The test sets the assets before
		 * building it, and null falls back to the build's own assets.
		 */
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets != null ? assets : super.getAssets();
		}
	}

	private StubServer server;
	/**
	 * JUnit builds a new instance per test, so this holds the locale from before each test, and
	 * tearDown restores it.
	 */
	private final Locale deviceLocale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		new AgentService(RuntimeEnvironment.getApplication()).releaseAgent();
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// Undoes any settings a test set with buildWithSettings.
		com.cyvavik.umovandroid.AppTestSupport.buildWithOwnSettings();
		LoginWithSettings.assets = null;
		// Resets the app language to English, since one test saves Portuguese.
		UMovMeLocale.getInstance().setDefault(RuntimeEnvironment.getApplication(), LanguageOption.ENGLISH);
		Locale.setDefault(deviceLocale);
	}

	/**
	 * Returns the code of the last message in the server's outbox. If the outbox is empty, get(-1)
	 * throws.
	 */
	private static String lastCodeSent() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data").openStream()) {
			com.google.gson.JsonArray outbox = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonArray("outbox");
			return outbox.get(outbox.size() - 1).getAsJsonObject().get("code").getAsString();
		}
	}

	private ActivityController<LoginWithSettings> loginWithSettings(String loginSettings) throws Exception {
		// The settings point serverUrl at the running server and hide the powered-by label, and
		// the caller supplies the login settings.
		LoginWithSettings.assets = assetsWithSettings("{\"serverUrl\":\"http://127.0.0.1:" + StubServer.portFromSettings()
				+ "\",\"hidePoweredByUmov\":true,\"loginSettings\":" + loginSettings + "}");
		// Starting from ActivityStart gives the login screen the intent that the app itself would
		// start it with.
		Intent intent = startedBy(Robolectric.buildActivity(ActivityStart.class).setup().get());
		return Robolectric.buildActivity(LoginWithSettings.class, intent).setup();
	}

	/**
	 * Stores an agent with a dummy token and no password, so screens that need a current agent
	 * find one.
	 */
	private static void storeAgent(String workspace, String user) {
		Agent agent = new Agent();
		agent.setWorkspace(workspace);
		agent.setLogin(user);
		agent.setToken("t");
		new AgentService(RuntimeEnvironment.getApplication()).create(agent);
	}

	@Test
	public void aTagWithTheLoginDataLogsInThroughTheForegroundDispatchOfAFirstLogin() throws Exception {
		// Declares NFC on the device, so the login screen can get an adapter and enable foreground
		// dispatch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ActivityController<LoginWithSettings> login = loginWithSettings("{\"enableNFCOnLogin\":true}");
		// The tag holds one record with MIME type application/json, and its payload is the
		// workspace, user and password.
		NdefMessage tag = new NdefMessage(NdefRecord.createMime("application/json",
				"{\"workspace\":\"acme\",\"user\":\"maria\",\"password\":\"maria123\"}".getBytes(StandardCharsets.UTF_8)));

		// Android fills the tag into the pending intent of the screen's foreground dispatch.
		shadowOf(NfcAdapter.getDefaultAdapter(login.get())).getIntent().send(login.get(), 0,
				new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {tag}));
		// Sending the pending intent started an activity. Handing that intent to newIntent
		// delivers it to the login screen, as foreground dispatch does.
		login.newIntent(shadowOf(login.get()).getNextStartedActivity());

		// The login comes back through the login screen, which logs in with it at once.
		Intent again = startedBy(login.get());
		// The flag tells the next login screen to log in without user input.
		assertTrue(again.getBooleanExtra(ActivityLogin.ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY, false));
		ActivityLogin loggingIn = Robolectric.buildActivity(ActivityLogin.class, again).setup().get();
		assertEquals(ActivityTasks.class.getName(), startedBy(loggingIn).getComponent().getClassName());
	}

	@Test
	public void forgotPasswordSendsACodeByWhichTheResetScreenSetsANewPassword() throws Exception {
		// The stored login gives the action the workspace and user to ask a reset code for.
		Login stored = new Login();
		stored.setWorkspace("acme");
		stored.setUser("maria");
		TestActivity loginScreen = Robolectric.buildActivity(TestActivity.class,
				new Intent().putExtra(ActivityLogin.ID_EXTRA_LOGIN, stored)).setup().get();
		new ActionActivityLoginForgotMyPassword(loginScreen).execute();
		// The action starts the reset screen, and the server puts the code in its outbox.
		ActivityResetPasswordUsingSMS reset = Robolectric.buildActivity(ActivityResetPasswordUsingSMS.class, startedBy(loginScreen)).setup().get();

		((EditText) reset.findViewById(R.id.activity_reset_password_using_sms_code)).setText(lastCodeSent());
		((EditText) reset.findViewById(R.id.activity_reset_password_using_sms_password)).setText("new1");
		((EditText) reset.findViewById(R.id.activity_reset_password_using_sms_password_confirmation)).setText("new2");
		reset.findViewById(R.id.activity_reset_password_using_sms_ok).performClick();
		// The confirmation differs, so a message appears. Its button is pressed before retrying
		// with a matching confirmation.
		waitForMessage("The password and its confirmation differ.").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) reset.findViewById(R.id.activity_reset_password_using_sms_password_confirmation)).setText("new1");
		reset.findViewById(R.id.activity_reset_password_using_sms_ok).performClick();
		waitForMessage("Your password was changed.").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

		// The screen finishes after a successful change, and the new password then logs in.
		waitFor(reset::isFinishing);
		assertTrue(new AuthService(reset).loginUmovme("acme", "maria", "new1").isSuccess());
		// The code is taken once.
		assertFalse(new AuthService(reset).resetPassword("acme", "maria", lastCodeSent(), "new3").isSuccess());
	}

	@Test
	public void signUpRefusesAnInvalidCpfAndRegistersAnAgentWhoThenLogsIn() throws Exception {
		String server = "http://127.0.0.1:" + StubServer.portFromSettings();
		// Replaces the build's settings, and tearDown undoes this. showSignUp shows the sign-up
		// label, defaultWorkspace prefills the workspace, and apiUrl and apiToken point sign-up at
		// the server.
		com.cyvavik.umovandroid.AppTestSupport.buildWithSettings("{\"serverUrl\":\"" + server + "\",\"compilation\":\"fieldapp\",\"hidePoweredByUmov\":true,"
				+ "\"showSignUp\":true,\"defaultWorkspace\":\"acme\",\"apiUrl\":\"" + server + "/sign-up-api\",\"apiToken\":\"acme-sign-up\",\"loginSettings\":{}}");
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, startedBy(Robolectric.buildActivity(ActivityStart.class).setup().get())).setup().get();
		login.findViewById(R.id.activityLoginSignUpLabel).performClick();
		ActivitySignUp signUp = Robolectric.buildActivity(ActivitySignUp.class, startedBy(login)).setup().get();

		assertEquals("acme", ((EditText) signUp.findViewById(R.id.workspace)).getText().toString());
		((EditText) signUp.findViewById(R.id.username)).setText("Paula Dias");
		((EditText) signUp.findViewById(R.id.login)).setText("52998224726");
		((EditText) signUp.findViewById(R.id.password)).setText("paula1");
		((EditText) signUp.findViewById(R.id.passwordConfirmation)).setText("paula1");
		((EditText) signUp.findViewById(R.id.email)).setText("paula@acme.test");
		// The login field shows the eleven typed digits masked as ddd.ddd.ddd-dd.
		assertEquals("529.982.247-26", ((EditText) signUp.findViewById(R.id.login)).getText().toString());
		signUp.findViewById(R.id.sign_up_save).performClick();
		// The login is refused with the CPF and CNPJ error, and the message is dismissed before
		// retrying.
		waitForMessage(signUp.getString(R.string.field_value_is_incorrect_on_cnpj_and_cpf)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

		((EditText) signUp.findViewById(R.id.login)).setText("52998224725");
		signUp.findViewById(R.id.sign_up_save).performClick();
		waitForMessage("You are registered. Log in with your login and password.").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(signUp::isFinishing);
		// The new agent logs in with the bare digits, not the masked text.
		assertTrue(new AuthService(signUp).loginUmovme("acme", "52998224725", "paula1").isSuccess());
	}

	@Test
	public void changePasswordChangesItOnTheServerAndOnTheDeviceAndItsForcedModeLogsOffOnBack() throws Exception {
		storeAgent("acme", "maria");
		// With the forced flag false, the screen changes the password without logging off.
		ActivityChangePasswordNew change = Robolectric.buildActivity(ActivityChangePasswordNew.class,
				new Intent().putExtra(ActivityChangePasswordNew.EXTRA_FORCED_TO_LOGOFF_IF_CANCELED, false)).setup().get();
		((EditText) change.findViewById(R.id.currentPassword)).setText("maria123");
		((EditText) change.findViewById(R.id.newPassword)).setText("fresh");
		((EditText) change.findViewById(R.id.repeatNewPassword)).setText("fresh");
		change.findViewById(R.id.changePasswordOk).performClick();

		waitForMessage("Your password was changed.");
		assertTrue(new AuthService(change).loginUmovme("acme", "maria", "fresh").isSuccess());
		// The device's stored agent gets the new password too, not only the server.
		assertEquals("fresh", new AgentService(change).getCurrentAgent().getPassword());

		ActivityChangePasswordNew forced = Robolectric.buildActivity(ActivityChangePasswordNew.class,
				new Intent().putExtra(ActivityChangePasswordNew.EXTRA_FORCED_TO_LOGOFF_IF_CANCELED, true)).setup().get();
		// In forced mode, going back logs off and opens the login screen.
		forced.onBackPressed();
		assertEquals(ActivityLogin.class.getName(), startedBy(forced).getComponent().getClassName());
	}

	@Test
	public void tenTapsOnTheVersionAskThePasswordThatSwitchesTheBlueGreenMode() throws Exception {
		ActivityLogin login = loginWithSettings("{}").get();
		// The first round enters a wrong password and the second enters the one that switches the
		// mode. Each round needs its own ten taps to open the dialog.
		for (String password : new String[] {"wrong", "ADMIN_PASSWORD_PLACEHOLDER"}) {
			for (int i = 0; i < 10; i++)
				login.findViewById(R.id.activityLoginAboutApp).performClick();
			// The dialog opens asynchronously, so the test polls until it is showing.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialogWithEditText && ShadowDialog.getLatestDialog().isShowing());
			MessageDialogWithEditText dialog = (MessageDialogWithEditText) ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.edittext_confirm_card_number)).setText(password);
			dialog.findViewById(R.id.button_dialog_message_ok).performClick();
			if (password.equals("wrong")) {
				// A wrong password shows this toast and leaves the mode off.
				assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
				assertFalse(new AppRuntime(login).isBlueGreenModeOn());
			}
		}
		assertTrue(new AppRuntime(login).isBlueGreenModeOn());
		// Once the mode is on, the login screen shows its blue-green layout.
		assertTrue(login.findViewById(R.id.activityLoginBlueGreenLayout).isShown());
	}

	@Test
	public void savedSettingsAreReadBackAndTheLanguageChangesTheTexts() throws Exception {
		storeAgent("acme", "maria");
		// Inserts a system_parameters row directly with locale en_US, for the settings to start
		// from.
		com.cyvavik.umovandroid.db.DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.execSQL("INSERT INTO system_parameters (locale) VALUES ('en_US')");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		new AppRuntime(activity).setModeTaskSearchManuallyChanged(true);
		// Saves Portuguese with two more settings values, which the settings screen shows back as
		// options. The action finishes the activity.
		new ActionSaveSettings(activity, LanguageOption.PORTUGUESE, 1, 3).execute();
		waitFor(activity::isFinishing);

		ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		android.view.ViewGroup fields = settings.findViewById(R.id.activity_field_create_linear_layout);
		// The settings screen lists its fields in order: language, then the two other saved
		// values.
		assertEquals("Português", ((Button) fields.getChildAt(0).findViewById(R.id.button_list)).getText().toString());
		assertEquals("Qwerty", ((Button) fields.getChildAt(1).findViewById(R.id.button_list)).getText().toString());
		assertEquals("Termina com", ((Button) fields.getChildAt(2).findViewById(R.id.button_list)).getText().toString());
		// Texts come from the new language after the save.
		assertEquals("Sim", LanguageService.getValue(settings, "general.yes"));
		// After saving, the task list is started.
		assertEquals(ActivityTasks.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpOpensTheTourWhosePagesEndBackOnTheLogin() throws Exception {
		TestActivity loginScreen = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Opens the tour from a stand-alone login screen.
		new ActionShowAboutUMovMe(loginScreen, new Login(), true).execute();
		ActivityTour tour = Robolectric.buildActivity(ActivityTour.class, startedBy(loginScreen)).setup().get();

		assertTrue(tour.findViewById(R.id.activity_tour_background).getBackground() != null);
		// Three presses of next go past the last page, and the tour finishes.
		for (int page = 1; page <= 3; page++)
			tour.getWindow().getDecorView().findViewById(R.id.activity_tour_next).performClick();
		waitFor(tour::isFinishing);
		// Finishing the tour starts nothing, so the user is back on the login screen underneath.
		assertEquals(null, shadowOf(tour).getNextStartedActivity());
	}

	@Test
	public void theFakeGpsWarningLeadsToTheDeveloperSettings() throws Exception {
		// The extra's key tells the transparent activity to show the fake GPS warning.
		ActivityTransparentForGetActivityResultOrShowMessageDialog warning = Robolectric.buildActivity(ActivityTransparentForGetActivityResultOrShowMessageDialog.class,
				new Intent().putExtra(ActivityTransparentForGetActivityResultOrShowMessageDialog.USE_ACTIVITY_AT_THE_MOMENT,
						com.cyvavik.umovandroid.type.UseActivityTransparentAtTheMoment.FAKE_GPS_VALIDATION.getKey())).setup().get();

		waitForMessage(LanguageService.getValue(warning, "gps.message.fakeGps")).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

		// The warning's positive button opens the system developer settings and finishes the
		// activity.
		assertEquals("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS", startedBy(warning).getAction());
		assertTrue(warning.isFinishing());
	}

	@Test
	public void theExternalSignInPagesRedirectWithACodeLogsInAndItsCancelClosesThePage() throws Exception {
		// The sign-in URL's redirect_uri points at /oauth/done on the same server.
		String signIn = "http://127.0.0.1:" + StubServer.portFromSettings() + "/oauth/authorize?redirect_uri=http://127.0.0.1:" + StubServer.portFromSettings() + "/oauth/done";
		// These settings switch login over to the web sign-in page at that URL.
		com.cyvavik.umovandroid.AppTestSupport.buildWithSettings("{\"serverUrl\":\"http://127.0.0.1:" + StubServer.portFromSettings()
				+ "\",\"loginSettings\":{\"doLoginOnMicrosoftActiveDirectory\":true,\"microsoftActiveDirectoryUrl\":\"" + signIn + "\"}}");
		Login login = new Login();
		login.setWorkspace("acme");
		Intent intent = new Intent().putExtra(ActivityMicrosoftActiveDirectoryAuthentication.LOGIN_EXTRA, login);
		ActivityMicrosoftActiveDirectoryAuthentication page = Robolectric.buildActivity(ActivityMicrosoftActiveDirectoryAuthentication.class, intent).setup().get();
		android.webkit.WebView webView = page.findViewById(R.id.safra_auth_webview);
		// The page loads the configured sign-in URL as it stands.
		assertEquals(signIn, shadowOf(webView).getLastLoadedUrl());

		// Calls the WebView client the way a redirect with a code would.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/oauth/done?code=code-maria");
		Intent next = startedBy(page);
		// The page may go through the login screen first. If so, that screen is built and its next
		// intent followed to the task list.
		if (ActivityLogin.class.getName().equals(next.getComponent().getClassName()))
			next = startedBy(Robolectric.buildActivity(ActivityLogin.class, next).setup().get());
		assertEquals(ActivityTasks.class.getName(), next.getComponent().getClassName());
		// The code's login was stored as the current agent.
		assertEquals("maria", new AgentService(page).getCurrentAgent().getLogin());

		page = Robolectric.buildActivity(ActivityMicrosoftActiveDirectoryAuthentication.class, intent).setup().get();
		webView = page.findViewById(R.id.safra_auth_webview);
		// An access_denied redirect with the cancel subcode closes the page.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/oauth/done?error=access_denied&error_subcode=cancel");
		assertTrue(page.isFinishing());
	}
}
