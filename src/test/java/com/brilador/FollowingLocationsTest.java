package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.widget.flipper.FlipView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 11: Following > Locations after a first run with Delhi and Sports; its grid and the
 * categories' grid keep their tiles after a visit to the Profile tab. The tile opens Delhi's news;
 * "add more" swaps Delhi for Karnataka, drops the news outside the new choice and syncs
 * Karnataka's news in; it tells when the server refuses the states.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingLocationsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void followedStatesOpenTheirNewsAndAddMoreSyncsTheNewChoice() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Sports");
		Account account = GenericAccountService.GetAccount();
		// Sports or Delhi: 101 (Sports), 103 and 107 (Delhi), 108 (Sports).
		assertEquals(Host.ids("101", "103", "107", "108"), Host.newsIds());

		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(1);
		((ViewPager) home.findViewById(R.id.vp_followInner)).setCurrentItem(0);
		final GridView grid = (GridView) home.findViewById(R.id.gv_location);
		Host.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Delhi", ((LocationBrilador) grid.getAdapter().getItem(0)).getTransalation());

		// After the Profile tab and back, both grids still show their tiles. The pager jumps
		// without its smooth scroll, which keeps every page until a drawn frame ends it.
		ViewPager top = (ViewPager) home.findViewById(R.id.vp_home);
		top.setCurrentItem(3, false);
		top.setCurrentItem(1, false);
		for (int id : new int[] { R.id.gv_location, R.id.gv_categories }) {
			final GridView tiles = (GridView) home.findViewById(id);
			Host.idleUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 1);
		}

		// The tile opens the cards of Delhi's news only, newest first.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity cards = Host.next(home);
		assertEquals(LocationFlipCardActivity.class, cards.getClass());
		final FlipView flip = (FlipView) cards.findViewById(R.id.flip_view);
		Host.idleUntil(() -> flip.getPageCount() > 0);
		assertEquals(2, flip.getPageCount());
		assertEquals("Parliament session to begin on Monday",
				((TextView) flip.findViewById(R.id.tv_newsTitle)).getText().toString());

		// "Add more": Karnataka instead of Delhi.
		home.findViewById(R.id.ll_addMoreLocation).performClick();
		final Activity edit = Host.next(home);
		assertEquals(LocationActivity.class, edit.getClass());
		Host.idleUntil(() -> edit.findViewById(R.id.pb_largeProgress).getVisibility() == View.GONE);
		Host.tap((ListView) edit.findViewById(android.R.id.list), "Delhi", "Karnataka");
		edit.findViewById(R.id.bt_done).performClick();
		Host.idleUntil(() -> edit.isFinishing());
		// Rows neither of Sports nor of Karnataka are gone: Delhi's 103 and 107.
		assertEquals(Host.ids("101", "108"), Host.newsIds());
		assertTrue(Host.syncRequest(account).syncExtras.getBoolean("boolFilter"));
		Host.runRequestedSync(account);
		Host.idleUntil(() -> !ApplicationBrilador.isServerHitInProgressing);
		// readFilteredArticles brings Karnataka's 102 and 104.
		assertEquals(Host.ids("101", "102", "104", "108"), Host.newsIds());

		// When the server refuses the states (an expired token), "add more" says so.
		SharePreferenceBrilador.getInstance().setUserAppToken("expired");
		home.findViewById(R.id.ll_addMoreLocation).performClick();
		final Activity refused = Host.next(home);
		Host.idleUntil(() -> refused.findViewById(R.id.pb_largeProgress).getVisibility() == View.GONE);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Can't establish a reliable connection to the server", shadowOf(alert).getMessage().toString());
	}
}
