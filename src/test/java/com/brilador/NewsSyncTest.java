package com.brilador;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.brilador.accounts.GenericAccountService;
import com.brilador.sync.provider.FeedNextContract.Entry;
import com.brilador.util.SharePreferenceBrilador;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Job 6: the news sync after a new user's first run (English, Delhi, Business), played as the
 * sync manager plays it: the main account's requested sync merges readArticle into the news
 * provider and sends the broadcast of the tab that shows; the live-news account's periodic sync
 * reads nothing until the main sync has run (what it reads then: HomeTabsTest, Live news).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSyncTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	private static void storeNews(String newsId, String title, long ageMillis) {
		ContentValues values = new ContentValues();
		values.put("NewsId", newsId);
		values.put("Title", title);
		values.put("DateNews", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)));
		RuntimeEnvironment.getApplication().getContentResolver().insert(Entry.CONTENT_URI, values);
	}

	/**
	 * The stored news as "NewsId Title", by NewsId.
	 */
	private static List<String> news() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Entry.CONTENT_URI,
				new String[] { "NewsId", "Title" }, null, null, "NewsId");
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1));
		c.close();
		return rows;
	}

	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			actions.add(intent.getAction());
		return actions;
	}

	@Test
	public void mainSyncMergesArticlesAndEnablesLiveNews() throws Exception {
		Host.firstRunToHome("English", "Delhi", "Business");
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		Account live = GenericAccountService.GetAccountForLiveNews();
		long day = 24L * 3600 * 1000;
		storeNews("103", "An older title", day);
		storeNews("900", "Ten days old", 10 * day);

		// Before the first main sync the live account's sync fetches nothing. Then the main sync:
		// readArticle's rows (Delhi or Business) update 103, insert the rest, the old row is
		// pruned, and the Quickies tab, which shows, gets its broadcast.
		Host.runPeriodicSync(live);
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> share.isLiveSyncAlive());
		assertEquals(asList("102 Bengaluru start-up raises new funding", "103 Delhi assembly passes the water bill",
				"106 Week in business: markets close higher", "107 Parliament session to begin on Monday"), news());
		assertEquals(asList("quickiesBrodCast"), broadcasts());
	}
}
