package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.widget.flipper.FlipView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: Following > Categories after a first run with Delhi and Sports. The tile opens the
 * Sports news; "add more" swaps Sports for Business, drops the news outside the new choice and
 * syncs the Business news in. Update tapped too early asks to wait.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingCategoriesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void followedCategoriesOpenTheirNewsAndAddMoreSyncsTheNewChoice() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Sports");
		Account account = GenericAccountService.GetAccount();
		// Sports or Delhi: 101 (Sports), 103 and 107 (Delhi), 108 (Sports).
		assertEquals(Host.ids("101", "103", "107", "108"), Host.newsIds());

		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(1);
		((ViewPager) home.findViewById(R.id.vp_followInner)).setCurrentItem(1);
		final GridView grid = (GridView) home.findViewById(R.id.gv_categories);
		Host.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Sports", ((CatogaryBrilador) grid.getAdapter().getItem(0)).getTranslation());

		// The tile opens the cards of the Sports news only, newest first.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity cards = Host.next(home);
		assertEquals(NewsCategoriesFlipCardActivity.class, cards.getClass());
		final FlipView flip = (FlipView) cards.findViewById(R.id.flip_view);
		Host.idleUntil(() -> flip.getPageCount() > 0);
		assertEquals(2, flip.getPageCount());
		assertEquals("Mumbai wins the city marathon relay",
				((TextView) flip.findViewById(R.id.tv_newsTitle)).getText().toString());

		// "Add more": Business instead of Sports. Update, tapped while the server holds back the
		// categories, asks to wait and stays usable.
		final Activity edit;
		synchronized (Host.server()) {
			home.findViewById(R.id.ll_addMoreCategories).performClick();
			edit = Host.next(home);
			edit.findViewById(R.id.bt_done).performClick();
		}
		assertEquals(NewsCategoriesActivity.class, edit.getClass());
		assertTrue(edit.findViewById(R.id.bt_done).isClickable() && edit.findViewById(R.id.bt_done).isEnabled());
		Host.idleUntil(() -> edit.findViewById(R.id.pb_largeProgress).getVisibility() == View.GONE);
		Host.tap((ListView) edit.findViewById(R.id.lv_categories), "Sports", "Business");
		edit.findViewById(R.id.bt_done).performClick();
		Host.idleUntil(() -> edit.isFinishing());
		// Rows neither of Business nor of Delhi are gone: the Sports news 101 and 108.
		assertEquals(Host.ids("103", "107"), Host.newsIds());
		assertTrue(Host.syncRequest(account).syncExtras.getBoolean("boolFilter"));
		Host.runRequestedSync(account);
		Host.idleUntil(() -> !ApplicationBrilador.isServerHitInProgressing);
		// readFilteredArticles brings the Business news 102 and 106.
		assertEquals(Host.ids("102", "103", "106", "107"), Host.newsIds());
	}
}
