// Stand-in for the app's server (auth and sync over HTTP + JSON on 127.0.0.1), loaded from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints (all answer JSON; a refusal comes with an error code and a message):
 * POST /auth/login {workspace, login, password}, POST /auth/guest {workspace},
 * POST /auth/sms {workspace, login}, POST /auth/external {workspace, code, redirectUri},
 * POST /auth/access {workspace, login, loginType}, POST /auth/password/sms {workspace, login} (a
 * code to reset the password), POST /auth/password/reset {workspace, login, code, password},
 * POST /auth/password/change {workspace, login, currentPassword, newPassword}, POST /sync {header: {stat, token, deviceId,
 * mustValidateDeviceId}, historicals: [finished executions with their answers], messageHistoricals:
 * [replies to messages]}, POST /media {token,
 * taskId, activityId, activityDateAndTimeStart, mediaType, number, description, dateAndTime, fileName,
 * content (the file in Base64)}, GET /data (what the server keeps, including every sync received,
 * the executions sent, as activityHistoricals, and the files sent, as medias, without their content),
 * GET /media/{workspace}/{fileName} (a file sent, or one of the workspace's "files"), POST /auth/code {token, module} (a code for the
 * web pages, which GET serves as HTML: see page()); the external sign-in page, GET /oauth/authorize?redirect_uri=..., whose
 * form (POST, login and password) redirects to redirect_uri?code=<the agent's externalCode>, or
 * with error_subcode=cancel; and the customer's kit API,
 * POST /kit-api/v2/items/delivered {taskId, activityId} (the kits are in the data, under "kits"),
 * POST /gpsTracking {token, latitude, longitude, accuracy, dateAndTime} (kept as positions);
 * the sign-up API, POST /sign-up-api/users {token, workspace, name, login, password, email, phone,
 * memorizePassword, ...}: a workspace whose signUpApiToken is the token takes the new agent;
 * POST /connector/{workspace} {area} (the parts catalog of the external connector fields).
 * The chat, under /chat (the App ID of the chat SDK stand-in): POST /chat/connect {userId,
 * accessToken}, then with the sessionKey it answers: /chat/user {nickname, profileUrl},
 * /chat/emojis, /chat/channel {channelUrl}, /chat/messages {channelUrl, before, limit},
 * /chat/send {channelUrl, message}, /chat/disconnect. A workspace's "chat" holds its users and
 * channels, with their members and messages.
 */
public class StubServer {

	public static final String SETTINGS_FILE = "src/main/assets/settings_properties.json";
	public static final String DATA_FILE = "stubs/server/data.json";

	private final JsonObject data;
	// Issued access tokens: token -> {workspace, login, loginType}
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	// Device each agent ("workspace/login") last synced from
	private final Map<String, String> devices = new HashMap<String, String>();
	// Login codes sent, by "workspace/login"
	private final Map<String, String> loginCodes = new HashMap<String, String>();
	// Password reset codes sent, by "workspace/login"
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	// Chat sessions: session key -> {workspace, userId}
	private final Map<String, JsonObject> chatSessions = new HashMap<String, JsonObject>();
	private final JsonArray receivedSyncs = new JsonArray();
	// The finished executions of activities (with their answers) the app sent on sync
	private final JsonArray activityHistoricals = new JsonArray();
	// The files the app sent (photos...), each with its size; their bytes are in mediaContents
	private final JsonArray medias = new JsonArray();
	private final Map<String, byte[]> mediaContents = new HashMap<String, byte[]>();
	private final JsonArray positions = new JsonArray();
	private final JsonArray accessLog = new JsonArray();
	// The SMS and e-mails "sent" with codes, newest last: what reaches the user's phone or mailbox
	private final JsonArray outbox = new JsonArray();
	// The agents' replies to messages, and the messages already handed down to each agent
	private final JsonArray messageReplies = new JsonArray();
	private final Map<String, JsonArray> deliveredMessages = new HashMap<String, JsonArray>();
	// Codes that open the web pages: code -> {workspace, login, loginType, module}
	private final Map<String, JsonObject> webCodes = new HashMap<String, JsonObject>();
	private final SecureRandom random = new SecureRandom();
	private int visitorCount;
	private HttpServer server;

	public StubServer(File dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * Port (default: the one of serverUrl in the app's settings) and data file (default
	 * stubs/server/data.json), both relative to the project folder.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromSettings();
		StubServer stubServer = new StubServer(new File(args.length > 1 ? args[1] : DATA_FILE));
		stubServer.start(port);
		System.out.println("Server stand-in on http://127.0.0.1:" + port);
	}

	public static int portFromSettings() throws IOException {
		try (Reader reader = Files.newBufferedReader(new File(SETTINGS_FILE).toPath(), StandardCharsets.UTF_8)) {
			String serverUrl = JsonParser.parseReader(reader).getAsJsonObject().get("serverUrl").getAsString();
			return URI.create(serverUrl).getPort();
		}
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("GET".equals(exchange.getRequestMethod()) && path.equals("/data")) {
				answer(exchange, 200, readData());
				return;
			}
			if (path.equals("/oauth/authorize")) {
				signIn(exchange);
				return;
			}
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/media/")) {
				sendMediaContent(exchange, path.substring("/media/".length()));
				return;
			}
			if ("GET".equals(exchange.getRequestMethod())) {
				page(exchange, path, query(exchange.getRequestURI()));
				return;
			}
			JsonObject body = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
			if (path.startsWith("/connector/")) {
				connector(exchange, path.substring("/connector/".length()), body);
				return;
			}
			if (path.startsWith("/chat/")) {
				chat(exchange, path, body);
				return;
			}
			switch (path) {
				case "/auth/code":
					authorizationCode(exchange, body);
					break;
				case "/auth/login":
					login(exchange, body);
					break;
				case "/auth/guest":
					signUpGuest(exchange, body);
					break;
				case "/auth/sms":
					sendCode(exchange, body, loginCodes);
					break;
				case "/auth/password/sms":
					sendCode(exchange, body, resetCodes);
					break;
				case "/auth/password/reset":
					resetPassword(exchange, body);
					break;
				case "/auth/password/change":
					changePassword(exchange, body);
					break;
				case "/auth/external":
					exchangeExternalCode(exchange, body);
					break;
				case "/auth/access":
					logAccess(exchange, body);
					break;
				case "/sync":
					sync(exchange, body);
					break;
				case "/newTask":
					newTask(exchange, body);
					break;
				case "/media":
					receiveMedia(exchange, body);
					break;
				case "/kit-api/v2/items/delivered":
					markKitDelivered(exchange, body);
					break;
				case "/gpsTracking":
					trackPosition(exchange, body);
					break;
				case "/sign-up-api/users":
					signUp(exchange, body);
					break;
				default:
					answer(exchange, 404, authAnswer(false, "Unknown path " + path));
			}
		} catch (RuntimeException e) {
			answer(exchange, 400, authAnswer(false, "Bad request: " + e.getMessage()));
		}
	}

	/**
	 * The password, or the login code last sent to the user (used once) for a two-phase login.
	 */
	private void login(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject agent = findAgent(string(body, "workspace"), string(body, "login"));
		if (agent == null) {
			answer(exchange, 401, authAnswer(false, "Invalid workspace, user or password."));
			return;
		}
		String workspace = string(findWorkspace(string(body, "workspace")), "name");
		String codeKey = workspace + "/" + string(agent, "login");
		if (string(agent, "password").equals(string(body, "password"))) {
			answer(exchange, 200, tokens(workspace, string(agent, "login"), "USER_WORKSPACE_PASSWORD"));
		} else if (string(body, "password").equals(loginCodes.get(codeKey))) {
			loginCodes.remove(codeKey);
			answer(exchange, 200, tokens(workspace, string(agent, "login"), "USER_WORKSPACE_SMS"));
		} else {
			answer(exchange, 401, authAnswer(false, "Invalid workspace, user or password."));
		}
	}

	private void signUpGuest(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject workspace = findWorkspace(string(body, "workspace"));
		if (workspace == null || !workspace.get("visitorEnabled").getAsBoolean()) {
			answer(exchange, 403, authAnswer(false, "This workspace does not accept visitors."));
			return;
		}
		visitorCount++;
		JsonObject answer = authAnswer(true, "");
		answer.addProperty("accessToken", newSession(string(workspace, "name"), "visitor" + visitorCount, "VISITOR"));
		answer(exchange, 200, answer);
	}

	/** The new agent can then log in with the login and password given. */
	private void signUp(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject workspace = findWorkspace(string(body, "workspace"));
		if (workspace == null || string(workspace, "signUpApiToken").isEmpty() || !string(workspace, "signUpApiToken").equals(string(body, "token"))) {
			answer(exchange, 403, authAnswer(false, "This workspace does not take sign-ups."));
			return;
		}
		if (findAgent(string(workspace, "name"), string(body, "login")) != null) {
			answer(exchange, 409, authAnswer(false, "This login is already registered."));
			return;
		}
		JsonObject agent = new JsonObject();
		for (String member : new String[] {"login", "password", "name", "phone", "email"})
			agent.addProperty(member, string(body, member));
		agent.add("memorizePassword", body.get("memorizePassword"));
		workspace.getAsJsonArray("agents").add(agent);
		answer(exchange, 200, authAnswer(true, ""));
	}

	/**
	 * "Sends" a new 6-digit code: by SMS when the agent has a phone, by e-mail otherwise. The code is
	 * kept (a login code or a password reset code) and shown by GET /data.
	 */
	private void sendCode(HttpExchange exchange, JsonObject body, Map<String, String> codes) throws IOException {
		JsonObject agent = findAgent(string(body, "workspace"), string(body, "login"));
		if (agent == null) {
			answer(exchange, 404, authAnswer(false, "Unknown workspace or user."));
			return;
		}
		boolean byEmail = string(agent, "phone").isEmpty();
		if (byEmail && string(agent, "email").isEmpty()) {
			answer(exchange, 409, authAnswer(false, "The user has no phone or e-mail to send a code to."));
			return;
		}
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		codes.put(string(findWorkspace(string(body, "workspace")), "name") + "/" + string(agent, "login"), code);
		JsonObject message = new JsonObject();
		message.addProperty("to", string(agent, byEmail ? "email" : "phone"));
		message.addProperty("code", code);
		outbox.add(message);
		JsonObject answer = authAnswer(true, "");
		answer.addProperty("typeSendingEmail", byEmail);
		answer(exchange, 200, answer);
	}

	/** The reset code last sent to the user (used once) sets the new password. */
	private void resetPassword(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject agent = findAgent(string(body, "workspace"), string(body, "login"));
		String codeKey = agent == null ? "" : string(findWorkspace(string(body, "workspace")), "name") + "/" + string(agent, "login");
		if (agent == null || !string(body, "code").equals(resetCodes.get(codeKey))) {
			answer(exchange, 401, authAnswer(false, "The code is not valid. Ask for a new one."));
			return;
		}
		resetCodes.remove(codeKey);
		agent.addProperty("password", string(body, "password"));
		answer(exchange, 200, authAnswer(true, ""));
	}

	private void changePassword(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject agent = findAgent(string(body, "workspace"), string(body, "login"));
		if (agent == null || !string(agent, "password").equals(string(body, "currentPassword"))) {
			answer(exchange, 401, authAnswer(false, "The current password is not right."));
			return;
		}
		agent.addProperty("password", string(body, "newPassword"));
		answer(exchange, 200, authAnswer(true, ""));
	}

	/**
	 * The sign-in page of the external identity provider: its form sends the user and password, and
	 * the page redirects with the agent's code, or the user cancels.
	 */
	private void signIn(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery() : readBody(exchange.getRequestBody());
		for (String pair : query == null ? new String[0] : query.split("&"))
			form.put(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"), URLDecoder.decode(pair.contains("=") ? pair.split("=", 2)[1] : "", "UTF-8"));
		String redirectUri = form.getOrDefault("redirect_uri", "");
		String location = null;
		if (form.containsKey("cancel"))
			location = redirectUri + "?error=access_denied&error_subcode=cancel";
		for (JsonElement workspace : data.getAsJsonArray("workspaces"))
			for (JsonElement element : workspace.getAsJsonObject().getAsJsonArray("agents")) {
				JsonObject agent = element.getAsJsonObject();
				if (location == null && !string(agent, "externalCode").isEmpty() && string(agent, "login").equals(form.get("login"))
						&& string(agent, "password").equals(form.get("password")))
					location = redirectUri + "?code=" + string(agent, "externalCode");
			}
		if (location != null) {
			exchange.getResponseHeaders().set("Location", location);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
			return;
		}
		String page = "<html><body><h1>Sign in</h1><form method=\"post\"><input type=\"hidden\" name=\"redirect_uri\" value=\""
				+ redirectUri.replace("\"", "&quot;") + "\"><p>User <input name=\"login\"></p><p>Password <input name=\"password\" type=\"password\"></p>"
				+ "<button>Sign in</button> <button name=\"cancel\">Cancel</button></form></body></html>";
		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void exchangeExternalCode(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject workspace = findWorkspace(string(body, "workspace"));
		if (workspace != null) {
			for (JsonElement agent : workspace.getAsJsonArray("agents")) {
				String code = string(agent.getAsJsonObject(), "externalCode");
				if (!code.isEmpty() && code.equals(string(body, "code"))) {
					answer(exchange, 200, tokens(string(workspace, "name"), string(agent.getAsJsonObject(), "login"), "USER_WORKSPACE_PASSWORD"));
					return;
				}
			}
		}
		answer(exchange, 401, authAnswer(false, "The authorization code is not valid."));
	}

	private void logAccess(HttpExchange exchange, JsonObject body) throws IOException {
		body.addProperty("at", now());
		accessLog.add(body);
		answer(exchange, 200, authAnswer(true, ""));
	}

	/**
	 * Checks the token and the device, keeps the request and hands the workspace's data down.
	 */
	private void sync(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject header = body.getAsJsonObject("header");
		JsonObject session = sessions.get(string(header, "token"));
		if (session == null) {
			answer(exchange, 401, syncAnswer(false, "Your session is not valid. Please log in again."));
			return;
		}

		String agentKey = string(session, "workspace") + "/" + string(session, "login");
		String deviceId = string(header, "deviceId");
		String lastDevice = devices.get(agentKey);
		if (lastDevice != null && !lastDevice.equals(deviceId) && header.get("mustValidateDeviceId").getAsBoolean()) {
			JsonObject answer = syncAnswer(false, "");
			JsonObject deviceChangedStatus = new JsonObject();
			deviceChangedStatus.addProperty("status", "DEVICE_CHANGED_DETECTED");
			deviceChangedStatus.addProperty("message", "This user last synced from another device. Go on with this one?");
			answer.add("deviceChangedStatus", deviceChangedStatus);
			answer(exchange, 409, answer);
			return;
		}
		devices.put(agentKey, deviceId);

		JsonObject received = new JsonObject();
		received.addProperty("at", now());
		received.addProperty("workspace", string(session, "workspace"));
		received.addProperty("login", string(session, "login"));
		received.add("request", body);
		receivedSyncs.add(received);
		if (body.has("historicals")) {
			for (JsonElement historical : body.getAsJsonArray("historicals")) {
				JsonObject kept = historical.getAsJsonObject().deepCopy();
				kept.addProperty("receivedAt", now());
				kept.addProperty("workspace", string(session, "workspace"));
				kept.addProperty("login", string(session, "login"));
				activityHistoricals.add(kept);
			}
		}

		if (body.has("messageHistoricals")) {
			for (JsonElement reply : body.getAsJsonArray("messageHistoricals")) {
				JsonObject kept = reply.getAsJsonObject().deepCopy();
				kept.addProperty("receivedAt", now());
				kept.addProperty("from", agentKey);
				messageReplies.add(kept);
			}
		}

		JsonObject workspace = findWorkspace(string(session, "workspace"));
		if (body.has("locations")) {
			for (JsonElement location : body.getAsJsonArray("locations")) {
				keepLocation(workspace, location.getAsJsonObject());
			}
		}
		JsonObject answer = syncAnswer(true, "");
		answer.add("messages", newMessages(workspace, session, agentKey));
		// 10: an online query sync, which asks for the queries offered
		if (header.get("stat").getAsInt() == 10 && workspace.has("queries")) {
			JsonObject onlineQuery = new JsonObject();
			onlineQuery.add("items", workspace.get("queries"));
			answer.add("onlineQuery", onlineQuery);
		}
		// 17: the guides sync
		if (header.get("stat").getAsInt() == 17 && workspace.has("guides")) {
			answer.add("guides", workspace.get("guides"));
		}
		for (String key : new String[]{"systemParameters", "featureToggle", "workingJourneySchedules", "geoCoordinateCapturePolicies", "tasks",
				"locationFields", "taskFields", "customFieldValues", "enabledActivities", "activityTypes"}) {
			if (workspace.has(key)) {
				answer.add(key, workspace.get(key));
			}
		}
		// Rows the app keeps by their server id, which it also reads as their central id
		for (String key : new String[]{"locations", "customFields", "taskTypes"}) {
			if (workspace.has(key)) {
				JsonArray rows = workspace.getAsJsonArray(key).deepCopy();
				for (JsonElement row : rows) {
					row.getAsJsonObject().add("centralId", row.getAsJsonObject().get("id"));
				}
				answer.add(key, rows);
			}
		}
		answer.add("agent", agentData(workspace, session));
		answer(exchange, 200, answer);
	}

	/**
	 * A code that opens the web pages of a module (management panel, web router, queries), or the
	 * external connector (module connector), for the agent of the token.
	 */
	private void authorizationCode(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject session = sessions.get(string(body, "token"));
		if (session == null) {
			answer(exchange, 401, authAnswer(false, "Your session is not valid. Please log in again."));
			return;
		}
		String code = UUID.randomUUID().toString();
		JsonObject granted = session.deepCopy();
		granted.addProperty("module", string(body, "module"));
		webCodes.put(code, granted);
		JsonObject answer = authAnswer(true, "");
		answer.addProperty("authorizationCode", code);
		answer(exchange, 200, answer);
	}

	/**
	 * The web pages, plain HTML computed from the data: the management panel (/panel/dashboard,
	 * /panel/standalone/views), the scheduling form (/scheduling, /scheduling/create), the web
	 * router (/router/) and a query's result (/queries/result).
	 */
	private void page(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		if (path.startsWith("/scheduling")) {
			JsonObject workspace = findWorkspace(query.getOrDefault("client", ""));
			if (workspace == null || findAgent(string(workspace, "name"), query.getOrDefault("agent", "")) == null) {
				html(exchange, 404, "Scheduling", "<p>Unknown workspace or agent.</p>");
			} else if (path.equals("/scheduling/create")) {
				createScheduledTask(exchange, workspace, query);
			} else {
				html(exchange, 200, "New task", "<form action=\"/scheduling/create\">"
						+ "<input type=\"hidden\" name=\"client\" value=\"" + escape(string(workspace, "name")) + "\">"
						+ "<input type=\"hidden\" name=\"agent\" value=\"" + escape(query.get("agent")) + "\">"
						+ "<p>Description <input name=\"description\"></p><p>Date and time <input name=\"dateAndTime\" value=\"" + now() + "\"></p>"
						+ "<p>" + workspace.getAsJsonArray("tasks").size() + " tasks scheduled in " + escape(string(workspace, "name")) + "</p>"
						+ "<button>Schedule</button></form>");
			}
			return;
		}
		JsonObject granted = webCodes.get(query.getOrDefault("authorization", ""));
		if (granted == null) {
			html(exchange, 401, "Not authorized", "<p>The authorization code is not valid.</p>");
			return;
		}
		String workspace = string(granted, "workspace");
		StringBuilder executions = new StringBuilder("<ul>");
		int count = 0;
		for (JsonElement historical : activityHistoricals) {
			JsonObject kept = historical.getAsJsonObject();
			if (string(kept, "workspace").equals(workspace) && (path.startsWith("/panel/dashboard") || string(kept, "login").equals(string(granted, "login")))) {
				executions.append("<li>").append(escape(string(kept, "activityDescription"))).append(" by ").append(escape(string(kept, "login")))
						.append(", finished ").append(escape(string(kept, "dateAndTimeFinish"))).append("</li>");
				count++;
			}
		}
		executions.append("</ul>");
		if (path.equals("/router/")) {
			// The tasks come from the app (setRoutingParameters); the route orders them by date, and
			// "Send the route" hands it back to the app as <schema>://route?tasks=<ids in order>
			html(exchange, 200, "Route of " + escape(string(granted, "login")), "<ol id=\"route\"></ol><a id=\"send\" href=\"#\">Send the route</a>"
					+ "<script>function setRoutingParameters(data) { var schedules = data.schedules.slice().sort(function (a, b) {"
					+ " return a.dateAndTime < b.dateAndTime ? -1 : 1; }); var ids = []; schedules.forEach(function (s) {"
					+ " ids.push(s.taskId); var li = document.createElement('li'); li.textContent = s.description; document.getElementById('route').appendChild(li); });"
					+ " document.getElementById('send').href = '" + escape(query.get("schema")) + "://route?tasks=' + ids.join(','); }</script>");
		} else if (path.equals("/queries/result")) {
			StringBuilder result = new StringBuilder("<ul>");
			if ("tasks".equals(query.get("query"))) {
				for (JsonElement task : findWorkspace(workspace).getAsJsonArray("tasks")) {
					result.append("<li>").append(escape(string(task.getAsJsonObject(), "description"))).append(", ")
							.append(escape(string(task.getAsJsonObject(), "dateAndTime"))).append("</li>");
				}
				html(exchange, 200, "Tasks of " + escape(workspace), result + "</ul>");
			} else {
				html(exchange, 200, count + " executions received", executions.toString());
			}
		} else if (path.equals("/panel/dashboard")) {
			html(exchange, 200, "Dashboard of " + escape(workspace), "<p>" + findWorkspace(workspace).getAsJsonArray("tasks").size() + " tasks, "
					+ count + " executions received, " + messageReplies.size() + " replies to messages</p>" + executions);
		} else if (path.equals("/panel/standalone/views")) {
			html(exchange, 200, "Daily resume of " + escape(string(granted, "login")), "<p>" + escape(query.get("data")) + "</p><p>" + count
					+ " executions sent</p>" + executions);
		} else {
			html(exchange, 404, "Not found", "<p>Unknown page " + escape(path) + "</p>");
		}
	}

	/** Adds a task like the workspace's first one, then hands the form's result to the app. */
	private void createScheduledTask(HttpExchange exchange, JsonObject workspace, Map<String, String> query) throws IOException {
		JsonArray tasks = workspace.getAsJsonArray("tasks");
		JsonObject task = tasks.get(0).getAsJsonObject().deepCopy();
		long id = 100;
		for (JsonElement other : tasks) {
			id = Math.max(id, other.getAsJsonObject().get("id").getAsLong());
		}
		renumber(task, 1000 * (id + 1 - 100));
		task.addProperty("id", id + 1);
		task.addProperty("description", query.getOrDefault("description", "New task"));
		task.addProperty("dateAndTime", query.getOrDefault("dateAndTime", now()));
		task.remove("geoCoordinateFromLocation");
		tasks.add(task);
		exchange.getResponseHeaders().set("Location", "umovme://scheduling?taskId=" + (id + 1));
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	/** Gives the activities, sections, items, fields... of a copied task ids of their own. */
	private static void renumber(JsonObject entity, long offset) {
		entity.addProperty("id", entity.get("id").getAsLong() + offset);
		for (Map.Entry<String, JsonElement> member : entity.entrySet()) {
			if (member.getValue().isJsonArray()) {
				for (JsonElement child : member.getValue().getAsJsonArray()) {
					if (child.isJsonObject() && child.getAsJsonObject().has("id")) {
						renumber(child.getAsJsonObject(), offset);
					}
				}
			}
		}
	}

	private static Map<String, String> query(URI uri) {
		Map<String, String> query = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int equals = pair.indexOf('=');
				query.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
			}
		}
		return query;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static void html(HttpExchange exchange, int code, String title, String body) throws IOException {
		byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The messages to the agent not handed down yet: each goes down once.
	 */
	private JsonArray newMessages(JsonObject workspace, JsonObject session, String agentKey) {
		JsonArray delivered = deliveredMessages.get(agentKey);
		if (delivered == null) {
			delivered = new JsonArray();
			deliveredMessages.put(agentKey, delivered);
		}
		JsonArray messages = new JsonArray();
		if (workspace.has("messages")) {
			for (JsonElement message : workspace.getAsJsonArray("messages")) {
				if (string(message.getAsJsonObject(), "to").equalsIgnoreCase(string(session, "login")) && !delivered.contains(message.getAsJsonObject().get("id"))) {
					delivered.add(message.getAsJsonObject().get("id"));
					messages.add(message);
				}
			}
		}
		return messages;
	}

	/**
	 * Keeps a file the app sent, for an agent with a valid token.
	 */
	private void receiveMedia(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject session = sessions.get(string(body, "token"));
		if (session == null) {
			answer(exchange, 401, syncAnswer(false, "Your session is not valid. Please log in again."));
			return;
		}
		byte[] content = Base64.getDecoder().decode(string(body, "content"));
		JsonObject kept = body.deepCopy();
		kept.remove("token");
		kept.remove("content");
		kept.addProperty("size", content.length);
		kept.addProperty("receivedAt", now());
		kept.addProperty("workspace", string(session, "workspace"));
		kept.addProperty("login", string(session, "login"));
		medias.add(kept);
		mediaContents.put(string(session, "workspace") + "/" + string(body, "fileName"), content);
		answer(exchange, 200, syncAnswer(true, ""));
	}

	/**
	 * The customer's kit API: marks the kit of the activity delivered; refuses an activity whose kit
	 * the data does not know.
	 */
	private void markKitDelivered(HttpExchange exchange, JsonObject body) throws IOException {
		for (JsonElement kit : data.getAsJsonArray("kits")) {
			if (kit.getAsJsonObject().get("activityId").getAsLong() == body.get("activityId").getAsLong()) {
				kit.getAsJsonObject().addProperty("delivered", true);
				kit.getAsJsonObject().addProperty("deliveredAt", now());
				answer(exchange, 200, authAnswer(true, ""));
				return;
			}
		}
		answer(exchange, 404, authAnswer(false, "Unknown kit for activity " + body.get("activityId")));
	}

	/**
	 * The file sent as "workspace/fileName", as it was sent, or else the workspace's file of that
	 * name in the data (its "files": name and text, or name and base64 content).
	 */
	private void sendMediaContent(HttpExchange exchange, String key) throws IOException {
		byte[] content = mediaContents.get(key);
		JsonObject workspace = findWorkspace(key.split("/")[0]);
		for (JsonElement file : content != null || workspace == null || !workspace.has("files") ? new JsonArray() : workspace.getAsJsonArray("files")) {
			if (key.endsWith("/" + string(file.getAsJsonObject(), "name"))) {
				String text = string(file.getAsJsonObject(), "text");
				content = text.isEmpty() ? Base64.getDecoder().decode(string(file.getAsJsonObject(), "base64")) : text.getBytes(StandardCharsets.UTF_8);
			}
		}
		if (content == null) {
			answer(exchange, 404, syncAnswer(false, "No media " + key));
			return;
		}
		exchange.sendResponseHeaders(200, content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	/**
	 * A workspace's parts catalog, the service of the external connector fields: with the Basic
	 * authorization of the workspace's "connector" (user and password), or as authorization a code
	 * of POST /auth/code for module connector granted to an agent of the workspace, it answers
	 * {catalog: {area, parts: [{code, name}]}}, the parts of the area the body names (all without one).
	 */
	private void connector(HttpExchange exchange, String workspaceName, JsonObject body) throws IOException {
		JsonObject workspace = findWorkspace(workspaceName);
		JsonObject connector = workspace != null && workspace.has("connector") ? workspace.getAsJsonObject("connector") : new JsonObject();
		String credentials = string(connector, "user") + ":" + string(connector, "password");
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		JsonObject granted = webCodes.get(authorization);
		boolean proxied = granted != null && "connector".equals(string(granted, "module")) && findWorkspace(string(granted, "workspace")) == workspace;
		if (!connector.has("parts") || !proxied && !("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
				.equals(authorization)) {
			answer(exchange, 401, authAnswer(false, "Not authorized."));
			return;
		}
		String area = string(body, "area");
		JsonArray parts = new JsonArray();
		for (JsonElement part : connector.getAsJsonArray("parts")) {
			if (area.isEmpty() || area.equalsIgnoreCase(string(part.getAsJsonObject(), "area"))) {
				parts.add(part);
			}
		}
		JsonObject catalog = new JsonObject();
		catalog.addProperty("area", area);
		catalog.add("parts", parts);
		JsonObject answer = new JsonObject();
		answer.add("catalog", catalog);
		answer(exchange, 200, answer);
	}

	/**
	 * Keeps a position of a logged agent's GPS tracking, shown by GET /data.
	 */
	private void trackPosition(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject session = sessions.get(string(body, "token"));
		if (session == null) {
			answer(exchange, 401, syncAnswer(false, "Your session is not valid. Please log in again."));
			return;
		}
		JsonObject kept = body.deepCopy();
		kept.remove("token");
		kept.addProperty("receivedAt", now());
		kept.addProperty("workspace", string(session, "workspace"));
		kept.addProperty("login", string(session, "login"));
		positions.add(kept);
		answer(exchange, 200, syncAnswer(true, ""));
	}

	/**
	 * A location created (no central id: it gets a new id) or edited by the app, with its custom
	 * field values, which replace those it had. Returns the location as kept.
	 */
	private JsonObject keepLocation(JsonObject workspace, JsonObject received) {
		JsonArray locations = array(workspace, "locations");
		JsonObject location = null;
		for (JsonElement kept : locations) {
			if (kept.getAsJsonObject().get("id").getAsLong() == received.get("centralId").getAsLong()) {
				location = kept.getAsJsonObject();
			}
		}
		if (location == null) {
			location = new JsonObject();
			location.addProperty("id", nextId());
			locations.add(location);
		}
		for (String member : new String[]{"description", "street", "number", "district", "city", "state", "zipCode", "email",
				"phone", "geoCoordinate"}) {
			if (received.has(member)) {
				location.add(member, received.get(member));
			}
		}
		long locationId = location.get("id").getAsLong();
		JsonArray values = array(workspace, "customFieldValues");
		for (int i = values.size() - 1; i >= 0; i--) {
			if (values.get(i).getAsJsonObject().get("entityId").getAsLong() == locationId) {
				values.remove(i);
			}
		}
		for (JsonElement value : received.getAsJsonArray("customFieldValues")) {
			JsonObject kept = new JsonObject();
			kept.addProperty("id", nextId());
			kept.add("customFieldId", value.getAsJsonObject().get("customFieldId"));
			kept.addProperty("entityId", locationId);
			kept.add("internalValue", value.getAsJsonObject().get("internalValue"));
			kept.add("externalValue", value.getAsJsonObject().get("externalValue"));
			values.add(kept);
		}
		return location;
	}

	/**
	 * A task the app creates at a location (kept or sent with it), with copies of the activities
	 * chosen; the next sync hands it down. Answers the location's id and the task's public link.
	 */
	private void newTask(HttpExchange exchange, JsonObject body) throws IOException {
		JsonObject session = sessions.get(string(body.getAsJsonObject("header"), "token"));
		if (session == null) {
			answer(exchange, 401, syncAnswer(false, "Your session is not valid. Please log in again."));
			return;
		}
		JsonObject workspace = findWorkspace(string(session, "workspace"));
		JsonObject received = body.getAsJsonObject("task");
		JsonObject location = null;
		if (received.has("location")) {
			location = keepLocation(workspace, received.getAsJsonObject("location"));
		} else {
			for (JsonElement kept : array(workspace, "locations")) {
				if (kept.getAsJsonObject().get("id").getAsLong() == received.get("locationId").getAsLong()) {
					location = kept.getAsJsonObject();
				}
			}
		}
		if (location == null) {
			answer(exchange, 404, syncAnswer(false, "The location of the task was not found."));
			return;
		}

		JsonObject task = new JsonObject();
		long taskId = nextId();
		task.addProperty("id", taskId);
		String type = "";
		for (JsonElement taskType : array(workspace, "taskTypes")) {
			if (received.has("taskTypeId") && taskType.getAsJsonObject().get("id").getAsLong() == received.get("taskTypeId").getAsLong()) {
				type = string(taskType.getAsJsonObject(), "description");
			}
		}
		task.addProperty("description", (type.isEmpty() ? "New task" : type) + " at " + string(location, "description"));
		task.add("dateAndTime", received.get("startDate"));
		task.add("locationId", location.get("id"));
		task.add("locationDescription", location.get("description"));
		task.add("geoCoordinateFromLocation", location.get("geoCoordinate"));
		task.add("observation", received.get("observation"));
		JsonObject filters = received.getAsJsonObject("filters");
		for (int filter = 1; filter <= 3; filter++) {
			task.add("filter" + filter, filters.get(String.valueOf(14 + filter)));
		}
		task.addProperty("taskTypeDescription", type);
		JsonArray activities = new JsonArray();
		long[] nextId = {taskId + 1};
		for (JsonElement activityId : received.getAsJsonArray("activities")) {
			JsonObject activity = findActivity(workspace, activityId.getAsLong()).deepCopy();
			renumber(activity, nextId);
			activities.add(activity);
		}
		task.add("activities", activities);
		task.addProperty("createdAt", now());
		task.addProperty("createdBy", string(session, "login"));
		array(workspace, "tasks").add(task);

		JsonObject answer = syncAnswer(true, "");
		answer.addProperty("taskId", taskId);
		answer.add("locationId", location.get("id"));
		answer.addProperty("publicLinkUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/public/task/" + taskId);
		answer(exchange, 200, answer);
	}

	/** The activity of that id among the workspace's tasks, the model a new task's activity copies. */
	private JsonObject findActivity(JsonObject workspace, long id) {
		for (JsonElement task : array(workspace, "tasks")) {
			for (JsonElement activity : task.getAsJsonObject().getAsJsonArray("activities")) {
				if (activity.getAsJsonObject().get("id").getAsLong() == id) {
					return activity.getAsJsonObject();
				}
			}
		}
		throw new IllegalArgumentException("No activity " + id);
	}

	/** New ids for the copy and all it holds, as the app keeps rows by their server ids. */
	private void renumber(JsonElement element, long[] nextId) {
		if (element.isJsonArray()) {
			for (JsonElement child : element.getAsJsonArray()) {
				renumber(child, nextId);
			}
		} else if (element.isJsonObject()) {
			if (element.getAsJsonObject().has("id")) {
				element.getAsJsonObject().addProperty("id", nextId[0]++);
			}
			for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
				renumber(member.getValue(), nextId);
			}
		}
	}

	/** One more than the greatest id in the data. */
	private long nextId() {
		return maxId(data) + 1;
	}

	private static long maxId(JsonElement element) {
		long max = 0;
		if (element.isJsonArray()) {
			for (JsonElement child : element.getAsJsonArray()) {
				max = Math.max(max, maxId(child));
			}
		} else if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
				if (member.getKey().equals("id") && member.getValue().isJsonPrimitive()) {
					max = Math.max(max, member.getValue().getAsLong());
				} else {
					max = Math.max(max, maxId(member.getValue()));
				}
			}
		}
		return max;
	}

	/** The workspace's array of that name, made when it has none. */
	private static JsonArray array(JsonObject workspace, String name) {
		if (!workspace.has(name)) {
			workspace.add(name, new JsonArray());
		}
		return workspace.getAsJsonArray(name);
	}

	/**
	 * Who the agent is, as the data keeps it, without the password and external code; a visitor only
	 * has a generated login.
	 */
	private JsonObject agentData(JsonObject workspace, JsonObject session) {
		JsonObject stored = findAgent(string(workspace, "name"), string(session, "login"));
		JsonObject agent = stored == null ? new JsonObject() : stored.deepCopy();
		agent.remove("password");
		agent.remove("externalCode");
		agent.addProperty("workspace", string(workspace, "name"));
		agent.addProperty("login", string(session, "login"));
		agent.addProperty("loginType", string(session, "loginType"));
		if (stored == null) {
			agent.addProperty("name", string(session, "login"));
		}
		return agent;
	}

	/**
	 * Connects an agent, with the access token of its login, as the chat user of the same login;
	 * the other calls need the connection's session key and act as its user.
	 */
	private void chat(HttpExchange exchange, String path, JsonObject body) throws IOException {
		if (path.equals("/chat/connect")) {
			JsonObject session = sessions.get(string(body, "accessToken"));
			if (session == null || !string(session, "login").equalsIgnoreCase(string(body, "userId"))) {
				answer(exchange, 401, chatError("Invalid access token", 400302));
				return;
			}
			if (findWorkspace(string(session, "workspace")).get("chat") == null) {
				answer(exchange, 403, chatError("The workspace has no chat", 400108));
				return;
			}
			JsonObject chatSession = new JsonObject();
			chatSession.addProperty("workspace", string(session, "workspace"));
			chatSession.addProperty("userId", string(session, "login"));
			String sessionKey = UUID.randomUUID().toString();
			chatSessions.put(sessionKey, chatSession);
			JsonObject chat = findWorkspace(string(session, "workspace")).getAsJsonObject("chat");
			JsonObject appInfo = new JsonObject();
			appInfo.add("useReaction", chat.get("useReaction"));
			appInfo.add("emojiHash", chat.get("emojiHash"));
			JsonObject answer = new JsonObject();
			answer.addProperty("sessionKey", sessionKey);
			answer.add("user", chatUser(chat, string(session, "login")));
			answer.add("appInfo", appInfo);
			answer(exchange, 200, answer);
			return;
		}
		JsonObject chatSession = chatSessions.get(string(body, "sessionKey"));
		if (chatSession == null) {
			answer(exchange, 401, chatError("Not connected", 800101));
			return;
		}
		JsonObject chat = findWorkspace(string(chatSession, "workspace")).getAsJsonObject("chat");
		JsonObject user = chatUser(chat, string(chatSession, "userId"));
		if (path.equals("/chat/user")) {
			user.add("nickname", body.get("nickname"));
			user.add("profileUrl", body.get("profileUrl"));
			answer(exchange, 200, user);
			return;
		}
		if (path.equals("/chat/emojis")) {
			JsonObject answer = new JsonObject();
			answer.add("emojiHash", chat.get("emojiHash"));
			answer.add("emojis", chat.get("emojis"));
			answer(exchange, 200, answer);
			return;
		}
		if (path.equals("/chat/disconnect")) {
			chatSessions.remove(string(body, "sessionKey"));
			answer(exchange, 200, new JsonObject());
			return;
		}
		JsonObject channel = null;
		for (JsonElement each : chat.getAsJsonArray("channels")) {
			JsonObject candidate = each.getAsJsonObject();
			if (string(candidate, "url").equals(string(body, "channelUrl"))
					&& candidate.getAsJsonArray("members").contains(user.get("userId"))) {
				channel = candidate;
			}
		}
		if (channel == null) {
			answer(exchange, 404, chatError("Channel not found: " + string(body, "channelUrl"), 400201));
			return;
		}
		JsonArray messages = channel.getAsJsonArray("messages");
		switch (path) {
			case "/chat/channel":
				JsonObject answer = new JsonObject();
				answer.add("url", channel.get("url"));
				answer.add("name", channel.get("name"));
				answer.addProperty("memberCount", channel.getAsJsonArray("members").size());
				answer(exchange, 200, answer);
				break;
			case "/chat/messages":
				// The latest messages sent before the time, oldest first
				JsonArray earlier = new JsonArray();
				for (JsonElement message : messages) {
					if (message.getAsJsonObject().get("createdAt").getAsLong() < body.get("before").getAsLong()) {
						earlier.add(chatMessage(chat, channel, message.getAsJsonObject()));
					}
				}
				JsonArray latest = new JsonArray();
				for (int i = Math.max(0, earlier.size() - body.get("limit").getAsInt()); i < earlier.size(); i++) {
					latest.add(earlier.get(i));
				}
				JsonObject list = new JsonObject();
				list.add("messages", latest);
				answer(exchange, 200, list);
				break;
			case "/chat/send":
				JsonObject message = new JsonObject();
				message.addProperty("messageId", messages.size() + 1);
				message.add("sender", user.get("userId"));
				message.add("message", body.get("message"));
				message.addProperty("createdAt", System.currentTimeMillis());
				messages.add(message);
				answer(exchange, 200, chatMessage(chat, channel, message));
				break;
			default:
				answer(exchange, 404, chatError("Unknown path " + path, 400000));
		}
	}

	/** The chat user of the id, added to the workspace's chat users on first use. */
	private static JsonObject chatUser(JsonObject chat, String userId) {
		for (JsonElement user : chat.getAsJsonArray("users")) {
			if (string(user.getAsJsonObject(), "userId").equals(userId)) {
				return user.getAsJsonObject();
			}
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		user.addProperty("nickname", "");
		chat.getAsJsonArray("users").add(user);
		return user;
	}

	private static JsonObject chatMessage(JsonObject chat, JsonObject channel, JsonObject kept) {
		JsonObject message = kept.deepCopy();
		message.add("channelUrl", channel.get("url"));
		message.add("sender", chatUser(chat, string(kept, "sender")));
		return message;
	}

	private static JsonObject chatError(String message, int code) {
		JsonObject error = new JsonObject();
		error.addProperty("message", message);
		error.addProperty("code", code);
		return error;
	}

	private JsonObject readData() {
		JsonObject kept = new JsonObject();
		kept.add("data", data);
		kept.add("receivedSyncs", receivedSyncs);
		kept.add("activityHistoricals", activityHistoricals);
		kept.add("medias", medias);
		kept.add("positions", positions);
		kept.add("accessLog", accessLog);
		kept.add("messageReplies", messageReplies);
		kept.add("loginCodes", new Gson().toJsonTree(loginCodes));
		kept.add("resetCodes", new Gson().toJsonTree(resetCodes));
		kept.add("outbox", outbox);
		kept.add("devices", new Gson().toJsonTree(devices));
		return kept;
	}

	private JsonObject tokens(String workspace, String login, String loginType) {
		JsonObject answer = authAnswer(true, "");
		answer.addProperty("accessToken", newSession(workspace, login, loginType));
		answer.addProperty("thirdPartyToken", UUID.randomUUID().toString());
		answer.addProperty("expiresAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date(System.currentTimeMillis() + 8 * 3600 * 1000L)));
		answer.addProperty("login", login);
		return answer;
	}

	private String newSession(String workspace, String login, String loginType) {
		String token = UUID.randomUUID().toString();
		JsonObject session = new JsonObject();
		session.addProperty("workspace", workspace);
		session.addProperty("login", login);
		session.addProperty("loginType", loginType);
		sessions.put(token, session);
		return token;
	}

	private JsonObject findWorkspace(String name) {
		for (JsonElement workspace : data.getAsJsonArray("workspaces")) {
			if (string(workspace.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
				return workspace.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject findAgent(String workspaceName, String login) {
		JsonObject workspace = findWorkspace(workspaceName);
		if (workspace == null) {
			return null;
		}
		for (JsonElement agent : workspace.getAsJsonArray("agents")) {
			if (string(agent.getAsJsonObject(), "login").equalsIgnoreCase(login)) {
				return agent.getAsJsonObject();
			}
		}
		return null;
	}

	/** The member as text; "" when missing or null. */
	private static String string(JsonObject object, String member) {
		JsonElement value = object.get(member);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static JsonObject authAnswer(boolean success, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", success);
		answer.addProperty("message", message);
		return answer;
	}

	private static JsonObject syncAnswer(boolean statusOk, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("statusOk", statusOk);
		answer.addProperty("message", message);
		return answer;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			body.write(buffer, 0, count);
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int code, JsonObject answer) throws IOException {
		byte[] bytes = new GsonBuilder().setPrettyPrinting().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
