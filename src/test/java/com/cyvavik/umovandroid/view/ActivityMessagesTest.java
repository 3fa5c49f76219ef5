/*
 * Runs the message screen against a local StubServer. Each test logs in as a freshly released
 * agent and syncs guides so the server's messages reach the local store. It then opens
 * ActivityMessages on one of those messages. The guide sync is awaited by polling until
 * GuideExtractor holds a guide, and only then is the store read. A reply is checked on the server
 * side by fetching its /data JSON and reading the messageReplies array. The server is rebuilt from
 * DATA_FILE and started before each test, then stopped after it.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/** Messages and guides the syncs hand down from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessagesTest {

	private StubServer server;
	private TestActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The agent is released before logIn so each test logs in as maria without depending on
		// the agent a previous test left.
		new AgentService(activity).releaseAgent();
		AppTestSupport.logIn(activity, "acme", "maria", "maria123");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<Message> syncMessages() throws Exception {
		new ActionSyncGuide(activity, false).execute();
		// Messages are read only after this poll sees at least one guide, because the store is
		// filled by the sync.
		AppTestSupport.waitFor(() -> !GuideExtractor.getGuides().isEmpty());
		return new MessageService(activity).retrieveAll().getQueryResult();
	}

	private ActivityMessages open(Message message) {
		// The chosen message reaches the screen as the MESSAGE_SENT extra of the intent it is
		// built with.
		return Robolectric.buildActivity(ActivityMessages.class, new Intent().putExtra("MESSAGE_SENT", message)).setup().get();
	}

	private JsonArray repliesKept() throws Exception {
		// Reads the server's current state over HTTP on the same port it was started on. After the
		// one reply this test sends, messageReplies is expected to hold exactly one entry.
		URL data = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data");
		return JsonParser.parseReader(new InputStreamReader(data.openStream(), StandardCharsets.UTF_8)).getAsJsonObject()
				.getAsJsonArray("messageReplies");
	}

	@Test
	public void theGuidesSyncOpensTheGuidesAndHandsEachMessageDownOnce() throws Exception {
		// One sync does two things: it starts ActivityGuidesNew and it stores the server's two
		// messages.
		new ActionSyncGuide(activity, false).execute();
		Intent guides = AppTestSupport.startedBy(activity);
		assertEquals(ActivityGuidesNew.class.getName(), guides.getComponent().getClassName());
		assertEquals("Monday route: downtown", GuideExtractor.getGuides().get(0).getDescription());
		assertEquals(2, new MessageService(activity).retrieveAll().getQueryResult().size());

		// Syncing the same data a second time must leave the count at two, so messages that were
		// already handed down are not stored again.
		new ActionSyncGuide(activity, false).execute();
		AppTestSupport.startedBy(activity);
		assertEquals(2, new MessageService(activity).retrieveAll().getQueryResult().size());
	}

	@Test
	public void aReplyIsSentAndTheServerKeepsItThenNoMoreRepliesAreOffered() throws Exception {
		ActivityMessages messages = open(syncMessages().get(0));
		((EditText) messages.findViewById(R.id.messageEditText)).setText("Checked");
		messages.findViewById(R.id.sendImageView).performClick();

		// After a single reply the text input hides and the list holds two rows.
		assertEquals(View.GONE, messages.findViewById(R.id.messageEditText).getVisibility());
		assertEquals(2, ((ListView) messages.findViewById(R.id.messages_ListView_ID)).getAdapter().getCount());
		// The reply reaches the server asynchronously, so the server's data is polled until the
		// reply appears before its fields are checked.
		AppTestSupport.waitFor(() -> repliesKept().size() == 1);
		assertEquals("Checked", repliesKept().get(0).getAsJsonObject().get("message").getAsString());
		assertEquals(601, repliesKept().get(0).getAsJsonObject().get("messageOriginId").getAsLong());
	}

	@Test
	public void aMessageThatCantBeRepliedOffersNoReplyAndIsDeleted() throws Exception {
		// The second synced message is the one that cannot be replied to, so its whole send area
		// is hidden.
		ActivityMessages messages = open(syncMessages().get(1));
		assertEquals(View.GONE, messages.findViewById(R.id.containerSendNewMessageRelativeLayout).getVisibility());

		shadowOf(messages).clickMenuItem(R.id.delete_message_ID);
		AppTestSupport.waitForMessage(messages.getString(R.string.delete_message)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

		// Confirming the delete finishes the screen. The one message left is the one that can be
		// replied to.
		AppTestSupport.waitFor(messages::isFinishing);
		assertEquals(1, new MessageService(activity).retrieveAll().getQueryResult().size());
		assertFalse(new MessageService(activity).retrieveAll().getQueryResult().get(0).isNotCanReply());
	}
}
