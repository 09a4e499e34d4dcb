package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.SharePreferenceBrilador;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 17: profile > Language, pick Hindi, Update: the English news and choices give way to Hindi
 * ones, and the resync brings Hindi news; a resync the server can't answer gives up.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void changingTheLanguageReplacesTheNewsAndChoices() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Business");
		assertEquals("[1]", newsLanguages());
		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
		Host.idleUntil(() -> home.findViewById(R.id.bt_language) != null);
		home.findViewById(R.id.bt_language).performClick();
		Activity editing = Host.next(home);
		Host.idleUntil(() -> editing.findViewById(R.id.bt_done).isEnabled());
		// A rotation recreates the screen, which stays in its edit mode.
		Activity languages = Host.controller(editing).recreate().get();
		Host.idleUntil(() -> languages.findViewById(R.id.bt_done).isEnabled());
		Host.tap((ListView) languages.findViewById(R.id.ll_language), "Hindi");
		languages.findViewById(R.id.bt_done).performClick();
		Host.idleUntil(languages::isFinishing);

		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		assertEquals("2", share.getLanguageId());
		assertEquals("Hindi", share.getSelectedLanguage());
		assertEquals("[]", newsLanguages());
		DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		assertEquals(0, db.getStateList("1").size() + db.getCategoriesList("1").size());
		List<String> names = new ArrayList<>();
		for (LocationBrilador state : db.getStateList("2"))
			names.add(state.getTransalation());
		for (CatogaryBrilador category : db.getCategoriesList("2"))
			names.add(category.getTranslation());
		assertEquals("[महाराष्ट्र, दिल्ली, कर्नाटक, उत्तर प्रदेश, राजनीति, खेल, व्यापार, प्रौद्योगिकी]", names.toString());

		// The resync the change asked for brings the followed news in Hindi, shown in Quickies.
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> !ApplicationBrilador.isServerHitInProgressing);
		assertEquals("[2]", newsLanguages());
		ListView quickies = (ListView) home.findViewById(R.id.lv_quickies);
		Host.idleUntil(() -> quickies.getVisibility() == View.VISIBLE);
		shadowOf(quickies).populateItems();
		assertEquals("बेंगलुरु की कंपनी को नया निवेश",
				((TextView) quickies.getChildAt(0).findViewById(R.id.tv_leftTitle)).getText().toString());

		// Back to English, while the server can't be reached for the resync: it gives up after a
		// few tries.
		Host.controller(home).pause().resume();
		home.findViewById(R.id.bt_language).performClick();
		Activity english = Host.next(home);
		Host.idleUntil(() -> english.findViewById(R.id.bt_done).isEnabled());
		Host.tap((ListView) english.findViewById(R.id.ll_language), "English");
		english.findViewById(R.id.bt_done).performClick();
		Host.idleUntil(english::isFinishing);
		share.setApiUrl(unreachable());
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> !ApplicationBrilador.isServerHitInProgressing);
	}

	/** An address on this machine where nothing listens. */
	private static String unreachable() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
	}

	/** The distinct language ids of the stored news. */
	private static String newsLanguages() {
		List<String> ids = new ArrayList<>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FeedNextContract.Entry.CONTENT_URI,
				new String[] { "newsLanguageId" }, null, null, null)) {
			while (c.moveToNext())
				if (!ids.contains(c.getString(0)))
					ids.add(c.getString(0));
		}
		return ids.toString();
	}
}
