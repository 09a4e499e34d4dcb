package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the image zoom, opened by tapping the graffiti on the home's Graffities tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GraffitiesZoomTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void zoomPagesTheImagesAndClosesOnTapOrArrow() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Politics");
		((ViewPager) home.findViewById(R.id.vp_homeInner)).setCurrentItem(3);
		final ListView graffities = (ListView) home.findViewById(R.id.lv_graffities);
		Host.idleUntil(() -> graffities.getVisibility() == View.VISIBLE);
		shadowOf(graffities).populateItems();
		View row = graffities.getChildAt(0);
		assertEquals("Cartoon of the day: the long queue", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		// Graffiti 105: its main image and its two rest images; the arrow closes the zoom.
		row.performClick();
		Activity zoom = Host.next(home);
		assertEquals(GraffitiesZoomImageActivity.class, zoom.getClass());
		assertEquals(3, ((ViewPager) zoom.findViewById(R.id.vp_grafitiesPicture)).getAdapter().getCount());
		zoom.findViewById(R.id.ll_leftTitleArrow).performClick();
		assertTrue(zoom.isFinishing());

		// Opened again, a tap on the image closes it.
		row.performClick();
		zoom = Host.next(home);
		ViewPager images = (ViewPager) zoom.findViewById(R.id.vp_grafitiesPicture);
		shadowOf(Looper.getMainLooper()).idle();
		images.getChildAt(0).findViewById(R.id.iv_newsPicture).performClick();
		assertTrue(zoom.isFinishing());
	}
}
