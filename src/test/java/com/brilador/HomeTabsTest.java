package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.widget.flipper.FlipView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 7 to 10: the four news tabs of the home screen after a new user's first run (English,
 * Maharashtra, Politics and Business) and the sync that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void homeTabsShowTheSyncedNews() throws Exception {
		final Activity home = Host.syncedHome("English", "Maharashtra", "Politics", "Business");

		// Job 7, Quickies: the language's Quickies, newest first (101 is 20 minutes old, 102 two hours).
		final ListView quickies = (ListView) home.findViewById(R.id.lv_quickies);
		Host.idleUntil(() -> quickies.getVisibility() == View.VISIBLE);
		shadowOf(quickies).populateItems();
		assertEquals("two Quickies and the footer", 3, quickies.getAdapter().getCount());
		assertEquals("Mumbai wins the city marathon relay", text(quickies.getChildAt(0), R.id.tv_leftTitle));
		assertEquals("Bengaluru start-up raises new funding", text(quickies.getChildAt(1), R.id.tv_rightTitle));

		// Job 8, Stories: the story, the graffiti and the digest, newest first, as flip pages.
		innerTab(home, 1);
		final FlipView flip = (FlipView) home.findViewById(R.id.flip_view);
		// Once the sync's answer is stored: a pull while a sync runs is ignored (FlipFragment:221).
		Host.idleUntil(() -> flip.getPageCount() == 3 && !ApplicationBrilador.isServerHitInProgressing);
		assertEquals("Delhi assembly passes the water bill", text(flip, R.id.tv_newsTitle));
		// Pulling page 0 down asks for a refresh sync.
		drag(flip, flip.getHeight() / 2);
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> !ApplicationBrilador.isServerHitInProgressing);
		// A graffiti page opens the zoom screen (a story page opens the article: ArticleDetailTest).
		drag(flip, -flip.getHeight() / 2);
		assertEquals("Cartoon of the day: the long queue", text(flip, R.id.tv_graTitle));
		flip.getChildAt(0).performClick();
		assertEquals(GraffitiesZoomImageActivity.class, Host.next(home).getClass());

		// Job 9, Live news: the language's Headlines. The main sync brought 107 (Politics); the
		// live-news account's periodic sync brings 108, published since, though it is followed by
		// neither the state nor the categories.
		innerTab(home, 2);
		final ListView live = (ListView) home.findViewById(R.id.lv_liveNews);
		Host.idleUntil(() -> live.getVisibility() == View.VISIBLE);
		Host.server().publish("108");
		Host.runPeriodicSync(GenericAccountService.GetAccountForLiveNews());
		Host.idleUntil(() -> live.getAdapter().getCount() == 2);
		shadowOf(live).populateItems();
		assertEquals("Cricket: Karnataka reach the final", text(live.getChildAt(0), R.id.tv_title));
		assertEquals("Parliament session to begin on Monday", text(live.getChildAt(1), R.id.tv_title));

		// Job 10, Graffities: the graffiti row (its tap: GraffitiesZoomTest).
		innerTab(home, 3);
		final ListView graffities = (ListView) home.findViewById(R.id.lv_graffities);
		Host.idleUntil(() -> graffities.getVisibility() == View.VISIBLE);
		shadowOf(graffities).populateItems();
		assertEquals(1, graffities.getAdapter().getCount());
		assertEquals("Cartoon of the day: the long queue", text(graffities.getChildAt(0), R.id.tv_title));

		// The system recreates the home (a rotation): each restored tab loads its news again.
		Activity again = Host.controller(home).recreate().get();
		int[] tabViews = { R.id.lv_quickies, R.id.flip_view, R.id.lv_liveNews, R.id.lv_graffities };
		for (int tab = 0; tab < tabViews.length; tab++) {
			innerTab(again, tab);
			final View news = again.findViewById(tabViews[tab]);
			Host.idleUntil(() -> news.getVisibility() == View.VISIBLE);
		}
	}

	private static void innerTab(Activity home, int position) {
		((ViewGroup) ((ViewGroup) home.findViewById(R.id.pst_homeInnerTabs)).getChildAt(0)).getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger drag down (dy > 0) or up on the view, let go where it ends.
	 */
	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
