/*
 * Stand-in for the chat SDK's entry point (com.sendbird.android.SendBird), which is not served.
 * It talks HTTP + JSON to the chat part of the server stand-in (stubs/server): the App ID given to
 * init is that server's address. Each call runs on the SDK's own thread and answers its handler on
 * the main thread, as the SDK does.
 */
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendBird {

	public interface ConnectHandler {
		void onConnected(User user, SendBirdException e);
	}

	public interface DisconnectHandler {
		void onDisconnected();
	}

	public interface UserInfoUpdateHandler {
		void onUpdated(SendBirdException e);
	}

	public interface GetAllEmojiHandler {
		void onResult(EmojiContainer emojiContainer, SendBirdException e);
	}

	interface Call<T> {
		T run() throws SendBirdException;
	}

	interface Result<T> {
		void deliver(T value, SendBirdException e);
	}

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Map<String, String> extensions = new HashMap<>();
	private static String appId;
	private static volatile String sessionKey;
	private static volatile User currentUser;
	private static volatile AppInfo appInfo;

	public static void init(String appId, Context context) {
		SendBird.appId = appId;
	}

	/** Names an extension of the SDK (a UI kit and its version) to the server on connect. */
	public static void addExtension(String key, String version) {
		extensions.put(key, version);
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static AppInfo getAppInfo() {
		return appInfo;
	}

	public static void connect(String userId, String accessToken, ConnectHandler handler) {
		JsonObject body = new JsonObject();
		body.addProperty("userId", userId);
		body.addProperty("accessToken", accessToken);
		body.add("extensions", new Gson().toJsonTree(extensions));
		run(() -> {
			JsonObject answer = post("/connect", body);
			sessionKey = answer.get("sessionKey").getAsString();
			appInfo = new Gson().fromJson(answer.get("appInfo"), AppInfo.class);
			currentUser = new Gson().fromJson(answer.get("user"), User.class);
			return currentUser;
		}, handler::onConnected);
	}

	public static void updateCurrentUserInfo(String nickname, String profileUrl, UserInfoUpdateHandler handler) {
		JsonObject body = new JsonObject();
		body.addProperty("nickname", nickname);
		body.addProperty("profileUrl", profileUrl);
		run(() -> currentUser = new Gson().fromJson(post("/user", body), User.class), (user, e) -> handler.onUpdated(e));
	}

	public static void getAllEmoji(GetAllEmojiHandler handler) {
		run(() -> new Gson().fromJson(post("/emojis", new JsonObject()), EmojiContainer.class), handler::onResult);
	}

	/** Ends the session on the server; the handler is told even when the server can't be reached. */
	public static void disconnect(DisconnectHandler handler) {
		run(() -> {
			try {
				post("/disconnect", new JsonObject());
			} finally {
				sessionKey = null;
				currentUser = null;
			}
			return null;
		}, (nothing, e) -> {
			if (handler != null) {
				handler.onDisconnected();
			}
		});
	}

	static <T> void run(Call<T> call, Result<T> result) {
		Handler main = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			try {
				T value = call.run();
				main.post(() -> result.deliver(value, null));
			} catch (SendBirdException e) {
				main.post(() -> result.deliver(null, e));
			}
		});
	}

	/** Posts the body, with the session's key, and gives the answer; an error answer throws. */
	static JsonObject post(String path, JsonObject body) throws SendBirdException {
		if (appId == null) {
			throw new SendBirdException("The SDK is not initialized", 800100);
		}
		if (sessionKey != null) {
			body.addProperty("sessionKey", sessionKey);
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(appId + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				if (code >= 400) {
					throw new SendBirdException(answer.get("message").getAsString(), answer.get("code").getAsInt());
				}
				return answer;
			}
		} catch (java.io.IOException | RuntimeException e) {
			throw new SendBirdException("Connection failed: " + e.getMessage(), 800120);
		}
	}
}
