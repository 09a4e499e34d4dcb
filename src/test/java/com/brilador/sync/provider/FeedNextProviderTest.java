/*
 * Drives the news content provider only through ContentResolver: a batch insert, an update
 * addressed by a path segment, a delete by DateNews and a full wipe. After each step it reads back
 * the Quickies titles in language "1" in a given sort order. A descendant-matching observer checks
 * that the batch notifies listeners.
 */
package com.brilador.sync.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.brilador.sync.provider.FeedNextContract.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The provider as SyncAdapter's merge and the screens' loaders use it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedNextProviderTest {

	private ContentResolver resolver;

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * newsMilliSecond sets the sort order on its own, apart from DateNews. Here "second" has ms 3
	 * and "first" has ms 2, so they sort first;second ascending.
	 */
	private static ContentProviderOperation insert(String newsId, String title, String dateNews, long ms) {
		return ContentProviderOperation.newInsert(Entry.CONTENT_URI).withValue("NewsId", newsId)
				.withValue("Title", title).withValue("type", "Quickies").withValue("newsLanguageId", "1")
				.withValue("DateNews", dateNews).withValue("newsMilliSecond", ms).build();
	}

	private String titles(String sortOrder) {
		Cursor c = resolver.query(Entry.CONTENT_URI, new String[] { "Title" },
				"type=\"Quickies\" AND newsLanguageId=\"1\"", null, sortOrder);
		StringBuilder titles = new StringBuilder();
		while (c.moveToNext())
			titles.append(c.getString(0)).append(';');
		c.close();
		return titles.toString();
	}

	@Test
	public void mergeUpdatesByNewsIdPrunesAndNotifies() throws Exception {
		// A one-element array, because the anonymous observer can only capture effectively final
		// locals.
		final boolean[] notified = { false };
		resolver.registerContentObserver(Entry.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				notified[0] = true;
			}
		});
		ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
		batch.add(insert("7", "old", "2001-01-01 10:00:00", 1));
		batch.add(insert("8", "second", "2999-01-01 10:00:00", 3));
		batch.add(insert("9", "first", "2999-01-01 09:00:00", 2));
		resolver.applyBatch("com.brilador", batch);
		assertTrue(notified[0]);
		assertEquals("old;first;second;", titles("newsMilliSecond"));

		batch.clear();
		// The path segment "9" picks the row inserted with NewsId "9" ("first"). Its ms 2 keeps it
		// in the middle: second(3), updated(2), old(1).
		batch.add(ContentProviderOperation.newUpdate(Entry.CONTENT_URI.buildUpon().appendPath("9").build())
				.withValue("Title", "updated").build());
		resolver.applyBatch("com.brilador", batch);
		assertEquals("second;updated;old;", titles("newsMilliSecond desc"));

		// Only the 2001 row is older than 2026-01-01. The two 2999 rows stay, so exactly one row
		// goes.
		assertEquals(1, resolver.delete(Entry.CONTENT_URI, "DateNews< date('2026-01-01 00:00:00')", null));
		assertEquals("updated;second;", titles("newsMilliSecond"));

		// A static call on the provider. The unfiltered query afterwards returns no Quickies
		// titles.
		FeedNextProvider.deleteAllNews();
		assertEquals("", titles(null));
	}
}
