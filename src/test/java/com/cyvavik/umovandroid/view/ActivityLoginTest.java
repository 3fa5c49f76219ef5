/*
 * Covers the path from ActivityStart through ActivityLogin to ActivityTasks, with logins checked
 * against a StubServer that is started before each test and stopped after it. Each test first
 * releases the stored agent. It then either types credentials and presses enter, or seeds system
 * parameters, a last sync time and an agent to choose which login path is taken. Tests that
 * replace the build settings rely on tearDown restoring the app's own. Screens are followed by
 * taking the next intent started by the current one and building the target from it.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cyvavik.umovandroid.AppTestSupport.buildWithOwnSettings;
import static com.cyvavik.umovandroid.AppTestSupport.buildWithSettings;
import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

import stubserver.StubServer;

/** The start, the login screen and its logins against the server stand-in, logoff and change of user. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Without a stored agent, each test starts as a first login unless it seeds one.
		new AgentService(RuntimeEnvironment.getApplication()).releaseAgent();
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// Undoes any buildWithSettings call made by a test, so later tests see the app's own
		// settings.
		buildWithOwnSettings();
	}

	/**
	 * Always goes through the start screen, so the login screen receives the same Login extra the
	 * app would give it. The login activity is returned so the caller can read its next intent or
	 * message.
	 */
	private ActivityLogin typeAndEnter(String workspace, String user, String password) throws Exception {
		ActivityLogin login = openLoginFromTheStart();
		((EditText) login.findViewById(R.id.activityLoginWorkspaceET)).setText(workspace);
		((EditText) login.findViewById(R.id.activityLoginUserET)).setText(user);
		((EditText) login.findViewById(R.id.activityLoginPasswordET)).setText(password);
		login.findViewById(R.id.activityLoginEnterButton).performClick();
		return login;
	}

	/**
	 * Number of task rows stored, used to tell whether a login ran a sync.
	 */
	private int syncedTasks() {
		return new TaskService(RuntimeEnvironment.getApplication()).retrieveAll().getQueryResult().size();
	}

	/**
	 * Seeds the given authentication type, a last foreground sync time of now in the app's
	 * internal format, and a stored agent. Its password differs from the one the online tests
	 * type.
	 */
	private void storeAgentOf(int authenticationType) {
		SQLiteDatabase database = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		database.execSQL("INSERT INTO system_parameters (authenticationTypes) VALUES (" + authenticationType + ")");
		database.execSQL("INSERT INTO mobile_parameters (lastForegroundSyncDateAndTime) VALUES ('"
				+ new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()) + "')");
		Agent agent = new Agent();
		agent.setWorkspace("acme");
		agent.setLogin("maria");
		agent.setPassword("stored");
		new AgentService(RuntimeEnvironment.getApplication()).create(agent);
	}

	/**
	 * Checks that the start screen routes to the login screen, then builds the login screen from
	 * that intent.
	 */
	private ActivityLogin openLoginFromTheStart() throws Exception {
		Intent intent = startedBy(Robolectric.buildActivity(ActivityStart.class).setup().get());
		assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
	}

	@Test
	public void theStartOpensTheLoginScreenForAFirstLogin() throws Exception {
		ActivityLogin login = openLoginFromTheStart();

		// With no agent stored, the Login extra marks a first login and the workspace field is
		// editable.
		assertTrue(((Login) login.getIntent().getSerializableExtra(ActivityLogin.ID_EXTRA_LOGIN)).isFirstLogin());
		assertTrue(login.findViewById(R.id.activityLoginWorkspaceET).isEnabled());

		// A build's default environment fills the hidden workspace field
		buildWithSettings("{\"serverUrl\":\"http://127.0.0.1:" + StubServer.portFromSettings() + "\",\"hidePoweredByUmov\":true,\"loginSettings\":{\"defaultEnvironmentValue\":\"acme\"}}");
		// The replaced settings keep the server URL on the StubServer's port, so only the login
		// settings differ.
		assertEquals("acme", ((EditText) openLoginFromTheStart().findViewById(R.id.activityLoginWorkspaceET)).getText().toString());
	}

	@Test
	public void anEmptyFieldShowsTheAppsMessage() throws Exception {
		ActivityLogin login = openLoginFromTheStart();
		((EditText) login.findViewById(R.id.activityLoginWorkspaceET)).setText("acme");
		((EditText) login.findViewById(R.id.activityLoginUserET)).setText("ann");

		// The password is left empty, so entering shows the validation message.
		login.findViewById(R.id.activityLoginEnterButton).performClick();

		waitForMessage("All fields must be filled in.");
	}

	@Test
	public void offlineLoginWithTheStoredPasswordOpensTheTaskList() throws Exception {
		// Seeds offline authentication, a last foreground sync of now and an agent with a
		// password. The login screen then prefills the stored user, and typing the same password
		// leads to the task list.
		SQLiteDatabase database = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		database.execSQL("INSERT INTO system_parameters (authenticationTypes) VALUES (" + SystemParameters.AUTHENTICATION_TYPE_OFFLINE + ")");
		database.execSQL("INSERT INTO mobile_parameters (lastForegroundSyncDateAndTime) VALUES ('"
				+ new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()) + "')");
		Agent agent = new Agent();
		agent.setWorkspace("acme");
		agent.setLogin("ann");
		agent.setPassword("secret");
		new AgentService(RuntimeEnvironment.getApplication()).create(agent);

		ActivityLogin login = openLoginFromTheStart();
		assertEquals("ann", ((EditText) login.findViewById(R.id.activityLoginUserET)).getText().toString());
		((EditText) login.findViewById(R.id.activityLoginPasswordET)).setText("secret");
		login.findViewById(R.id.activityLoginEnterButton).performClick();

		assertEquals(ActivityTasks.class.getName(), startedBy(login).getComponent().getClassName());
	}

	@Test
	public void logoffLeadsBackToTheLoginScreen() throws Exception {
		// An agent with a token is enough for the task list to open; logging off must clear that
		// token.
		Agent agent = new Agent();
		agent.setWorkspace("acme");
		agent.setLogin("ann");
		agent.setToken("t");
		new AgentService(RuntimeEnvironment.getApplication()).create(agent);
		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();

		// Logging off starts the login screen with the called-from-logoff flag and a Login
		// carrying the stored user.
		shadowOf(tasks).clickMenuItem(R.id.menu_tasks_logoff);

		Intent intent = startedBy(tasks);
		assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra(ActivityLogin.ID_EXTRA_CALLED_FROM_LOGOFF, false));
		assertEquals("ann", ((Login) intent.getSerializableExtra(ActivityLogin.ID_EXTRA_LOGIN)).getUser());
		assertEquals(null, new AgentService(RuntimeEnvironment.getApplication()).getCurrentAgent().getToken());
	}

	@Test
	public void onlineLoginSyncsAndTheTaskListShowsTheSyncedTasks() throws Exception {
		// A full online login; the task list built from the login's next intent lists the three
		// synced tasks.
		ActivityLogin login = typeAndEnter("acme", "maria", "maria123");

		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class, startedBy(login)).setup().get();
		android.widget.ListView list = tasks.findViewById(R.id.activityTasksList);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Inspect pump at Rua das Flores 12", list.getAdapter().getItem(0).toString());
		// The password typed at login is stored on the agent.
		assertEquals("maria123", new AgentService(login).getCurrentAgent().getPassword());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		// A rejected password shows the server's message, and no screen is started.
		ActivityLogin login = typeAndEnter("acme", "maria", "wrong");

		waitForMessage("Invalid workspace, user or password.");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void onlineAuthenticationChecksTheServerAndSyncsOnlyWhenForced() throws Exception {
		// With ONLINE authentication the login passes but syncs nothing (zero tasks). Once the row
		// is switched to ONLINE_FORCED, the same login syncs the three tasks.
		storeAgentOf(SystemParameters.AUTHENTICATION_TYPE_ONLINE);
		assertEquals(ActivityTasks.class.getName(), startedBy(typeAndEnter("acme", "maria", "maria123")).getComponent().getClassName());
		assertEquals(0, syncedTasks());

		// The UPDATE has no WHERE clause, so it changes the single row that storeAgentOf inserted.
		DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.execSQL("UPDATE system_parameters SET authenticationTypes = " + SystemParameters.AUTHENTICATION_TYPE_ONLINE_FORCED);
		assertEquals(ActivityTasks.class.getName(), startedBy(typeAndEnter("acme", "maria", "maria123")).getComponent().getClassName());
		assertEquals(3, syncedTasks());
	}

	@Test
	public void visitorLoginOpensTheTaskListOfAWorkspaceThatTakesVisitors() throws Exception {
		// Only the workspace is filled in before the visitor button is pressed; user and password
		// stay empty.
		ActivityLogin login = openLoginFromTheStart();
		((EditText) login.findViewById(R.id.activityLoginWorkspaceET)).setText("openhouse");
		login.findViewById(R.id.doLoginAsVisitor).performClick();

		// The visitor's token comes back through the login screen, which logs in with it at once.
		Intent again = startedBy(login);
		// The login screen restarts itself with the automatic-login flag; building it from that
		// intent completes the login.
		assertTrue(again.getBooleanExtra(ActivityLogin.ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY, false));
		login = Robolectric.buildActivity(ActivityLogin.class, again).setup().get();
		assertEquals(ActivityTasks.class.getName(), startedBy(login).getComponent().getClassName());
		// The visitor's workspace syncs a single task.
		assertEquals(1, syncedTasks());
	}

	@Test
	public void changeOfUserClearsTheDeviceAndOpensAnEmptyFirstLogin() throws Exception {
		// A stored agent means the login screen does not open as a first login.
		storeAgentOf(SystemParameters.AUTHENTICATION_TYPE_OFFLINE);
		ActivityLogin login = openLoginFromTheStart();
		assertFalse(((Login) login.getIntent().getSerializableExtra(ActivityLogin.ID_EXTRA_LOGIN)).isFirstLogin());

		// Changing person asks for confirmation; confirming restarts the login screen as a first
		// login.
		login.findViewById(R.id.activityLoginChangePerson).performClick();
		waitForMessage(login.getString(R.string.message_confirm_change_person)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

		Intent intent = startedBy(login);
		assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
		assertTrue(((Login) intent.getSerializableExtra(ActivityLogin.ID_EXTRA_LOGIN)).isFirstLogin());
	}

	@Test
	public void automaticLoginFromTheLauncherOffersARetryUntilTheServerAnswersThenOpensTheTasks() throws Exception {
		// The settings turn on automatic authentication with a default workspace. With the server
		// stopped, the start screen's login fails with the unreachable message.
		buildWithSettings("{\"serverUrl\":\"http://127.0.0.1:" + StubServer.portFromSettings()
				+ "\",\"hidePoweredByUmov\":true,\"loginSettings\":{\"automaticAuthentication\":true,\"defaultEnvironmentValue\":\"openhouse\"}}");
		server.stop();
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();

		// Confirming the unreachable message leads to the retry prompt.
		waitForMessage(LanguageService.getValue(start, "message.serverNotReachable")).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog retry = waitForMessage(start.getString(R.string.message_validate_login_automatically));
		// The new server is stored in the field so tearDown stops it; it is started on the same
		// port before retry is pressed.
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		retry.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

		// The visitor's token comes back through the login screen, which logs in with it at once.
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, startedBy(start)).setup().get();
		assertEquals(ActivityTasks.class.getName(), startedBy(login).getComponent().getClassName());
		// The agent logged in automatically uses the default workspace from the settings.
		assertEquals("openhouse", new AgentService(login).getCurrentAgent().getWorkspace());
	}
}
