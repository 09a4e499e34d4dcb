/*
 * Defines shared string constants for a SQLite schema: table names, column names for news,
 * categories, languages, states, locations, push notifications and the user profile, plus the
 * database file name, version and a column-type fragment. As interface fields, all of them are
 * implicitly public static final, and any implementing class can use them unqualified.
 */
package com.brilador.datastore;

public interface ConstantDatabase {

	/**
	 * Columns of the News table named by TABLE_NEWS_NAME; NEWS_LANGUAGE, NEWS_AUTHOR,
	 * NEWS_TRANSLATOR and NEWS_LENGTH, declared further down, are also News-prefixed columns.
	 */
	public final static String	NEWS_ID					= "_ID";
	public final static String	NEWS_TITLE				= "Title";
	public final static String	NEWS_BODY				= "Body";
	public final static String	NEWS_EXCERPT			= "Excerpt";
	public final static String	NEWS_CATOGARIES			= "Catogaries";
	public final static String	NEWS_LOCATIONS			= "Locations";
	public final static String	NEWS_DATE_TIME_NEWS		= "DateNews";
	public final static String	NEWS_IMAGE_LINK			= "ImageLink";
	/**
	 * Distinct from NEWS_IMAGE_LINK, so a row can keep both an image address and the image bytes.
	 */
	public final static String	NEWS_IMAGE_BLOB			= "ImageBlob";
	public final static String	NEWS_DATE_TIME_CREATED	= "DateCreated";

	// ------------------------------------------------------

	public final static String	CATEGORY_LOCAL_ID		= "_ID";
	/**
	 * Category columns. Every group's local-id constant is the same string "_ID", so the groups
	 * differ only by the table they are used with.
	 */
	public final static String	CATEGORY_ID				= "cateId";
	public final static String	CATEGORY_NAME			= "cateName";
	public final static String	CATEGARY_LANGUAGE_ID	= "cateLanguageId";
	public final static String	CATOGARY_MAP_ID			= "cateMapId";
	public final static String	CATOGARY_TRANSLATION	= "cateTranslation";
	public final static String	CATOGARY_IMAGE			= "cateImage";
	public final static String	CATEGARY_IS_SELECTED	= "cateIsSelected";

	// ------------------------------------------------------

	public final static String	PUSH_NOTI_CATEGORY_LOCAL_ID		= "_ID";
	/**
	 * These mirror the category columns with a pushNoti prefix, so both tables can be joined
	 * without column names colliding.
	 */
	public final static String	PUSH_NOTI_CATEGORY_ID			= "pushNotiCateId";
	public final static String	PUSH_NOTI_CATEGORY_NAME			= "pushNotiCateName";
	public final static String	PUSH_NOTI_CATOGARY_MAP_ID		= "pushNotiCateMapId";
	public final static String	PUSH_NOTI_CATOGARY_TRANSLATION	= "pushNotiCateTranslation";
	public final static String	PUSH_NOTI_CATOGARY_IMAGE		= "pushNotiCateImage";
	public final static String	PUSH_NOTI_CATEGARY_IS_SELECTED	= "pushNotiCateIsSelected";

	// ------------------------------------------------------

	public final static String	LANGUAGE_LOCAL_ID		= "_ID";
	/**
	 * Language columns; LANGUAGE_IS_SELECTED follows the same selection-flag pattern as the
	 * category and state groups.
	 */
	public final static String	LANGUAGE_ID				= "langId";
	public final static String	LANGUAGE_NAME			= "langName";
	public final static String	LANGUAGE_CODE			= "langCode";
	public final static String	LANGUAGE_DESC			= "langDesc";
	public final static String	LANGUAGE_IS_SELECTED	= "langIsSelected";

	// ------------------------------------------------------

	public final static String	STATE_LOCAL_ID			= "_ID";
	/**
	 * STATE_TRANSLATION and STATE_IMAGE use the unprefixed names "translation" and "image", unlike
	 * the other state columns.
	 */
	public final static String	STATE_ID				= "stateId";
	public final static String	STATE_NAME				= "stateName";
	public final static String	STATE_LANGUAGE_ID		= "stateLanguageId";
	public final static String	STATE_CODE				= "stateCode";
	public final static String	STATE_TRANSLATION		= "translation";
	public final static String	STATE_DESCRIPTION		= "stateDesc";
	public final static String	STATE_IMAGE				= "image";
	public final static String	STATE_IS_SELECTED		= "stateIsSelected";

	// ------------------------------------------------------

	public final static String	PUSH_NOTI_STATE_LOCAL_ID		= "_ID";
	/**
	 * PUSH_NOTI_STATE_IMAGE and PUSH_NOTI_CITY_IMAGE hold the same string, "pushNotiImage", so
	 * both tables share that column name.
	 */
	public final static String	PUSH_NOTI_STATE_ID				= "pushNotiStateId";
	public final static String	PUSH_NOTI_STATE_NAME			= "pushNotiStateName";
	public final static String	PUSH_NOTI_STATE_CODE			= "pushNotiStateCode";
	public final static String	PUSH_NOTI_STATE_TRANSLATION		= "pushNotiStateTranslation";
	public final static String	PUSH_NOTI_STATE_DESCRIPTION		= "pushNotiStateDesc";
	public final static String	PUSH_NOTI_STATE_IMAGE			= "pushNotiImage";
	public final static String	PUSH_NOTI_STATE_IS_SELECTED		= "pushNotiStateIsSelected";

	// ------------------------------------------------------

	public final static String	PUSH_NOTI_CITY_LOCAL_ID			= "_ID";
	/**
	 * City rows record their parent state's id and name in PUSH_NOTI_CITY_STATE_ID and
	 * PUSH_NOTI_CITY_STATE_NAME.
	 */
	public final static String	PUSH_NOTI_CITY_ID				= "pushNotiCityId";
	public final static String	PUSH_NOTI_CITY_NAME				= "pushNotiCityName";
	public final static String	PUSH_NOTI_CITY_CODE				= "pushNotiCityCode";
	public final static String	PUSH_NOTI_CITY_TRANSLATION		= "pushNotiCityTranslation";
	public final static String	PUSH_NOTI_CITY_DESCRIPTION		= "pushNotiCityDesc";
	public final static String	PUSH_NOTI_CITY_STATE_ID			= "pushNotiCityStateId";
	public final static String	PUSH_NOTI_CITY_STATE_NAME		= "pushNotiCityStateName";
	public final static String	PUSH_NOTI_CITY_IMAGE			= "pushNotiImage";
	public final static String	PUSH_NOTI_CITY_IS_SELECTED		= "pushNotiCityIsSelected";

	// ------------------------------------------------------

	public final static String	LOCATION_ID				= "_ID";
	/**
	 * LOCATION_ID reuses "_ID", while the name and level columns are capitalised like the News
	 * columns.
	 */
	public final static String	LOCATION_NAME			= "Name";
	public final static String	LOCATION_LEVEL			= "Level";

	// ------------------------------------------------------

	public final static String	PUSH_NOTI_LOCAL_ID						= "_ID";
	/**
	 * Columns describing a received push message and the article it points to.
	 */
	public final static String	PUSH_NOTI_NEWS_ARTICLE_LANGUAGE_ID		= "pushArticleLanguageId";
	public final static String	PUSH_NOTI_TYPE							= "pushType";
	public final static String	PUSH_NOTI_NEWS_ARTICLE_TTPE				= "pushArticleType";
	public final static String	PUSH_NOTI_ID							= "pushNotiId";
	public final static String	PUSH_NOTI_NEWS_ARTICLE_ID				= "pushArticleId";
	public final static String	PUSH_NOTI_TIME							= "pushNotiTime";
	public final static String	PUSH_NOTI_NEWS_ARTICLE_LINK				= "pushArticleLink";
	public final static String	PUSH_NOTI_NEWS_ARTICLE_MESSAGE			= "pushArticleMessage";

	// ------------------------------------------------------

	public final static String	PROFILE_ID					= "_ID";
	/**
	 * User profile columns, including the app and social login tokens and the last sync value.
	 */
	public final static String	PROFILE_USER_NAME			= "userName";
	public final static String	PROFILE_EMAIL				= "email";
	public final static String	PROFILE_LOGIN_TYPE			= "loginType";
	public final static String	PROFILE_SOCIAL_IMAGE_LINK	= "socialImageLink";
	public final static String	PROFILE_GCM_ID				= "gcmId";
	public final static String	PROFILE_LAST_SYNC			= "lastSync";
	public final static String	PROFILE_USER_APP_ID			= "userAppId";
	public final static String	PROFILE_USER_APP_TOKEN		= "userAppToken";
	public final static String	PROFILE_SOCIAL_USER_ID		= "socialId";
	public final static String	PROFILE_SOCIAL_AUTHTOKEN	= "socialAuthToken";
	public final static String	PROFILE_LANGUAGE			= "language";

	// ------------------------------------------------------

	public final static String	TABLE_NEWS_NAME				= "News";
	public final static String	TABLE_CATEGORY_NAME			= "Categories";
	public final static String	TABLE_LANGUAGE_NAME			= "Language";
	public final static String	TABLE_STATE_NAME			= "States";
	public final static String	TABLE_LOCATION_NAME			= "Location";
	public final static String	NEWS_LANGUAGE				= "LanguageID";
	public final static String	NEWS_AUTHOR					= "Author";
	public final static String	NEWS_TRANSLATOR				= "Translator";
	public final static String	NEWS_LENGTH					= "Length";
	public final static String	TABLE_PROFILE_NAME			= "UserProfile";
	public final static String	TABLE_NAME_PUSH_NOTIFICATION	= "PushNotification";
	public final static String	TABLE_PUSH_NOTI_CATEGORY_NAME	= "PushNotiCategories";
	public final static String	TABLE_PUSH_NOTI_STATES_NAME		= "PushNotiStates";
	public final static String	TABLE_PUSH_NOTI_CITY_NAME		= "PushNotiCity";

	// ------------------------------------------------------

	public final static String	DB_NAME		= "brilador.db";
	/**
	 * Schema version kept with DB_NAME.
	 */
	public final static int		DB_VERSION	= 10;

	/**
	 * The leading space and trailing comma let a column definition be built by concatenation:
	 * NEWS_TITLE + TYPE_TEXT gives "Title TEXT,". The last column in a list then carries a
	 * trailing comma that has to be handled before the closing parenthesis.
	 */
	public final static String	TYPE_TEXT	= " TEXT,";
}
