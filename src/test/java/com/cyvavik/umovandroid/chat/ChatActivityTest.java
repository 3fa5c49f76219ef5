/*
 * Tests the task chat end to end against a StubServer that serves the app's login and its chat
 * data. setUp logs maria in through AuthService and keeps her login, name and token on the
 * in-memory current agent, which ChatService uses when it connects. The main test opens the chat
 * from a task's screen, reads and sends messages through ChatActivity, and checks what the server
 * stored by way of chatData. The other two tests cover a refused connection and a channel the user
 * cannot open.
 */
package com.cyvavik.umovandroid.chat;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.ChatActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.uikit.widgets.MessageRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.resources.ThemeManager;
import manager.EmojiManager;
import stubserver.StubServer;

/** The chat of a task's channel, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private StubServer server;
	private Agent agent;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		// Releasing first means getCurrentAgent below gives a fresh agent, not one that an earlier
		// test changed.
		new AgentService(RuntimeEnvironment.getApplication()).releaseAgent();
		agent = new AgentService(RuntimeEnvironment.getApplication()).getCurrentAgent();
		agent.setLogin("maria");
		agent.setName("Maria Lima");
		// The token is one the server issued for maria. The refused-connection test replaces it.
		agent.setToken(new AuthService(RuntimeEnvironment.getApplication()).loginUmovme("acme", "maria", "maria123").getAccessToken());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JsonObject chatData() throws Exception {
		URL data = new URL("http://127.0.0.1:" + StubServer.portFromSettings() + "/data");
		// Follows data, then workspaces[0], then chat in the stored JSON, which is where channels
		// and their messages are kept.
		JsonObject kept = JsonParser.parseReader(new InputStreamReader(data.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
		return kept.getAsJsonObject("data").getAsJsonArray("workspaces").get(0).getAsJsonObject().getAsJsonObject("chat");
	}

	private static String text(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition is null for a row that is not laid out yet, so callers
		// wait for the holder before calling this.
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
	}

	@Test
	public void theTasksChatShowsItsMessagesSendsOneAndBackDisconnects() throws Exception {
		// The fixture stores a task execution for this agent, so the tasks list has a row to
		// click.
		new TaskExecutionFixture(RuntimeEnvironment.getApplication(), "2024-01-01 08:00:00");
		ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
		shadowOf((ListView) tasks.findViewById(R.id.activityTasksList)).performItemClick(0);
		// The screen is started with the intent the task list sent, as the system would start it.
		ActivitySectionsAndConference screen = Robolectric.buildActivity(ActivitySectionsAndConference.class, startedBy(tasks)).setup().get();
		assertTrue(screen.mustShowChatButtonAsMenuItem());

		shadowOf(screen).clickMenuItem(R.id.openChat);
		Intent intent = startedBy(screen);
		// The chat intent carries the task's channel URL.
		assertEquals("task-101", intent.getStringExtra(ChatActivity.CHANNEL_URL));
		// Connected: the nickname given on this device reached the server, the emoji set came down
		assertEquals("Maria Lima", SendBird.getCurrentUser().getNickname());
		assertEquals("e1", EmojiManager.getInstance().getEmojiHash());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		RecyclerView list = ((MessageRecyclerView) chat.findViewById(R.id.messageRecycler)).getRecyclerView();
		// Waits until both messages are in the adapter and the second is laid out, because text()
		// needs a bound view holder.
		waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
		assertEquals("Dispatch desk: The pump makes noise since Monday.", text(list, 0));
		assertEquals("Dispatch desk: The key is at the front desk.", text(list, 1));

		((TextView) chat.findViewById(R.id.inputField)).setText("Pump checked");
		chat.findViewById(R.id.sendButton).performClick();
		waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
		// The user's own message, in the theme's primary colour
		assertEquals("Pump checked", text(list, 2));
		// The sent message's background uses the light theme's primary colour, and the input field
		// is emptied after sending.
		assertEquals(chat.getColor(R.color.chat_light_primary),
				((ColorDrawable) list.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
		assertEquals("", ((TextView) chat.findViewById(R.id.inputField)).getText().toString());
		// On the server the new message is the third in the first channel, and it was sent by
		// maria's login.
		JsonElement kept = chatData().getAsJsonArray("channels").get(0).getAsJsonObject().getAsJsonArray("messages").get(2);
		assertEquals("maria", kept.getAsJsonObject().get("sender").getAsString());
		assertEquals("Pump checked", kept.getAsJsonObject().get("message").getAsString());

		// Back finishes the activity and disconnects the user; afterwards the theme is Light.
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(chat.isFinishing());
		waitFor(() -> SendBird.getCurrentUser() == null);
		assertEquals(ThemeManager.Theme.Light, ThemeManager.getTheme());
	}

	@Test
	public void aConnectionTheServerRefusesGivesNoUser() throws Exception {
		agent.setToken("not-issued");
		// One-slot arrays hold the callback's results, because a lambda can only capture
		// effectively final locals. Slot 0 holds the user and slot 1 the exception.
		final Object[] result = new Object[2];
		new ChatService(RuntimeEnvironment.getApplication()).connectToSendBird((User user, SendBirdException e) -> {
			result[0] = user;
			result[1] = e;
		});
		// Waits for the exception. The user is null and the code is the one the server returns for
		// the refused token.
		waitFor(() -> result[1] != null);
		assertNull(result[0]);
		assertEquals(400302, ((SendBirdException) result[1]).getCode());
	}

	@Test
	public void aChannelTheUserIsNoMemberOfDoesNotOpen() throws Exception {
		final boolean[] connected = new boolean[1];
		// Connects with the real token and records whether a user came back.
		new ChatService(RuntimeEnvironment.getApplication()).connectToSendBird((user, e) -> connected[0] = user != null);
		waitFor(() -> connected[0]);
		// task-102 is a channel maria is not a member of. The first child of the status frame
		// shows the error text.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra(ChatActivity.CHANNEL_URL, "task-102")).setup().get();
		waitFor(() -> ((TextView) ((android.view.ViewGroup) chat.findViewById(R.id.statusFrame)).getChildAt(0)).getText().toString()
				.equals("The chat could not be opened: Channel not found: task-102"));
	}
}
