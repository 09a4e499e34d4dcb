/*
 * Keeps the news in one SQLite table of its own database, reached through a collection uri and
 * per-news item uris that URI_MATCHER tells apart. query, update and delete accept either form,
 * while insert takes only the collection uri. Every method goes through one process-wide
 * FeedNextDatabase, which the static deleteAllNews also reaches. applyBatch runs the default
 * one-by-one loop inside a single transaction.
 */
package com.brilador.sync.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.brilador.ApplicationBrilador;
import com.brilador.sync.provider.FeedNextContract.Entry;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The news provider of FeedNextContract: the News table in its own database. An item uri
 * (CONTENT_URI/&lt;id&gt;) addresses the row whose NewsId is that id. Every change notifies the uri,
 * so the screens' cursor loaders reload.
 */
public class FeedNextProvider extends ContentProvider {

	private static final String DATABASE_NAME = "feednext.db";
	/**
	 * When the database opens, the helper compares this with the stored version; a higher value
	 * runs onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final int ROUTE_ENTRIES = 1;
	private static final int ROUTE_ENTRIES_ID = 2;

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// "newsall" is the path of Entry.CONTENT_URI.
		URI_MATCHER.addURI(FeedNextContract.CONTENT_AUTHORITY, "newsall", ROUTE_ENTRIES);
		// The * matches one segment of any text, since NewsId is a TEXT column; a uri with more
		// segments matches neither route.
		URI_MATCHER.addURI(FeedNextContract.CONTENT_AUTHORITY, "newsall/*", ROUTE_ENTRIES_ID);
	}

	/**
	 * One helper for the process, so the static deleteAllNews reaches the same database.
	 */
	private static FeedNextDatabase databaseHelper;

	/**
	 * Synchronized so that onCreate and a deleteAllNews call on another thread can't each build a
	 * helper; the application context keeps the helper from holding on to an activity.
	 */
	private static synchronized FeedNextDatabase getHelper(Context context) {
		if (databaseHelper == null)
			databaseHelper = new FeedNextDatabase(context.getApplicationContext());
		return databaseHelper;
	}

	/**
	 * Deletes every stored news row.
	 */
	public static void deleteAllNews() {
		Context context = ApplicationBrilador.getInstance();
		// This deletes straight from the database, so none of the provider's write methods notify;
		// the explicit notification on the collection uri below makes up for that.
		getHelper(context).getWritableDatabase().delete(Entry.TABLE_NEWS_NAME, null, null);
		context.getContentResolver().notifyChange(Entry.CONTENT_URI, null, false);
	}

	@Override
	public boolean onCreate() {
		getHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case ROUTE_ENTRIES:
			return Entry.CONTENT_TYPE;
		case ROUTE_ENTRIES_ID:
			return Entry.CONTENT_ITEM_TYPE;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(Entry.TABLE_NEWS_NAME);
		// For newsall/42, the id is escaped as an SQL literal, and the builder ANDs the caller's
		// selection onto this condition.
		if (URI_MATCHER.match(uri) == ROUTE_ENTRIES_ID) {
			builder.appendWhere(Entry.NEWS_ID + "=");
			builder.appendWhereEscapeString(uri.getLastPathSegment());
		} else
			checkEntries(uri);
		Cursor cursor = builder.query(databaseHelper.getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
		// With this uri registered, loaders requery after the write methods notify; a collection
		// cursor also hears changes notified on the item uris beneath it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkEntries(uri);
		// insertOrThrow raises SQLException rather than returning -1, so a failed insert inside
		// applyBatch aborts the batch and rolls it back.
		databaseHelper.getWritableDatabase().insertOrThrow(Entry.TABLE_NEWS_NAME, null, values);
		notifyChange(uri);
		// The uri is built from the NewsId in the values, not the new row's auto id, which makes
		// it an item uri that query and update accept.
		return Uri.withAppendedPath(Entry.CONTENT_URI, values.getAsString(Entry.NEWS_ID));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Example: for newsall/42 with selection "x=?" and args {"a"}, the statement runs with
		// "(x=?) AND NewsId=?" and args {"a","42"}.
		int count = databaseHelper.getWritableDatabase().update(Entry.TABLE_NEWS_NAME, values,
				where(uri, selection), whereArgs(uri, selectionArgs));
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = databaseHelper.getWritableDatabase().delete(Entry.TABLE_NEWS_NAME, where(uri, selection),
				whereArgs(uri, selectionArgs));
		notifyChange(uri);
		return count;
	}

	/**
	 * Runs the whole batch in one transaction.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The nested insert, update and delete calls run on this thread against the same database,
		// so their writes join this transaction; their notifications still go out one by one,
		// before the commit.
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			// This is reached only when every operation succeeded; any exception skips it, so
			// endTransaction rolls all of the operations back.
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	private static void checkEntries(Uri uri) {
		// Item uris are rejected here as well as unknown ones, which is why insert cannot target
		// newsall/<id>.
		if (URI_MATCHER.match(uri) != ROUTE_ENTRIES)
			throw new UnsupportedOperationException("Unknown uri: " + uri);
	}

	/**
	 * For an item uri, the selection narrowed to its NewsId (bound as the last argument).
	 */
	private static String where(Uri uri, String selection) {
		if (URI_MATCHER.match(uri) != ROUTE_ENTRIES_ID) {
			checkEntries(uri);
			return selection;
		}
		String byId = Entry.NEWS_ID + "=?";
		// The parentheses keep an OR in the caller's selection from escaping the NewsId condition.
		return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (URI_MATCHER.match(uri) != ROUTE_ENTRIES_ID)
			return selectionArgs;
		ArrayList<String> args = new ArrayList<String>();
		if (selectionArgs != null)
			Collections.addAll(args, selectionArgs);
		// The id goes last so that it lines up with the "=?" that where appends at the end.
		args.add(uri.getLastPathSegment());
		return args.toArray(new String[args.size()]);
	}

	private void notifyChange(Uri uri) {
		// Passing false means the notification does not ask for a sync to the network.
		getContext().getContentResolver().notifyChange(uri, null, false);
	}

	/**
	 * The News table with the columns of FeedNextContract.Entry.
	 */
	static class FeedNextDatabase extends SQLiteOpenHelper {

		FeedNextDatabase(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Only NEWS_AUTO_ID is a key; NEWS_ID has no unique constraint, so inserting the same
			// NewsId twice leaves two rows that one item uri addresses together.
			db.execSQL("CREATE TABLE " + Entry.TABLE_NEWS_NAME + " ("
					+ Entry.NEWS_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ Entry.NEWS_ID + " TEXT," + Entry.NEWS_TITLE + " TEXT," + Entry.NEWS_EXCERPT + " TEXT,"
					+ Entry.NEWS_BODY + " TEXT," + Entry.NEWS_AUTHOR + " TEXT," + Entry.NEWS_LANGUAGE + " TEXT,"
					+ Entry.NEWS_CATOGARIES + " TEXT," + Entry.NEWS_CATOGARIES_IDs + " TEXT,"
					+ Entry.NEWS_DATE_TIME_CREATED + " TEXT," + Entry.NEWS_IMAGE_LINK + " TEXT,"
					+ Entry.NEWS_DATE_TIME_NEWS + " TEXT," + Entry.NEWS_TYPE + " TEXT,"
					+ Entry.NEWS_TRANSLATOR + " TEXT," + Entry.NEWS_Location_IDs + " TEXT,"
					+ Entry.NEWS_LENGTH + " TEXT," + Entry.NEWS_LOCATIONS + " TEXT," + Entry.NEWS_IMAGE_BLOB + " BLOB,"
					+ Entry.NEWS_DATE_TIME_NEWS_MS + " INTEGER," + Entry.NEWS_LANGUAGE_ID + " TEXT,"
					+ Entry.NEWS_REST_IMAGES + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The table is dropped along with its data before it is recreated, so an upgrade loses
			// every stored news row.
			db.execSQL("DROP TABLE IF EXISTS " + Entry.TABLE_NEWS_NAME);
			onCreate(db);
		}
	}
}
