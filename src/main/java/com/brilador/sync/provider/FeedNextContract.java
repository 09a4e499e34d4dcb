/*
 * Declares the content URI, MIME types and column names for the news table, which other code uses
 * to query the provider and build its rows. The top-level class only holds the authority and base
 * URI. The nested Entry class builds its collection URI and its type strings from those values and
 * from the path segment.
 */
package com.brilador.sync.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Field and table name constants for the news content provider.
 */
public class FeedNextContract {

	/**
	 * The authority is the host part of every URI below, so changing it changes every URI built
	 * from it.
	 */
	public static final String CONTENT_AUTHORITY = "com.brilador";

	public static final Uri BASE_CONTENT_URI = Uri.parse("content://"	+ CONTENT_AUTHORITY);

	/**
	 * Because this is private, other code sees the segment only through Entry's URI and dir type.
	 */
	private static final String PATH_ENTRIES = "newsall";


	/**
	 * The private constructor stops instances from being made, so the class is used only through
	 * its static members.
	 */
	private FeedNextContract() {}

	/**
	 * Entry inherits _ID and _COUNT from BaseColumns as well as the names declared below.
	 */
	public static class Entry implements BaseColumns {
		
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENTRIES).build();
		/**
		 * For a row set this is vnd.android.cursor.dir/vnd.brilador.newsall.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.brilador."+ PATH_ENTRIES;
		/**
		 * The single-row subtype is vnd.brilador.news, not the dir subtype vnd.brilador.newsall.
		 */
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.brilador.news";


		/**
		 * The column constants that follow are the names used in the News table.
		 */
		public static final String TABLE_NEWS_NAME = "News";
		/**
		 * BaseColumns._ID is "_id", while this constant spells it "_ID". SQLite matches column
		 * names without regard to case.
		 */
		public static final String NEWS_AUTO_ID = "_ID";
		public static final String NEWS_ID = "NewsId";
		public static final String NEWS_TITLE = "Title";
		public static final String NEWS_EXCERPT = "Excerpt";
		public static final String NEWS_BODY = "Body";
		public static final String NEWS_AUTHOR = "Author";
		public static final String NEWS_LANGUAGE = "LanguageID";
		public static final String NEWS_CATOGARIES = "Catogaries";
		public static final String NEWS_CATOGARIES_IDs = "CatogarieIds";
		public static final String NEWS_DATE_TIME_CREATED = "DateCreated";
		public static final String NEWS_IMAGE_LINK = "ImageLink";
		public static final String NEWS_DATE_TIME_NEWS = "DateNews";
		public static final String NEWS_TYPE = "type";
		public static final String NEWS_TRANSLATOR = "Translator";
		public static final String NEWS_Location_IDs = "LocationIds";
		public static final String NEWS_LENGTH = "Length";
		public static final String NEWS_LOCATIONS = "Locations";
		public static final String NEWS_IMAGE_BLOB = "ImageBlob";
		public static final String NEWS_DATE_TIME_NEWS_MS = "newsMilliSecond";
		public static final String NEWS_LANGUAGE_ID = "newsLanguageId";
		public static final String NEWS_REST_IMAGES = "newsRestImages";
		
	}	
}
