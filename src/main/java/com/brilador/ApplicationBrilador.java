package com.brilador;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brilador.datastore.ConstantDatabase;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.sync.provider.FeedNextProvider;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.SharePreferenceBrilador;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The application object: holds the Volley request queue, the analytics trackers, the fonts and
 * the flags and caches shared by the screens, the sync adapter and the server calls.
 */
public class ApplicationBrilador extends Application {

	/**
	 * Set in onCreate, before any activity, service or sync runs.
	 */
	private static ApplicationBrilador instance;

	// Flags shared across threads (UI, Volley and the sync thread).
	public static volatile boolean isServerHitInProgressing;
	public static volatile boolean isServerHitNotiInProgressing;
	public static volatile boolean isServerHitInProgressingForLN;
	public static volatile boolean isLanguageChanged;
	public static volatile boolean isDataStoringInProgressOnLan;
	public static volatile boolean isNewsComeFromServerLN;
	public static volatile String lastSearchWord;

	private static Typeface typeFaceBold;
	private static Typeface typeFaceRegular;
	private static Typeface typefaceNewsBold;
	private static Typeface typefaceNewsRegular;

	private RequestQueue requestQueue;
	private Tracker tracker;
	private List<FlipCardNewsDetail> searchLastList;
	private Map<String, String> categoriesLinkMap;

	public enum TrackerName {
		APP_TRACKER
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		requestQueue = Volley.newRequestQueue(this);
		tracker = new Tracker();
	}

	public static ApplicationBrilador getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * APP_TRACKER is the app's only tracker.
	 */
	public Tracker getTracker(TrackerName trackerName) {
		return tracker;
	}

	/**
	 * Tags the request so it can be cancelled with cancelPendingRequests. RequestQueue.add is
	 * thread-safe, so the sync thread may call this too.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(tag);
		requestQueue.add(req);
	}

	public void cancelPendingRequests(Object tag) {
		requestQueue.cancelAll(tag);
	}

	/**
	 * Drops the local data: the news, the app database and the cache. Preferences are left to the
	 * caller, which clears them itself.
	 */
	public void clearApplicationData() {
		FeedNextProvider.deleteAllNews();
		DatabaseHelper.getDatabaseInstance().close();
		deleteDatabase(ConstantDatabase.DB_NAME);
		deleteRecursive(getCacheDir());
		searchLastList = null;
		categoriesLinkMap = null;
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
				child.delete();
			}
		}
	}

	public List<FlipCardNewsDetail> getSearchLastList() {
		return searchLastList;
	}

	public void setSearchLastList(List<FlipCardNewsDetail> searchLastList) {
		this.searchLastList = searchLastList;
	}

	public Map<String, String> getCategoriesLinkMap() {
		return categoriesLinkMap;
	}

	public void setCategoriesLinkMap(Map<String, String> categoriesLinkMap) {
		this.categoriesLinkMap = categoriesLinkMap;
	}

	/**
	 * The fonts are the assets named by the preferences, loaded once.
	 */
	public static synchronized Typeface getTypeFaceBold() {
		if (typeFaceBold == null)
			typeFaceBold = loadFont(SharePreferenceBrilador.getInstance().getFontForBold());
		return typeFaceBold;
	}

	public static synchronized Typeface getTypeFaceRegular() {
		if (typeFaceRegular == null)
			typeFaceRegular = loadFont(SharePreferenceBrilador.getInstance().getFontForRegular());
		return typeFaceRegular;
	}

	public static synchronized Typeface getTypefaceNewsBold() {
		if (typefaceNewsBold == null)
			typefaceNewsBold = loadFont(SharePreferenceBrilador.getInstance().getFontForNewsBold());
		return typefaceNewsBold;
	}

	public static synchronized Typeface getTypefaceNewsRegular() {
		if (typefaceNewsRegular == null)
			typefaceNewsRegular = loadFont(SharePreferenceBrilador.getInstance().getFontForNewsRegular());
		return typefaceNewsRegular;
	}

	private static Typeface loadFont(String asset) {
		return Typeface.createFromAsset(instance.getAssets(), asset);
	}
}
