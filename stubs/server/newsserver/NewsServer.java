/*
 * Stands in for the news server (the app's server is not available here). A small HTTP server on
 * the JDK's com.sun.net.httpserver that answers every endpoint the client calls, with the paths,
 * parameters and answers the client uses, from the data in news-data.json and the users it keeps in
 * memory.
 */
package newsserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The news server on 127.0.0.1. The API is served under baseUrl() + "api/v2/", readApiSettings/,
 * privacy/ and terms/ at baseUrl(), and any other GET answers a small PNG (the app loads every
 * image as BASEURL + relative path). API calls are form POSTs and always answer HTTP 200 with
 * JSON in UTF-8; a failure is the object {"error": "..."}.
 */
public final class NewsServer {

	private static final String API_PREFIX = "api/v2/";
	private static final long SEVEN_DAYS = 7L * 24 * 3600 * 1000;

	/** A signed-in user and the choices the app stored for them. */
	private static final class User {
		String id;
		String languageId;
		List<String> stateIds = new ArrayList<String>();
		List<String> categoryIds = new ArrayList<String>();
		boolean notificationEnabled = true;
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final NewsData data;
	private final Map<String, User> usersById = new HashMap<String, User>();
	/** Key: login_With + "\n" + social_Id. */
	private final Map<String, User> usersBySocialId = new HashMap<String, User>();
	/** Issued token to user id. */
	private final Map<String, String> tokens = new HashMap<String, String>();

	private NewsServer(int port) throws Exception {
		data = new NewsData(System.currentTimeMillis());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				NewsServer.this.handle(exchange);
			}
		});
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	/** Starts a server on 127.0.0.1 at port (0 = any free port). */
	public static NewsServer start(int port) throws Exception {
		return new NewsServer(port);
	}

	/** "http://127.0.0.1:<port>/", the app's BASEURL for this server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Dates the article now, as if it were published at this moment. */
	public void publish(String articleId) throws Exception {
		for (JSONObject a : data.articles()) {
			if (a.getString("id").equals(articleId)) {
				a.put("time", System.currentTimeMillis());
			}
		}
	}

	/** Stops the server at once. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Runs the server alone on the port in args[0] (default 8080) until the process is killed. */
	public static void main(String[] args) throws Exception {
		NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			while (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
				if (path.equals("privacy") || path.equals("terms")) {
					String title = path.equals("privacy") ? "Privacy policy" : "Terms of use";
					send(exchange, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
							+ title + "</title></head><body><h1>" + title + "</h1><p>" + title
							+ " of the news service.</p></body></html>").getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, "image/png", png(path));
				}
				return;
			}
			Map<String, String> params = readForm(exchange);
			Object answer;
			try {
				synchronized (this) {
					answer = answer(path, params);
				}
			} catch (Exception e) {
				answer = "{\"error\":" + JSONObject.quote("server failure: " + e) + "}";
			}
			send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The form parameters of the request body (application/x-www-form-urlencoded, UTF-8). */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return params;
	}

	/** A 48x48 PNG in one colour picked from the path, so different images look different. */
	private static byte[] png(String path) throws IOException {
		int size = 48;
		int[] pixels = new int[size * size];
		Arrays.fill(pixels, 0x404040 | (path.hashCode() & 0xbfbfbf));
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, size, size, pixels, 0, size);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static JSONObject error(String message) throws Exception {
		return new JSONObject().put("error", message);
	}

	private static JSONObject success() throws Exception {
		return new JSONObject().put("status", "success");
	}

	/** The user whose id and token match, or null. */
	private User user(Map<String, String> params) {
		String userId = params.get("userId");
		String token = params.get("token");
		if (userId == null || token == null || !userId.equals(tokens.get(token))) {
			return null;
		}
		return usersById.get(userId);
	}

	/** The user's language, or "1" (the app's default) before one is chosen. */
	private static String languageOf(User user) {
		return user.languageId != null ? user.languageId : "1";
	}

	/** The answer to a POST at path (without the leading and trailing "/"). */
	private Object answer(String path, Map<String, String> params) throws Exception {
		if (path.equals("readApiSettings")) {
			JSONObject settings = new JSONObject();
			settings.put("apiUrl", baseUrl() + API_PREFIX);
			return new JSONArray().put(settings);
		}
		if (!path.startsWith(API_PREFIX)) {
			return error("unknown endpoint " + path);
		}
		String endpoint = path.substring(API_PREFIX.length());
		if (endpoint.equals("socialSignIn")) {
			return socialSignIn(params);
		}
		if (endpoint.equals("readLanguages")) {
			// The app sends only the token here.
			if (params.get("token") == null || !tokens.containsKey(params.get("token"))) {
				return error("invalid token");
			}
			return data.languages();
		}
		User user = user(params);
		if (user == null) {
			return error("invalid userId or token");
		}
		String lang = languageOf(user);
		if (endpoint.equals("socialLogout")) {
			tokens.remove(params.get("token"));
			return success();
		} else if (endpoint.equals("createLanguagePrefs") || endpoint.equals("updateLanguagePrefs")) {
			List<String> ids = NewsData.split(params.get("languageIds"));
			if (ids.isEmpty() || data.languageName(ids.get(0)) == null) {
				return error("unknown language");
			}
			user.languageId = ids.get(0);
			if (endpoint.equals("createLanguagePrefs")) {
				return success();
			}
			JSONObject o = new JSONObject();
			o.put("states", data.states(null, user.languageId));
			o.put("categories", data.categories(null, user.languageId));
			return o;
		} else if (endpoint.equals("readStates")) {
			return data.states(null, params.containsKey("languageId") ? params.get("languageId") : lang);
		} else if (endpoint.equals("readCategories")) {
			return data.categories(null, params.containsKey("languageId") ? params.get("languageId") : lang);
		} else if (endpoint.equals("createLocationPrefs")) {
			if (!params.containsKey("stateIds")) {
				return error("stateIds missing");
			}
			user.stateIds = NewsData.split(params.get("stateIds"));
			return success();
		} else if (endpoint.equals("createCategoryPrefs")) {
			if (!params.containsKey("categoryIds")) {
				return error("categoryIds missing");
			}
			user.categoryIds = NewsData.split(params.get("categoryIds"));
			return success();
		} else if (endpoint.equals("readSelectedLocations")) {
			return data.states(user.stateIds, lang);
		} else if (endpoint.equals("readSelectedCategories")) {
			return data.categories(user.categoryIds, lang);
		} else if (endpoint.equals("readArticle")) {
			Long since = params.containsKey("lastSyncDate") ? NewsData.parse(params.get("lastSyncDate")) : null;
			JSONArray out = new JSONArray();
			for (JSONObject a : data.articles()) {
				if (a.getString("languageId").equals(lang)
						&& follows(a, user.categoryIds, user.stateIds)
						&& (since == null || a.getLong("time") >= since)) {
					out.put(data.toJson(a));
				}
			}
			return out;
		} else if (endpoint.equals("readFilteredArticles")) {
			List<String> categoryIds = params.containsKey("categoryIds")
					? NewsData.split(params.get("categoryIds")) : user.categoryIds;
			List<String> stateIds = params.containsKey("stateIds")
					? NewsData.split(params.get("stateIds")) : user.stateIds;
			long since = System.currentTimeMillis() - SEVEN_DAYS;
			JSONArray out = new JSONArray();
			for (JSONObject a : data.articles()) {
				if (a.getString("languageId").equals(lang) && follows(a, categoryIds, stateIds)
						&& a.getLong("time") >= since) {
					out.put(data.toJson(a));
				}
			}
			return out;
		} else if (endpoint.equals("readLiveArticles")) {
			Long since = params.containsKey("lastSyncDate") ? NewsData.parse(params.get("lastSyncDate")) : null;
			JSONArray out = new JSONArray();
			for (JSONObject a : data.articles()) {
				if (a.getString("languageId").equals(lang) && a.getString("article_type").equals("Headlines")
						&& (since == null || a.getLong("time") >= since)) {
					out.put(data.toJson(a));
				}
			}
			return out;
		} else if (endpoint.equals("readArticlesByIds")) {
			List<String> ids = NewsData.split(params.get("articleIds"));
			JSONArray out = new JSONArray();
			for (JSONObject a : data.articles()) {
				if (ids.contains(a.getString("id"))) {
					out.put(data.toJson(a));
				}
			}
			return out;
		} else if (endpoint.equals("readSearchedArticles")) {
			String keywords = params.containsKey("keywords") ? params.get("keywords").trim() : "";
			JSONArray out = new JSONArray();
			for (JSONObject a : data.articles()) {
				if (a.getString("languageId").equals(lang) && !keywords.isEmpty() && matches(a, keywords)) {
					out.put(data.toJson(a));
				}
			}
			return out;
		} else if (endpoint.equals("readPromoMessage")) {
			JSONArray out = new JSONArray();
			for (JSONObject p : data.promos()) {
				if (p.getString("languageId").equals(lang)) {
					out.put(data.promoToJson(p));
				}
			}
			return out;
		} else if (endpoint.equals("toggleNotification")) {
			if (params.containsKey("isNotificationEnabled")) {
				user.notificationEnabled = params.get("isNotificationEnabled").trim().equals("1");
			}
			JSONObject o = new JSONObject();
			o.put("userId", user.id);
			o.put("isNotificationEnabled", user.notificationEnabled ? "1" : "0");
			return new JSONArray().put(o);
		}
		return error("unknown endpoint " + path);
	}

	/**
	 * Finds or creates the user by login_With and social_Id and issues a new token. A returning
	 * user (language, states and categories chosen) also gets the language and all states and
	 * categories in it.
	 */
	private Object socialSignIn(Map<String, String> params) throws Exception {
		String socialId = params.get("social_Id");
		String loginWith = params.get("login_With");
		if (socialId == null || socialId.trim().isEmpty() || loginWith == null) {
			return error("social_Id or login_With missing");
		}
		String key = loginWith + "\n" + socialId;
		User user = usersBySocialId.get(key);
		if (user == null) {
			user = new User();
			user.id = String.valueOf(usersById.size() + 1);
			usersById.put(user.id, user);
			usersBySocialId.put(key, user);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.id);

		boolean isNew = user.languageId == null || user.stateIds.isEmpty() || user.categoryIds.isEmpty();
		JSONObject userData = new JSONObject();
		userData.put("userId", user.id);
		userData.put("isNotificationEnabled", user.notificationEnabled ? 1 : 0);
		userData.put("isNewUser", isNew ? 1 : 0);
		userData.put("token", token);
		JSONObject o = new JSONObject();
		o.put("userData", new JSONArray().put(userData));
		if (!isNew) {
			JSONObject language = new JSONObject();
			language.put("id", user.languageId);
			language.put("name", data.languageName(user.languageId));
			o.put("selectedLanguages", new JSONArray().put(language));
			o.put("states", data.states(null, user.languageId));
			o.put("categories", data.categories(null, user.languageId));
		}
		return o;
	}

	/** True when one of the article's categories or states is in the given sets. */
	private static boolean follows(JSONObject a, List<String> categoryIds, List<String> stateIds) throws Exception {
		for (String id : NewsData.split(a.getString("categoryIds"))) {
			if (categoryIds.contains(id)) {
				return true;
			}
		}
		for (String id : NewsData.split(a.getString("stateIds"))) {
			if (stateIds.contains(id)) {
				return true;
			}
		}
		return false;
	}

	/** True when every word of keywords is in the title, excerpt or keywords of the article. */
	private static boolean matches(JSONObject a, String keywords) throws Exception {
		String text = (a.getString("title") + "\n" + a.getString("excerpt") + "\n" + a.getString("keywords"))
				.toLowerCase(Locale.ROOT);
		for (String word : keywords.toLowerCase(Locale.ROOT).split("\\s+")) {
			if (!text.contains(word)) {
				return false;
			}
		}
		return true;
	}
}
