package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/** The sync against the server stand-in on the settings' port: what it stores and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundSyncControllerTest {

	public static class TestActivity extends TTActivity {
		@Override
		public void onCreateBusiness(Bundle savedInstanceState) {
			setContentView(new FrameLayout(this));
		}
	}

	private TestActivity activity;
	private StubServer server;
	private boolean success;
	private SyncResult result;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		new AgentService(activity).releaseAgent();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String logIn(String workspace, String user, String password) {
		String token = new AuthService(activity).loginUmovme(workspace, user, password).getAccessToken();
		new AgentService(activity).getCurrentAgent().setToken(token);
		return token;
	}

	private void sync(SyncHeader header) {
		new ForegroundSyncController(activity, null, header, null, new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
				ForegroundSyncControllerTest.this.success = success;
				result = syncResult;
			}

			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		}).sync();
	}

	@Test
	public void loginSyncStoresWhatTheServerHandsDown() {
		sync(new SyncHeaderService(activity).createHeader(0, logIn("acme", "maria", "maria123"), true));

		assertTrue(success);
		List<Task> tasks = new TaskService(activity).retrieveAll().getQueryResult();
		assertEquals(2, tasks.size());
		assertEquals("Inspect pump at Rua das Flores 12", tasks.get(0).getDescription());
		assertEquals(9, new FieldDAO(activity).retrieveAll().getQueryResult().size());
		assertEquals(SystemParameters.AUTHENTICATION_TYPE_OFFLINE, new SystemParametersService(activity).getSystemParameters().getAuthenticationTypes());
		new AgentService(activity).releaseAgent();
		Agent agent = new AgentService(activity).getCurrentAgent();
		assertEquals("acme", agent.getWorkspace());
		assertEquals("Maria Lima", agent.getName());
		assertEquals(LoginType.USER_WORKSPACE_PASSWORD, agent.getLoginType());
		assertTrue(agent.isMemorizePassword());
	}

	@Test
	public void syncWithATokenTheServerDidNotIssueIsRefusedAndStoresNothing() {
		sync(new SyncHeaderService(activity).createHeader(0, "not-a-token", true));

		assertFalse(success);
		assertFalse(result.isStatusOk());
		assertEquals("Your session is not valid. Please log in again.", result.getMessage());
		assertTrue(new TaskService(activity).retrieveAll().getQueryResult().isEmpty());
	}

	@Test
	public void syncFromAnotherDeviceIsDetectedAndGoesOnWithoutDeviceValidation() {
		String token = logIn("acme", "maria", "maria123");
		sync(new SyncHeader(0, token, "first-device", true));

		sync(new SyncHeader(0, token, "second-device", true));
		assertTrue(success);
		assertEquals(DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED, result.getDeviceChangedStatus().getStatus());

		sync(new SyncHeader(0, token, "second-device", false));
		assertTrue(result.isStatusOk());
		assertEquals(DeviceChangedStatus.Status.NOT_CHANGED, result.getDeviceChangedStatus().getStatus());
	}
}
