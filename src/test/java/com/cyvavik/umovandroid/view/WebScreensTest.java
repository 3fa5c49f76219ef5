/*
 * Drives the app's web-view screens against pages served by a StubServer: the scheduling form, the
 * management panel, the executions dashboard, the web router, the analytical queries and the
 * router's result. setUp starts the server, releases the agent, logs in, syncs, and polls until
 * tasks are stored, so every test starts logged in with synced tasks. Robolectric's WebView
 * renders nothing. The tests therefore read the last loaded URL or evaluated script from its
 * shadow and call the WebViewClient callbacks by hand. webViewOf finds the first WebView in a view
 * tree.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionProcessWebRouterResult;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionSyncResponseMessages;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The web screens against the pages of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	private StubServer server;
	private TestActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		new AgentService(activity).releaseAgent();
		AppTestSupport.logIn(activity, "acme", "maria", "maria123");
		new ActionSyncResponseMessages(activity, true).execute();
		// Polls the task table rather than assuming the sync is done when execute returns.
		AppTestSupport.waitFor(() -> !new TaskService(activity).retrieveAll().getQueryResult().isEmpty());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search that returns the first WebView met, or null when the tree has none.
	 */
	private WebView webViewOf(View root) {
		if (root instanceof WebView)
			return (WebView) root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				WebView found = webViewOf(((android.view.ViewGroup) root).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theSchedulingFormsResultSyncsTheNewTaskDownToTheTaskList() throws Exception {
		String form = new com.cyvavik.umovandroid.service.SystemParametersService(activity).getSystemParameters().getCreateSchedulingUrl() + "?client=acme&agent=maria";
		ActivityCreateSchedulingInWebview scheduling = Robolectric.buildActivity(ActivityCreateSchedulingInWebview.class,
				new Intent().putExtra(ActivityCreateSchedulingInWebview.CREATE_SCHEDULING_URL, form)).setup().get();
		WebView webView = scheduling.findViewById(R.id.activity_create_scheduling_in_web_view);
		// The screen must load exactly the URL passed in its extra, query parameters included.
		assertEquals(form, shadowOf(webView).getLastLoadedUrl());
		// The form's submit, as the page sends it
		HttpURLConnection submit = (HttpURLConnection) new URL(form.replace("/scheduling?", "/scheduling/create?") + "&description=Visit+Rua+Nova").openConnection();
		// With redirects off, the Location header holds the result URL that the page would
		// navigate to.
		submit.setInstanceFollowRedirects(false);
		String result = submit.getHeaderField("Location");

		// The result URL is handed to the client the way the WebView would hand it on. That must
		// start ActivityTasks and sync down exactly one task with the submitted description.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, result);
		assertEquals(ActivityTasks.class.getName(), AppTestSupport.startedBy(scheduling).getComponent().getClassName());
		Task scheduled = new Task();
		scheduled.setDescription("Visit Rua Nova");
		assertEquals(1, new TaskService(activity).retrieve(scheduled).getQueryResult().size());
	}

	@Test
	public void theManagementPanelLoadsTheDashboardAndALoadErrorOffersTheRetry() throws Exception {
		ActivityManagementPanel panel = Robolectric.buildActivity(ActivityManagementPanel.class).setup().get();
		final WebView webView = panel.findViewById(R.id.management_panel);
		// The panel's URL is loaded after setup, so the test waits for it.
		AppTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		final String failed = shadowOf(webView).getLastLoadedUrl();
		// The authorization parameter must be a token of hex digits and dashes, followed by the
		// language and client parameters.
		assertTrue(failed.matches("http://127.0.0.1:8787/panel/dashboard\\?authorization=[-0-9a-f]+&lang=en-US&client=acme"));

		// Simulates a connection failure of the main frame with hand-built request and error
		// objects.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(failed); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		}, new WebResourceError() {
			public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
			public CharSequence getDescription() { return "Connection refused"; }
		});
		// On the error, the WebView is hidden and the error container takes its place.
		assertEquals(View.GONE, webView.getVisibility());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.error_page_container).getVisibility());

		panel.findViewById(R.id.adress_error_try_again).performClick();
		assertEquals(View.VISIBLE, webView.getVisibility());
		// Retrying must show the WebView again and load a URL that differs from the failed one.
		AppTestSupport.waitFor(() -> !failed.equals(shadowOf(webView).getLastLoadedUrl()));
	}

	@Test
	public void theDashboardOfTheExecutionsOpensThePanelsDailyResume() throws Exception {
		new com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard(activity).execute();
		// The dashboard opens as an intent whose data string is the panel's standalone view URL.
		String url = AppTestSupport.startedBy(activity).getDataString();
		assertTrue(url.startsWith("http://127.0.0.1:8787/panel/standalone/views?authorization="));
		assertTrue(url.contains("DAILY_RESUME"));
	}

	@Test
	public void theWebRouterHandsItsPageTheRoutingParameters() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// Passing null as the activity type shows the router for all tasks; the next test passes a
		// type.
		new com.cyvavik.umovandroid.action.ActionShowWebRouter(activity, null).execute();
		ActivityWebRouter router = Robolectric.buildActivity(ActivityWebRouter.class, AppTestSupport.startedBy(activity)).setup().get();
		WebView webView = webViewOf(router.getWindow().getDecorView());
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:8787/router/?authorization="));
		// onPageFinished is called by hand, and the client answers by evaluating a
		// setRoutingParameters(...) call in the page.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("setRoutingParameters("));
	}

	@Test
	public void theWebRouterGivenAnActivityTypeRoutesTheTasksWhoseActivitiesAreOfIt() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// Takes an activity type from task 102's activities as the router's filter.
		ActivityType meterReading = new ActivityTypeService(activity).retrieveAllActivityTypeFromTask("102").getFirstElementFromQueryResult();
		new com.cyvavik.umovandroid.action.ActionShowWebRouter(activity, meterReading).execute();
		// The started intent carries that activity type as a serializable extra, whose id is 1.
		assertEquals(1, ((ActivityType) AppTestSupport.startedBy(activity).getSerializableExtra(ActivityWebRouter.EXTRA_CURRENT_ACTIVITY_TYPE)).getId());
		// The routing data kept in the TaskExecutionManager singleton holds only the tasks with an
		// activity of that type.
		String routed = TaskExecutionManager.getInstance().getWebRouterData();
		assertTrue(routed.contains("Read meter") && !routed.contains("Inspect pump") && !routed.contains("Deliver kit"));
	}

	@Test
	public void theAnalyticalQueryListsTheQueriesOfferedAndAQuerysResultShowsInAWebView() throws Exception {
		new ActionShowAnalyticalQuery(activity).execute();
		Intent list = AppTestSupport.startedBy(activity);
		ActivityOnlineQueryListNew queries = Robolectric.buildActivity(ActivityOnlineQueryListNew.class, list).setup().get();
		ListView rows = queries.findViewById(R.id.list);
		// The server offers two analytical queries.
		assertEquals(2, rows.getAdapter().getCount());

		shadowOf(rows).performItemClick(0);
		// The result dialog and its WebView are created after the click, hence the wait on both.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && webViewOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(webViewOf(result.getWindow().getDecorView())).getLastLoadedUrl()
				.matches("http://127.0.0.1:8787/queries/result\\?authorization=[-0-9a-f]+&query=tasks"));
	}

	@Test
	public void theRoutersResultOrdersAndFiltersTheTaskList() throws Exception {
		// A result URI without a tasks parameter gives no task ids.
		assertTrue(ActionProcessWebRouterResult.parseRoutedTaskIds("fieldapp://route").isEmpty());
		// The ids come with a space after the comma and are kept in the order given.
		new ActionProcessWebRouterResult(activity, "fieldapp://route?tasks=104, 101").execute();
		assertEquals(ActivityTasks.class.getName(), AppTestSupport.startedBy(activity).getComponent().getClassName());

		List<Task> route = new TaskService(activity).retrieveTasksOfRouteOrAll();
		// Only the two routed tasks are returned, in the router's order.
		assertEquals(2, route.size());
		assertEquals(104, route.get(0).getCentralId());
		assertEquals(101, route.get(1).getCentralId());
		// Once the routing marks are cleared, the list goes back to all three synced tasks.
		new TaskService(activity).unmarkTaskWereRoutingByRadiusOrCurrentDate();
		assertEquals(3, new TaskService(activity).retrieveTasksOfRouteOrAll().size());
	}
}
