/*
 * Stands in for the news server's content (the app's server is not available here). It holds the
 * languages, states, categories, articles and promo messages read from news-data.json and turns
 * them into the JSON objects the client parses.
 */
package newsserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data file, loaded once. States and categories have one id for all languages and a
 * translation per language id. Article and promo dates are the load time minus their "age".
 */
final class NewsData {

	static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private final JSONArray languages;
	private final JSONArray states;
	private final JSONArray categories;
	private final List<JSONObject> articles = new ArrayList<JSONObject>();
	private final List<JSONObject> promos = new ArrayList<JSONObject>();

	/**
	 * Reads /newsserver/news-data.json from the classpath. "now" is the time the ages count back
	 * from; each article and promo message gets a "time" (ms) from it.
	 */
	NewsData(long now) throws Exception {
		JSONObject root = new JSONObject(readResource("/newsserver/news-data.json"));
		languages = root.getJSONArray("languages");
		states = root.getJSONArray("states");
		categories = root.getJSONArray("categories");
		JSONArray a = root.getJSONArray("articles");
		for (int i = 0; i < a.length(); i++) {
			JSONObject article = a.getJSONObject(i);
			article.put("time", now - ageMillis(article.getString("age")));
			articles.add(article);
		}
		JSONArray p = root.getJSONArray("promoMessages");
		for (int i = 0; i < p.length(); i++) {
			JSONObject promo = p.getJSONObject(i);
			promo.put("time", now - ageMillis(promo.getString("age")));
			promos.add(promo);
		}
	}

	/** Formats a time as the client expects it: yyyy-MM-dd HH:mm:ss in UTC. */
	static String format(long time) {
		return utc().format(new Date(time));
	}

	/** Parses a client date (yyyy-MM-dd HH:mm:ss, UTC); null when it does not parse. */
	static Long parse(String text) {
		try {
			return utc().parse(text.trim()).getTime();
		} catch (Exception e) {
			return null;
		}
	}

	private static SimpleDateFormat utc() {
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/** "20m", "3h" or "2d" in milliseconds. */
	private static long ageMillis(String age) {
		long n = Long.parseLong(age.substring(0, age.length() - 1).trim());
		switch (age.charAt(age.length() - 1)) {
		case 'm':
			return n * 60000L;
		case 'h':
			return n * 3600000L;
		case 'd':
			return n * 86400000L;
		default:
			throw new IllegalArgumentException("bad age " + age);
		}
	}

	private static String readResource(String name) throws Exception {
		InputStream in = NewsData.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException("missing classpath resource " + name);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** All languages as {id, name, code, description}. */
	JSONArray languages() throws JSONException {
		return new JSONArray(languages.toString());
	}

	/** The name of a language, or null for an unknown id. */
	String languageName(String languageId) throws JSONException {
		for (int i = 0; i < languages.length(); i++) {
			JSONObject l = languages.getJSONObject(i);
			if (l.getString("id").equals(languageId)) {
				return l.getString("name");
			}
		}
		return null;
	}

	/**
	 * States as {id, name, image, translation, statecode, description}, translated into
	 * languageId. ids null means all states; unknown ids are left out.
	 */
	JSONArray states(Collection<String> ids, String languageId) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < states.length(); i++) {
			JSONObject s = states.getJSONObject(i);
			if (ids == null || ids.contains(s.getString("id"))) {
				JSONObject o = new JSONObject();
				o.put("id", s.getString("id"));
				o.put("name", s.getString("name"));
				o.put("image", s.getString("image"));
				o.put("translation", translation(s, languageId));
				o.put("statecode", s.getString("statecode"));
				o.put("description", s.getString("description"));
				out.put(o);
			}
		}
		return out;
	}

	/**
	 * Categories as {id, name, mapId, translation, image}, translated into languageId. ids null
	 * means all categories; unknown ids are left out.
	 */
	JSONArray categories(Collection<String> ids, String languageId) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			if (ids == null || ids.contains(c.getString("id"))) {
				JSONObject o = new JSONObject();
				o.put("id", c.getString("id"));
				o.put("name", c.getString("name"));
				o.put("mapId", c.getString("mapId"));
				o.put("translation", translation(c, languageId));
				o.put("image", c.getString("image"));
				out.put(o);
			}
		}
		return out;
	}

	/** The row's name in languageId, or its canonical name when there is no translation. */
	private static String translation(JSONObject row, String languageId) throws JSONException {
		JSONObject t = row.getJSONObject("translations");
		return languageId != null && t.has(languageId) ? t.getString(languageId) : row.getString("name");
	}

	/** The translations in languageId of the comma-separated ids, joined with ",". */
	private static String names(JSONArray rows, String ids, String languageId) throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (String id : split(ids)) {
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (row.getString("id").equals(id)) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(translation(row, languageId));
				}
			}
		}
		return sb.toString();
	}

	/** The articles of the data file, each with its "time" (ms). Do not modify them. */
	List<JSONObject> articles() {
		return articles;
	}

	/** The promo messages of the data file, each with its "time" (ms). */
	List<JSONObject> promos() {
		return promos;
	}

	/**
	 * An article as the client parses it: every key a string except rest_images (an
	 * array), states and categories as the translations in the article's language.
	 */
	JSONObject toJson(JSONObject a) throws JSONException {
		String languageId = a.getString("languageId");
		JSONObject o = new JSONObject();
		o.put("id", a.getString("id"));
		o.put("title", a.getString("title"));
		o.put("article", a.getString("article"));
		o.put("excerpt", a.getString("excerpt"));
		o.put("newsdate", format(a.getLong("time")));
		o.put("image", a.getString("image"));
		o.put("states", names(states, a.getString("stateIds"), languageId));
		o.put("categories", names(categories, a.getString("categoryIds"), languageId));
		o.put("categoryIds", a.getString("categoryIds"));
		o.put("stateIds", a.getString("stateIds"));
		o.put("article_type", a.getString("article_type"));
		o.put("author", a.getString("author"));
		o.put("languageId", languageId);
		o.put("rest_images", new JSONArray(a.getJSONArray("rest_images").toString()));
		return o;
	}

	/** A promo message as {messageId, message, articleType, articleId, messageType, createdOn}. */
	JSONObject promoToJson(JSONObject p) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("messageId", p.getString("messageId"));
		o.put("message", p.getString("message"));
		o.put("articleType", p.getString("articleType"));
		o.put("articleId", p.getString("articleId"));
		o.put("messageType", "promo");
		o.put("languageId", p.getString("languageId"));
		o.put("createdOn", format(p.getLong("time")));
		return o;
	}

	/** Splits a comma-separated list, trimming the parts and leaving out empty ones. */
	static List<String> split(String list) {
		List<String> out = new ArrayList<String>();
		if (list != null) {
			for (String part : list.split(",")) {
				if (!part.trim().isEmpty()) {
					out.add(part.trim());
				}
			}
		}
		return out;
	}
}
