/*
 * Drives a FlipView inside a Robolectric activity with a FlipDetailAdapter of sample stories,
 * recording the flip, over-flip and refresh callbacks in the test's fields. It checks that the
 * page count follows the adapter's list, that flipTo clamps a page past the end, that an upward
 * drag flips forward, and that a downward drag on the first page over-flips and fires one refresh.
 */
package com.brilador.widget.flipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.typeclasses.FlipCardNewsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlipViewTest {

	/**
	 * Positions passed to onFlippedToPage, in call order.
	 */
	private final List<Integer> flips = new ArrayList<Integer>();
	/**
	 * Counts of over-flip and refresh callbacks.
	 */
	private int overFlips;
	private int refreshes;

	/**
	 * Only the id varies between stories; the other fields are fixed, with a blank author and
	 * image URL.
	 */
	private static FlipCardNewsDetail story(String id) {
		FlipCardNewsDetail news = new FlipCardNewsDetail();
		news.setNewsId(id);
		news.setNewsTitle("Title " + id);
		news.setNewsExcerpt("Excerpt " + id);
		news.setNewsType("Stories");
		news.setNewsCategories("Sports");
		news.setNewsDateTime("2026-01-01 10:00:00");
		news.setNewsAuthor("");
		news.setNewsImageUrl("");
		return news;
	}

	/**
	 * Simulates a one-second vertical swipe at x = 100: a down, then ten evenly spaced moves 100
	 * ms apart, then an up at toY. For example, 400 to 50 moves 35 px per step.
	 */
	private static void drag(FlipView view, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pagesThroughAdapterAndCallsListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FlipView flipView = new FlipView(activity, null);
		activity.setContentView(flipView);
		List<FlipCardNewsDetail> items = new ArrayList<FlipCardNewsDetail>();
		items.add(story("1"));
		items.add(story("2"));
		FlipDetailAdapter adapter = new FlipDetailAdapter(activity, items);
		flipView.setAdapter(adapter);
		flipView.setOnFlipListener(new FlipView.OnFlipListener() {
			@Override
			public void onFlippedToPage(FlipView v, int position, long id) {
				flips.add(position);
			}
		});
		flipView.setOnOverFlipListener(new FlipView.OnOverFlipListener() {
			@Override
			public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float distance,
					float perPage) {
				overFlips++;
			}
		});
		flipView.setOnRefreshListener(new FlipView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		// Runs the tasks posted to the main looper before the page count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, flipView.getPageCount());

		items.add(story("3"));
		adapter.notifyDataSetChanged();
		assertEquals(3, flipView.getPageCount());
		// Page 5 is past the end of three pages, so the view lands on the last index, 2.
		flipView.flipTo(5);
		assertEquals(2, flipView.getCurrentPage());

		flipView.flipTo(0);
		drag(flipView, 400, 50);
		assertEquals(1, flipView.getCurrentPage());
		// The recorded flips are 2 from the clamped flipTo, 0 from flipping back, and 1 from the
		// drag.
		assertEquals("[2, 0, 1]", flips.toString());

		flipView.flipTo(0);
		// The first page has nothing before it, so the view stays on 0 and reports over-flips; the
		// asserts expect this pull to fire exactly one refresh.
		drag(flipView, 50, 450);
		assertEquals(0, flipView.getCurrentPage());
		assertTrue(overFlips > 0);
		assertEquals(1, refreshes);
	}
}
