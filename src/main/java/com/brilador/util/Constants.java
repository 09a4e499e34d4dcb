/*
 * Shared compile-time constants: loader ids, user-facing messages, event strings, saved-state and
 * push-message key names, font file names, Twitter and GCM settings, and a timeout. Every field of
 * an interface is implicitly public static final, so each String and int here is inlined into the
 * classes that use it, and changing one means rebuilding those classes. A class that implements
 * this interface can use the names without the Constants prefix. Several constants share one
 * value, so code that receives only the value cannot tell them apart.
 */
package com.brilador.util;

public interface Constants {

	int LOCATION_FLIP_CARD_ACTIVITY_INIT_LOADER_VALUE = 502;

	int NEWS_CATEGORIES_FLIP_CARD_ACTIVITY_INIT_LOADER_VALUE = 302;

	/**
	 * The NOTI_LOCATION_, CATEGORIES_, STATES_, LANGUAGE_ and NOTI_CITY_ groups each pair a short
	 * action word, an "Update ..." or "Done ..." phrase, and click or success phrases, which fits
	 * the action, category and label arguments of GoogleAnalytics.applyGoogleAnalyticsOnClick.
	 */
	String NOTI_LOCATION_ACTION_FOR_UPDATE = "Notification location";

	String NOTI_LOCATION_CATEGORIES_FOR_UPDATE = "Update notification location";

	String NOTI_LOCATION_UPDATE_CLICK = "Notifiction location(s) update click";

	String NOTI_LOCATION_UPDATE_CLICK_SUCCESSFULL = "Notifiction location(s) update successfull";
	
	/**
	 * The ARTICLE_TYPE_ values are display words that differ from the constant names:
	 * ARTICLE_TYPE_CRUX is "Quickies" and ARTICLE_TYPE_LIVE_NEWS is "Headlines". Code that
	 * compares types must compare these values, not the names.
	 */
	String ARTICLE_TYPE_CRUX="Quickies";
	
	String ARTICLE_TYPE_STORIES="Stories";
	
	String ARTICLE_TYPE_GRAFFITIES="Graffities";
	
	String ARTICLE_TYPE_DIGEST="Digest";
	
	String ARTICLE_TYPE_LIVE_NEWS="Headlines";
	
	int HOME_ARTICLE_INIT_LOADER_VALUE=0;
	
	int HOME_CRUX_INIT_LOADER_VALUE=0;
	
	int HOME_DIGEST_INIT_LOADER_VALUE=0;
	
	int HOME_GRAFFITIS_INIT_LOADER_VALUE=0; 
	
	int HOME_LIVE_NEWS_INIT_LOADER_VALUE=0;

	String GCM_PROJECTY_NUMBER = "YOUR_GCM_SENDER_ID";

	String PLEASE_TYPE_SEARCH_WORD = "Search for sources, people, topics...";

	String PROFILE_ATTR_FOR_INSTANCE = "profileAttForInstance";

	String CATEGORIES_ACTION_FOR_UPDATE = "Categories";
	/**
	 * CATEGORIES_ACTION_FOR_DONE equals CATEGORIES_ACTION_FOR_UPDATE ("Categories"). The STATES_
	 * and LANGUAGE_ action pairs are equal in the same way, so only the second string of each
	 * group separates update from done.
	 */
	String CATEGORIES_ACTION_FOR_DONE = "Categories";

	String CATEGORES_CATEGORIES_FOR_UPDATEs = "Update Categories";

	String CATEGORES_CATEGORIES_FOR_DONE = "Done categories";

	String CATEGORIES_SELECT_DONE_CLICK = "Categories Select done click";

	String CATEGORIES_SELECT_DONE_SUCCESSFULL = "Categories Selection successfull";

	String CATEGORIES_UPDATE_CLICK_SUCCESSFULL = "Categories update successfull";

	String CATEGORIES_UPDATE_CLICK = "Categories update click";

	String NOTI_CATEGORIES_ACTION_FOR_UPDATE = "Notification Categories";

	String NOTI_CATEGORES_CATEGORIES_FOR_UPDATEs = "Update notification categories";
	
	String NOTI_CATEGORIES_UPDATE_CLICK = "Notification categories update click";

	String NOTI_CATEGORIES_UPDATE_CLICK_SUCCESSFULL = "Notification categories update successfull";
	
	String STATES_ACTION_FOR_UPDATE = "State";

	String STATES_ACTION_FOR_DONE = "State";
	
	String NOTI_CITY_ACTION_FOR_UPDATE="Notification city";
	
	String NOTI_CITY_CATEGORIES_FOR_UPDATE="Update notification city";

	String STATES_CATEGORIES_FOR_UPDATE = "Update states";

	String STATES_CATEGORIES_FOR_DONE = "Done states";

	String STATES_SELECT_DONE_CLICK = "State(s) Select done click";

	String STATES_SELECT_DONE_SUCCESSFULL = "State(s) Selection successfull";

	String STATES_UPDATE_CLICK_SUCCESSFULL = "State(s) update successfull";

	String STATES_UPDATE_CLICK = "State(s) update click";
	
	String NOTI_CITY_UPDATE_CLICK="Notifiction city(ies) update click";

	String NOTI_CITY_UPDATE_CLICK_SUCCESSFULL = "Notifiction city(ies) update successfull";

	// for Language menu
	String LANGUAGE_SELECT_ACTION_FOR_UPDATE = "Language";

	String LANGUAGE_SELECT_ACTION_FOR_DONE = "Language";

	String LANGUAGE_CLICK_CATEGORIES_FOR_UPDATE = "Update language";

	String LANGUAGE_CLICK_CATEGORIES_FOR_DONE = "Done language";

	String LANGUAGE_SELECT_DONE_CLICK = "Language Select done click";

	String LANGUAGE_SELECT_DONE_SUCCESSFULL = "Language Selection successfull";

	String LANGUAGE_UPDATE_CLICK_SUCCESSFULL = "Language update successfull";

	String LANGUAGE_UPDATE_CLICK = "Language update click";

	// ===========================================================================

	String LOGIN_TYPE_FACEBOOK = "Facebook";

	String LOGIN_TYPE_TWITTER = "Twitter";

	String LOGIN_TYPE_GOOGLE = "Google+";
	
	

	/**
	 * Every LOGIN_CLICK_ACTION_FOR_ value is "Login" and every LOG_OUT_ACTION_ and LOG_OUT_CLICK_
	 * value is "Log out". The provider appears only in the ..._CATEGORIES_FOR_ strings, which
	 * repeat the LOGIN_TYPE_ values.
	 */
	String LOGIN_CLICK_ACTION_FOR_FACEBOOK = "Login";
	
	String LOGIN_CLICK_ACTION_FOR_TWITTER = "Login";
	
	

	String LOGIN_CLICK_ACTION_FOR_GOOGLE = "Login";

	String LOGIN_CLICK_CATEGORIES_FOR_FACEBOOK = "Facebook";

	String LOGIN_CLICK_CATEGORIES_FOR_TWITTER = "Twitter";

	String LOGIN_CLICK_CATEGORIES_FOR_GOOGLE = "Google+";

	
	
	String LOGIN_FAIL_WITH_TWITTER = "Login with Twitter FaiL";
	
	String LOGIN_SUCCESSFULL_WITH_TWITTER = "Login with Twitter Successful";
	
	String LOGIN_CLICK_WITH_TWITTER = "Login Click for Twitter";


	
	
	
	
	String LOGIN_FAIL_WITH_FACEBOOK = "Login with Facebook FaiL";

	String LOGIN_SUCCESSFULL_WITH_FACEBOOK = "Login with Facebook Successful";

	String LOGIN_CLICK_WITH_FACEBOOK = "Login Click for Facebook";
	
	
	

	
	
	
	String LOGIN_FAIL_WITH_GOOGLE = "Login with Google+ FaiL  ";

	String LOGIN_SUCCESSFULL_WITH_GOOGLE = "Login with Google+ Successful";

	String LOGIN_CLICK_WITH_GOOOGLE = "Login Click for Google+";
	
	
	

	String LOG_OUT_ACTION_FOR_FACEBOOK = "Log out";
	
	String LOG_OUT_ACTION_FOR_TWITTER = "Log out";
	
	

	String LOG_OUT_ACTION_FOR_GOOGLE = "Log out";

	String LOG_OUT_CATEGORIES_FOR_FACEBOOK = "Facebook";
	
	String LOG_OUT_CATEGORIES_FOR_TWITTER = "Twitter";
	
	

	String LOG_OUT_CATEGORIES_FOR_GOOGLE = "Google+";

	String LOG_OUT_CLICK_FOR_FACEBOOK = "Log out";
	
	String LOG_OUT_CLICK_FOR_TWITTER = "Log out";
	
	

	String LOG_OUT_CLICK_FOR_GOOGLE = "Log out";

	String PLEASE_WAIT = "Please wait...";

	/**
	 * The "\n" in these progress messages splits each one over two lines wherever line breaks in
	 * the text are honoured.
	 */
	String LANGUAGE_UPDATE_IN_PROGRESS = "Please wait, \nlanguage updation in progress";

	String LANGUAGE_CHANGE_IN_PROGRESS = "Please wait,\nsync is in progress.";

	String LANGUAGE_FONT_PROPERTIES_FILE = "language_fonts";

	String FONT_FOR_NEWS_REGULAR = "literata-regular.otf";
	
	String FONT_FOR_NewsBold = "literata-regular.otf";
	
	String CRITERCISM_ID = "YOUR_CRITTERCISM_APP_ID";

	String FONT_FOR_BOLD = "segoeuisl.ttf";

	String FONT_FOR_REGULAR = "segoeuil.ttf";

	String FONT_FOR_ICON = "custom.ttf";

	String NOT_CONNECTION = "Please check internet connection";

	String LOGOUT_MESSAGE_FOR_CONFIRMATION = "Do you want to logout?";

	String LOGING_OUT = "Logging out...";

	/**
	 * The ..._ATTR_FOR_INSTANCE values are all distinct key strings, so each can label its own
	 * entry in one shared key-value store without overwriting another.
	 */
	String HOME_ATTR_FOR_INSTANCE = "homeAttForInstance";

	String HOME_NEWS_ATTR_FOR_INSTANCE = "homeNewsAttForInstance";

	String HOME_ARTICLE_ATTR_FOR_INSTANCE = "homeArticleAttForInstance";
	
	String HOME_QUICKIES_ATTR_FOR_INSTANCE = "homeQuickiesAttForInstance";
	
	String HOME_GRAFFITIS_ATTR_FOR_INSTANCE = "homeGraffitisAttForInstance";
	
	String HOME_LIVE_NEWS_ATTR_FOR_INSTANCE = "homeLiveNewsAttForInstance";

	String NOTIFICATION_CATEGORY_ATTR_FOR_INSTANCE = "notificationCategoryAttForInstance";

	String NOTIFICATION_LOCATION_ATTR_FOR_INSTANCE = "notificationLocationAttForInstance";

	String NOTIFICATION_ATTR_FOR_INSTANCE = "notificationAttForInstance";

	String FOLLOWING_ATTR_FOR_INSTANCE = "followingAttForInstance";
	String SEARCH_ATTR_FOR_INSTANCE = "searchAttForInstance";

	String FOLLOWING_CATEGORY_ATTR_FOR_INSTANCE = "followingCategoryAttForInstance";

	String FOLLOWING_LOCATION_ATTR_FOR_INSTANCE = "followingLocationAttForInstance";

	String SHARE_APP_SUBJECT = "Brilador";

	/**
	 * This text ends with a newline, so a link appended to it starts on its own line.
	 */
	String ATTACHT_TEXT_WITH_URL = "I love to use this app. Please click on link to install Brilador\n";

	String NOT_NEWS_FOUND = "No news found...";

	/**
	 * Lookups by these PUSH_NOTI_ key strings in Java maps are case-sensitive, so "articleId" and
	 * "ArticleId" would be different keys.
	 */
	String PUSH_NOTI_TYPE = "messageType";

	String PUSH_NOTI_TITLE = "Brilador";

	String PUSH_NOTI_ARTICLE_ID = "pushNotiArticleId";

	String PUSH_NOTI_TYPE_PROM_MESSAGE = "promo";

	String PUSH_NOTI_TYPE_NEWS_MESSAGE = "news";

	String PUSH_NOTI_MESSAGE = "new message(s)";

	String PUSH_FORM_PUSH_ACTIVITY_ARTICLE_TYPE = "openFromActivityArticleType";

	String PUSH_FORM_ACTIVITY_ARTICLE_ID = "openFromActivityArticleId";

	String PUSH_NOTI_NEWS_ARTICLE_ID = "articleId";

	String PUSH_NOTI_NEWS_ARTICLE_TYPE = "articleType";

	String PUSH_NOTI_NEWS_TO_SHOW_PUSH_ID = "openPushId";

	String PUSH_NOTI_NEWS_TO_SHOW_ARTICLE_ID = "openArticleId";

	String PUSH_NOTI_NEWS_TO_OPEN_ARTICLE_TYPE = "openArticleType";

	String PUSH_NOTI_NEWS_ARTICLE_LANGUAGE_ID = "languageId";

	String PUSH_NOTI_NEWS_ARTICLE_LINK = "link";

	String PUSH_NOTI_NEWS_ARTICLE_MESSAGE = "message";

	String PUSH_NOTI_ID_FOR_MESSAGE_SCREEN = "pushNotiIdForMessage";

	String IS_PUSH_NOTIFICATION_MESSAGE_ACTIVITY = "isFromPushNotificationActivity";

	String IS_FROM_PUSH_NOTI = "isFromPush";

	String IS_PUSH_NOTIFICATION = "isPushNotification";

	String ISTRUCTION_TO_OPEN_LINK = "Please read url or message carefully and copy(if need)";

	String NOTI_LOCATION = "notiLocation";

	/**
	 * SERVER_NULL_RESPONSE and SERVER_ERROR hold the same text, so the user sees one message for
	 * both cases.
	 */
	String SERVER_NULL_RESPONSE = "Can't establish a reliable connection to the server";

	String SERVER_ERROR = "Can't establish a reliable connection to the server";

	String SERVER_ERROR_AFTER_LOGIN = "Please login again due to server error ";

	String DATA_UPDATE_IN_PROGRESS = "Please wait, \ndata updation in progress";

	String SYSTEM_ERROR2 = "System error";
	
	// Twitter API keys
	String TWITTER_KEY = "YOUR_TWITTER_KEY";

	String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	// Default Connection Timeout
	int TIME_OUT = 600000;
}
