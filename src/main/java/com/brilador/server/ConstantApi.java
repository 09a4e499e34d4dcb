/*
 * Collects the server path segments and key strings used with them, and builds full request URLs
 * by joining a host prefix to a segment. Nineteen getters prefix the value that
 * SharePreferenceBrilador's getApiUrl returns at call time. getReadApiSetting, getPrivacyPolicy
 * and getTemrsAndUse prefix the fixed BASEURL instead, so those URLs do not depend on anything
 * being stored. The settings key group includes apiUrl. Until the stored API URL is set, the
 * share-based getters build their URLs from whatever getApiUrl returns at that moment.
 */
package com.brilador.server;

import com.brilador.util.SharePreferenceBrilador;

public class ConstantApi {
	/**
	 * Fetched once, during class initialization. That happens on the first getter call or the
	 * first read of a non-constant field such as READ_PROMO_MESSAGE_ARTICLE_TYPE, so getInstance
	 * must be callable by then. Only the reference is kept, and each share-based getter asks it
	 * for the API URL again, so a URL stored after startup is picked up without reloading this
	 * class.
	 */
	static final SharePreferenceBrilador share = SharePreferenceBrilador
			.getInstance();
	/**
	 * Final fields set to String literals are compile-time constants. javac copies their values
	 * into calling classes, so changing one means rebuilding those callers, and reading one
	 * neither initializes this class nor touches share.
	 */
	public static final String COUNTRY_ID = "1";
	public static final String TOKEN_FOR_SETTING_API = "token";
	/**
	 * Returned unchanged by getShareAppLink; neither BASEURL nor the stored API URL changes it.
	 */
	public static final String SHARE_APP_LINK = "http://play.google.com/store/apps/details?id=com.brilador";

	/**
	 * Host for the settings, privacy and terms URLs; all other endpoints use the stored API
	 * URL instead. It must end in "/" because the paths are appended directly. The system property
	 * brilador.baseUrl points it at another server.
	 */
	private static final String BASEURL = System.getProperty("brilador.baseUrl", "https://newsportal.example/");
	private static final String API_VERSION = "api/v2/";

	/**
	 * Returns the host fixed when the class was initialized. System.getProperty is read only at
	 * that point, so setting brilador.baseUrl later has no effect. Because BASEURL is computed at
	 * run time it is not a compile-time constant, and callers always read it through this class.
	 */
	public static String getBaseUrl() {
		return BASEURL;
	}

	/**
	 * Every path segment here ends in a slash and has no leading slash, so each getter joins
	 * prefix and segment by plain concatenation; a prefix without its own trailing slash would run
	 * straight into the segment.
	 */
	private static final String CREATE_LANGUAGE_PREFS = "createLanguagePrefs/";

	/**
	 * Rebuilds the URL on each call: a stored API URL of A/ gives A/createLanguagePrefs/. If
	 * getApiUrl returned null, Java string concatenation would yield nullcreateLanguagePrefs/
	 * rather than throw.
	 */
	public static String getCreateLanguagePrefs() {
		return share.getApiUrl() + CREATE_LANGUAGE_PREFS;
	}

	/**
	 * Key strings for this endpoint. Many groups repeat the same literals (userId, token,
	 * device_Id, os), but each constant is a separate literal, so editing one leaves the equal
	 * keys of other endpoints unchanged.
	 */
	public static final String CREATE_LANGUAGE_PREFS_LANGUAGE_USER_ID = "userId";
	public static final String CREATE_LANGUAGE_PREFS_LANGUAGE_TOKEN = "token";
	public static final String CREATE_LANGUAGE_PREFS_LANGUAGE_DEVICE_ID = "device_Id";
	public static final String CREATE_LANGUAGE_PREFS_LANGUAGE_OS = "os";
	public static final String CREATE_LANGUAGE_PREFS_LANGUAGE_IDS = "languageIds";

	private static final String CREATE_LOCATION_PREFS = "createLocationPrefs/";

	public static String getCreateLocationPrefs() {
		return share.getApiUrl() + CREATE_LOCATION_PREFS;
	}

	public static final String CREATE_LOCATION_PREFS_USER_ID = "userId";
	public static final String CREATE_LOCATION_PREFS_TOKEN = "token";
	public static final String CREATE_LOCATION_PREFS_DEVICE_ID = "device_Id";
	public static final String CREATE_LOCATION_PREFS_OS = "os";
	public static final String CREATE_LOCATION_PREFS_STATE_IDS = "stateIds";

	private static final String CREATE_CATEGORY_PREFS = "createCategoryPrefs/";

	public static String getCreateCategoryPrefs() {
		return share.getApiUrl() + CREATE_CATEGORY_PREFS;
	}

	public static final String CREATE_CATEGORY_PREFS_USER_ID = "userId";
	public static final String CREATE_CATEGORY_PREFS_TOKEN = "token";
	public static final String CREATE_CATEGORY_PREFS_DEVICE_ID = "device_Id";
	public static final String CREATE_CATEGORY_PREFS_OS = "os";
	public static final String CREATE_CATEGORY_PREFS_CATEGORY_IDS = "categoryIds";

	private static final String READ_STATES = "readStates/";

	public static String getReadStates() {
		return share.getApiUrl() + READ_STATES;
	}

	public static final String READ_STATES_USER_ID = "userId";
	public static final String READ_STATES_TOKEN = "token";
	public static final String READ_STATES_DEVICE_ID = "device_Id";
	public static final String READ_STATES_OS = "os";
	public static final String READ_STATES_LANGUAGE_ID = "languageId";

	/**
	 * This group holds the same six strings as the SOCIAL_SIGN_IN_STATE_* keys; the
	 * READ_SELECTED_STATES_* group has all of them except translation.
	 */
	public static final String READ_STATES_ID = "id";
	public static final String READ_STATES_NAME = "name";
	public static final String READ_STATES_DESCRIPTION = "description";
	public static final String READ_STATES_STATE_CODE = "statecode";
	public static final String READ_STATES_TRANSLATION = "translation";
	public static final String READ_STATES_IMAGE = "image";

	private static final String READ_LANGUAGES = "readLanguages/";

	public static String getReadLanguages() {
		return share.getApiUrl() + READ_LANGUAGES;
	}

	public static final String READ_LANGUAGES_USER_ID = "userId";
	public static final String READ_LANGUAGES_TOKEN = "token";
	public static final String READ_LANGUAGES_DEVICE_ID = "device_Id";
	public static final String READ_LANGUAGES_OS = "os";

	public static final String READ_LANGUAGES_ID = "id";
	public static final String READ_LANGUAGES_NAME = "name";
	public static final String READ_LANGUAGES_CODE = "code";
	public static final String READ_LANGUAGES_DESCRIPTION = "description";

	private static final String READ_CATEGORIES = "readCategories/";

	public static String getReadCategories() {
		return share.getApiUrl() + READ_CATEGORIES;
	}

	public static final String READ_CATEGORIES_USER_ID = "userId";
	public static final String READ_CATEGORIES_TOKEN = "token";
	public static final String READ_CATEGORIES_DEVICE_ID = "device_Id";
	public static final String READ_CATEGORIES_OS = "os";
	public static final String READ_CATEGORIES_LANGUAGE_ID = "languageId";

	/**
	 * Same five strings as READ_SELECTED_CATEGORIES_* and SOCIAL_SIGN_IN_CATEGORIES_*, so code
	 * that reads one of these objects can use any of the three sets.
	 */
	public static final String READ_CATEGORIES_ID = "id";
	public static final String READ_CATEGORIES_MAP_ID = "mapId";
	public static final String READ_CATEGORIES_IMAGE = "image";
	public static final String READ_CATEGORIES_NAME = "name";
	public static final String READ_CATEGORIES_TRANSLATION = "translation";

	private static final String READ_SELECTED_LANGUAGES = "readSelectedLanguages/";

	public static String getReadSelectedLanguages() {
		return share.getApiUrl() + READ_SELECTED_LANGUAGES;
	}

	public static final String READ_SELECTED_LANGUAGES_USER_ID = "userId";
	public static final String READ_SELECTED_LANGUAGES_TOKEN = "token";
	public static final String READ_SELECTED_LANGUAGES_DEVICE_ID = "device_Id";
	public static final String READ_SELECTED_LANGUAGES_OS = "os";

	public static final String READ_SELECTED_LANGUAGES_ID = "id";
	public static final String READ_SELECTED_LANGUAGES_NAME = "name";

	private static final String READ_SELECTED_CATEGORIES = "readSelectedCategories/";

	public static String getReadSelectedCategories() {
		return share.getApiUrl() + READ_SELECTED_CATEGORIES;
	}

	public static final String READ_SELECTED_CATEGORIES_USER_ID = "userId";
	public static final String READ_SELECTED_CATEGORIES_TOKEN = "token";
	public static final String READ_SELECTED_CATEGORIES_DEVICE_ID = "device_Id";
	public static final String READ_SELECTED_CATEGORIES_OS = "os";

	public static final String READ_SELECTED_CATEGORIES_ID = "id";
	public static final String READ_SELECTED_CATEGORIES_MAP_ID = "mapId";
	public static final String READ_SELECTED_CATEGORIES_IMAGE = "image";
	public static final String READ_SELECTED_CATEGORIES_NAME = "name";
	public static final String READ_SELECTED_CATEGORIES_TRANSLATION = "translation";

	/**
	 * The constant and getter names say states, but the segment sent is readSelectedLocations/, so
	 * a change to the server path means editing this literal, not the names.
	 */
	private static final String READ_SELECTED_STATES = "readSelectedLocations/";

	public static String getReadSelectedStates() {
		return share.getApiUrl() + READ_SELECTED_STATES;
	}

	public static final String READ_SELECTED_STATES_USER_ID = "userId";
	public static final String READ_SELECTED_STATES_TOKEN = "token";
	public static final String READ_SELECTED_STATES_DEVICE_ID = "device_Id";
	public static final String READ_SELECTED_STATES_OS = "os";

	public static final String READ_SELECTED_STATES_ID = "id";
	public static final String READ_SELECTED_STATES_NAME = "name";
	public static final String READ_SELECTED_STATES_STATE_CODE = "statecode";
	public static final String READ_SELECTED_STATES_DESCRIPTION = "description";
	public static final String READ_SELECTED_STATES_IMAGE = "image";

	/**
	 * The segment is singular, readArticle/, although the constant and its getter use the plural.
	 */
	private static final String READ_ARTICLES = "readArticle/";

	public static String getReadArticles() {
		return share.getApiUrl() + READ_ARTICLES;
	}

	public static final String READ_ARTICLES_USER_ID = "userId";
	public static final String READ_ARTICLES_TOKEN = "token";
	public static final String READ_ARTICLES_DEVICE_ID = "device_Id";
	public static final String READ_ARTICLES_OS = "os";
	/**
	 * lastSyncDate appears only here and in the READ_LIVE_ARTICLES_* group.
	 */
	public static final String READ_ARTICLES_LAST_SYNC_DATE = "lastSyncDate";
	public static final String READ_ARTICLES_CATEGORY_IDS = "categoryIds";
	public static final String READ_ARTICLES_STATE_IDS = "stateIds";
	public static final String READ_ARTICLES_LANGUAGE_ID = "languageId";

	public static final String READ_ARTICLES_ID = "id";
	public static final String READ_ARTICLES_TITLE = "title";
	public static final String READ_ARTICLES_IMAGE = "image";
	public static final String READ_ARTICLES_EXCERPT = "excerpt";
	public static final String READ_ARTICLES_ARTICLE = "article";
	public static final String READ_ARTICLES_CATEGORIES = "categories";
	public static final String READ_ARTICLES_STATES = "states";
	public static final String READ_ARTICLES_NEWS_DATE = "newsdate";
	public static final String READ_ARTICLES_AUTHOR = "author";
	public static final String READ_ARTICLES_REST_IMAGES = "rest_images";
	public static final String READ_ARTICLES_ARTICLE_TYPE = "article_type";

	/**
	 * Unlike most segments, this one is public, as are READ_ARTICLES_BY_IDS, PRIVACY_POLICY,
	 * READ_PROMO_MESSAGE, TEMRS_AND_USE, TOGGLE_NOTIFICATION and READ_API_SETTINGS. The bare
	 * segment has no host, so full URLs come only from the getters.
	 */
	public static final String READ_SEARCHED_ARTICLES = "readSearchedArticles/";

	public static String getReadSearchArticles() {
		return share.getApiUrl() + READ_SEARCHED_ARTICLES;
	}

	public static final String READ_SEARCHED_ARTICLES_USER_ID = "userId";
	public static final String READ_SEARCHED_ARTICLES_TOKEN = "token";
	public static final String READ_SEARCHED_ARTICLES_DEVICE_ID = "device_Id";
	public static final String READ_SEARCHED_ARTICLES_OS = "os";

	public static final String READ_SEARCHED_ARTICLES_ID = "id";
	public static final String READ_SEARCHED_ARTICLES_TITLE = "title";
	public static final String READ_SEARCHED_ARTICLES_IMAGE = "image";
	public static final String READ_SEARCHED_ARTICLES_EXCERPT = "excerpt";
	public static final String READ_SEARCHED_ARTICLES_ARTICLE = "article";
	public static final String READ_SEARCHED_ARTICLES_CATEGORIES = "categories";
	public static final String READ_SEARCHED_ARTICLES_STATE = "states";
	public static final String READ_SEARCHED_ARTICLES_NEWS_DATE = "newsdate";
	public static final String READ_SEARCHED_ARTICLES_AUTHOR = "author";
	/**
	 * keywords appears only in this group; every other key here matches a READ_ARTICLES_* string
	 * exactly.
	 */
	public static final String READ_SEARCHED_ARTICLES_KEYWORDS = "keywords";
	public static final String READ_SEARCHED_ARTICLES_REST_IMAGES = "rest_images";
	public static final String READ_SEARCHED_ARTICLES_ARTICLE_TYPE = "article_type";

	private static final String READ_FILTERED_ARTICLES = "readFilteredArticles/";

	public static String getReadFilteredArticles() {
		return share.getApiUrl() + READ_FILTERED_ARTICLES;
	}

	/**
	 * This group has no languageId or lastSyncDate key, unlike the READ_ARTICLES_* keys.
	 */
	public static final String READ_FILTERED_ARTICLES_USER_ID = "userId";
	public static final String READ_FILTERED_ARTICLES_DEVICE_ID = "device_Id";
	public static final String READ_FILTERED_ARTICLES_OS = "os";
	public static final String READ_FILTERED_ARTICLES_TOKEN = "token";
	public static final String READ_FILTERED_ARTICLES_CATEGORY_IDS = "categoryIds";
	public static final String READ_FILTERED_ARTICLES_STATE_IDS = "stateIds";

	public static final String READ_ARTICLES_BY_IDS = "readArticlesByIds/";

	public static String getReadArticlesByIds() {
		return share.getApiUrl() + READ_ARTICLES_BY_IDS;
	}

	public static final String READ_ARTICLES_BY_IDS_USER_ID = "userId";
	public static final String READ_ARTICLES_BY_IDS_DEVICE_ID = "device_Id";
	public static final String READ_ARTICLES_BY_IDS_OS = "os";
	public static final String READ_ARTICLES_BY_IDS_TOKEN = "token";
	public static final String READ_ARTICLES_BY_IDS_ARTICLES_IDS = "articleIds";

	public static final String PRIVACY_POLICY = "privacy/";

	/**
	 * Built from BASEURL rather than the stored API URL, so its value never depends on share; with
	 * the default host the result is that host followed by privacy/.
	 */
	public static String getPrivacyPolicy() {
		return BASEURL + PRIVACY_POLICY;
	}

	private static final String READ_LIVE_ARTICLES = "readLiveArticles/";

	public static String getReadLiveArticles() {
		return share.getApiUrl() + READ_LIVE_ARTICLES;
	}

	public static final String READ_LIVE_ARTICLES_USER_ID = "userId";
	public static final String READ_LIVE_ARTICLES_DEVICE_ID = "device_Id";
	public static final String READ_LIVE_ARTICLES_OS = "os";
	public static final String READ_LIVE_ARTICLES_TOKEN = "token";
	public static final String READ_LIVE_ARTICLES_LAST_SYNC_DATE = "lastSyncDate";

	private static final String SOCIAL_SIGN_IN = "socialSignIn/";

	public static String getSocialSignIn() {
		return share.getApiUrl() + SOCIAL_SIGN_IN;
	}

	/**
	 * Unlike every other endpoint's first key group, this one has no userId key;
	 * SOCIAL_SIGN_IN_USER_ID appears in the following group instead.
	 */
	public static final String SOCIAL_SIGN_IN_BUILD_VERSION = "buildVersion";
	public static final String SOCIAL_SIGN_IN_TOKEN = "token";
	public static final String SOCIAL_SIGN_IN_DEVICE_ID = "device_Id";
	public static final String SOCIAL_SIGN_IN_OS = "os";
	public static final String SOCIAL_SIGN_IN_PUSH_ID = "push_Id";
	public static final String SOCIAL_SIGN_IN_LOGIN_WITH = "login_With";
	public static final String SOCIAL_SIGN_IN_SOCIAL_ID = "social_Id";
	public static final String SOCIAL_SIGN_IN_USER_NAME = "username";
	public static final String SOCIAL_SIGN_IN_EMAIL = "email";
	public static final String SOCIAL_SIGN_IN_AUTH_TOKEN = "auth_Token";

	public static final String SOCIAL_SIGN_IN_USER_DATA = "userData";
	public static final String SOCIAL_SIGN_IN_USER_ID = "userId";
	public static final String SOCIAL_SIGN_IN_IS_NEW_USER = "isNewUser";
	/**
	 * Same string as TOGGLE_NOTIFICATION_IS_ENABLED and TOGGLE_NOTIFICATION_IS_Noti_ENABLED, so
	 * all three name one key at run time.
	 */
	public static final String SOCIAL_SIGN_IN_IS_NOTI_ENABLED = "isNotificationEnabled";
	public static final String SOCIAL_SIGN_IN_ERROR = "error";

	/**
	 * The strings id and name recur under selectedLanguages, categories and states. The key alone
	 * therefore does not say which object a value comes from; that is fixed by which object the
	 * caller reads it from.
	 */
	public static final String SOCIAL_SIGN_IN_SELECTED_LANGUAGE = "selectedLanguages";
	public static final String SOCIAL_SIGN_IN_SELECTED_LANG_ID = "id";
	public static final String SOCIAL_SIGN_IN_SELECTED_LANG_NAME = "name";

	public static final String SOCIAL_SIGN_IN_CATEGORIES = "categories";
	public static final String SOCIAL_SIGN_IN_CATEGORIES_ID = "id";
	public static final String SOCIAL_SIGN_IN_CATEGORIES_MAP_ID = "mapId";
	public static final String SOCIAL_SIGN_IN_CATEGORIES_IMAGE = "image";
	public static final String SOCIAL_SIGN_IN_CATEGORIES_NAME = "name";
	public static final String SOCIAL_SIGN_IN_CATEGORIES_TRANSLATION = "translation";

	public static final String SOCIAL_SIGN_IN_STATES = "states";
	public static final String SOCIAL_SIGN_IN_STATE_ID = "id";
	public static final String SOCIAL_SIGN_IN_STATE_NAME = "name";
	public static final String SOCIAL_SIGN_IN_STATE_DESCRIPTION = "description";
	public static final String SOCIAL_SIGN_IN_STATE_STATE_CODE = "statecode";
	public static final String SOCIAL_SIGN_IN_STATE_TRANSLATION = "translation";
	public static final String SOCIAL_SIGN_IN_STATE_IMAGE = "image";

	private static final String SOCIAL_LOGOUT = "socialLogout/";

	public static String getSocialLogout() {
		return share.getApiUrl() + SOCIAL_LOGOUT;
	}

	public static final String SOCIAL_LOGOUT_USER_ID = "userId";
	public static final String SOCIAL_LOGOUT_TOKEN = "token";
	public static final String SOCIAL_LOGOUT_DEVICE_ID = "device_Id";
	public static final String SOCIAL_LOGOUT_OS = "os";

	private static final String UPDATE_LANGUAGE_PREFS = "updateLanguagePrefs/";

	public static String getUpdateLanguagePrefs() {
		return share.getApiUrl() + UPDATE_LANGUAGE_PREFS;
	}

	public static final String UPDATE_LANGUAGE_PREFS_USER_ID = "userId";
	public static final String UPDATE_LANGUAGE_PREFS_TOKEN = "token";
	public static final String UPDATE_LANGUAGE_PREFS_DEVICE_ID = "device_Id";
	public static final String UPDATE_LANGUAGE_PREFS_OS = "os";
	public static final String UPDATE_LANGUAGE_PREFS_LANGUAGE_IDS = "languageIds";

	/**
	 * Same strings as SOCIAL_SIGN_IN_STATES and SOCIAL_SIGN_IN_CATEGORIES and as
	 * READ_ARTICLES_STATES and READ_ARTICLES_CATEGORIES.
	 */
	public static final String UPDATE_LANGUAGE_PREFS_STATES = "states";
	public static final String UPDATE_LANGUAGE_PREFS_CATEGORIES = "categories";

	public static final String READ_PROMO_MESSAGE = "readPromoMessage/";

	public static String getReadPromoMessage() {
		return share.getApiUrl() + READ_PROMO_MESSAGE;
	}

	public static final String READ_PROMO_MESSAGE_USER_ID = "userId";
	public static final String READ_PROMO_MESSAGE_TOKEN = "token";
	public static final String READ_PROMO_MESSAGE_DEVICE_ID = "device_Id";
	public static final String READ_PROMO_MESSAGE_OS = "os";

	/**
	 * These promo keys are not final, so they are not compile-time constants: any code can
	 * reassign them, and the first read of one initializes the class and calls getInstance.
	 */
	public static String READ_PROMO_MESSAGE_ARTICLE_TYPE = "articleType";
	public static String READ_PROMO_MESSAGE_ARTICLE_ID = "articleId";
	public static String READ_PROMO_MESSAGE_ARTICLE_MESSAGE = "message";
	public static String READ_PROMO_MESSAGE_ARTICLE_LANGUAGE_ID = "languageId";

	public static String READ_PROMO_MESSAGE_PUSH_ID = "messageId";
	public static String READ_PROMO_MESSAGE_PUSH_TIME = "createdOn";
	public static String READ_PROMO_MESSAGE_TYPE = "messageType";

	/**
	 * Joined to BASEURL, not the stored API URL, by getTemrsAndUse.
	 */
	public static final String TEMRS_AND_USE = "terms/";
	/**
	 * Joined to the stored API URL by getToggleNotification, unlike the terms and settings
	 * segments declared next to it.
	 */
	public static final String TOGGLE_NOTIFICATION = "toggleNotification/";
	public static final String TOGGLE_NOTIFICATION_USER_ID = "userId";
	public static final String TOGGLE_NOTIFICATION_TOKEN = "token";
	public static final String TOGGLE_NOTIFICATION_DEVICE_ID = "device_Id";
	public static final String TOGGLE_NOTIFICATION_OS = "os";
	public static final String TOGGLE_NOTIFICATION_IS_ENABLED = "isNotificationEnabled";
	/**
	 * Generic copies of the device_Id and os strings, which every endpoint group also declares
	 * under its own name; there is no generic userId or token constant.
	 */
	public static final String DEVICE_ID = "device_Id";
	public static final String DEVICE_OS = "os";
	public static final String TOGGLE_NOTIFICATION_IS_Noti_ENABLED ="isNotificationEnabled";
	public static final String TOGGLE_NOTIFICATION_RES_USER_ID ="userId";
	/**
	 * Its key group has no token constant, which makes it the only endpoint here without one.
	 */
	public static final String READ_API_SETTINGS = "readApiSettings/";
	public static final String READ_API_SETTINGS_USER_ID = "userId";
	public static final String READ_API_SETTINGS_DEVICE_ID = "device_Id";
	public static final String READ_API_SETTINGS_OS = "os";

	/**
	 * SOCIAL_SIGN_IN_BUILD_VERSION holds the same buildVersion string as this key.
	 */
	public static final String READ_API_SETTINGS_API_URL = "apiUrl";
	public static final String READ_API_SETTINGS_BUILDVERSION = "buildVersion";
	public static final String READ_API_SETTINGS_PLATFORM = "platform";

	/**
	 * Returned unchanged by getOsOfPhone.
	 */
	public static final String OS_OF_PHONE = "android";

	/**
	 * Uses BASEURL, so this URL is complete even before share holds any API URL. With the default
	 * host it is that host followed by readApiSettings/.
	 */
	public static String getReadApiSetting() {
		return BASEURL+READ_API_SETTINGS;
	}

	/**
	 * Unlike the settings and terms getters around it, this prefixes the stored API URL, so its
	 * result changes whenever the stored value does.
	 */
	public static String getToggleNotification() {
		return share.getApiUrl()+TOGGLE_NOTIFICATION;
	}
	
	/**
	 * With BASEURL ending in a slash, the result is BASEURL followed by terms/; the value is fixed
	 * from class initialization on.
	 */
	public static String getTemrsAndUse() {
		return BASEURL+TEMRS_AND_USE;
	}
	
	public static String getShareAppLink() {
		return SHARE_APP_LINK;
	}
	
	public static String getOsOfPhone() {
	return OS_OF_PHONE;
	}

}
