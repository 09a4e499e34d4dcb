package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilador.widget.flipper.FlipView;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 14: the article detail, opened by tapping a story's page on the home's Stories tab, on the
 * usual screen and on a short one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleDetailTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void detailPagesTheBodyAndShowsTheImages() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Politics");
		((ViewPager) home.findViewById(R.id.vp_homeInner)).setCurrentItem(1);
		final FlipView stories = (FlipView) home.findViewById(R.id.flip_view);
		Host.idleUntil(() -> stories.getPageCount() == 2);
		assertEquals("Delhi assembly passes the water bill", ((TextView) stories.findViewById(R.id.tv_newsTitle)).getText().toString());
		stories.getChildAt(0).performClick();
		final Activity detail = Host.next(home);
		assertEquals(NewsDetailActivity.class, detail.getClass());
		final FlipView pages = (FlipView) detail.findViewById(R.id.fv_fullDetails);
		Host.idleUntil(() -> pages.getPageCount() > 0);

		// Story 103's body (149 characters) does not fit beside the picture: it runs over more
		// pages, each with a part of it, and the pages hold all of it.
		assertTrue(pages.getPageCount() > 1);
		String body = "";
		for (int i = pages.getPageCount() - 1; i >= 0; i--) {
			pages.flipTo(i);
			String part = ((TextView) pages.findViewById(R.id.tv_newsBody)).getText().toString();
			assertTrue(part.length() > 0);
			body = part + body;
		}
		assertEquals("The Delhi assembly passed the water supply bill late on Monday after a debate that lasted "
				+ "most of the day. The bill sets new rules for tanker supply.", body);

		// Page 0: the image pager holds the main image and the two rest images; an image tap opens
		// them full screen, and a tap there closes them.
		ViewPager images = (ViewPager) pages.findViewById(R.id.vp_newsPicture);
		assertEquals(3, images.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		images.getChildAt(0).findViewById(R.id.iv_newsPicture).performClick();
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		ViewPager fullImages = (ViewPager) full.findViewById(R.id.vp_newsPicture);
		assertEquals(3, fullImages.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		fullImages.getChildAt(0).findViewById(R.id.iv_newsPicture).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
		assertFalse(full.isShowing());

		// The back arrow closes the detail.
		pages.findViewById(R.id.ll_leftTitleArrow).performClick();
		assertTrue(detail.isFinishing());

		// On a short screen, where the first page has no room for a line of the title, the
		// detail still pages the whole story.
		RuntimeEnvironment.setQualifiers("+h150dp");
		stories.getChildAt(0).performClick();
		final FlipView shortPages = (FlipView) Host.next(home).findViewById(R.id.fv_fullDetails);
		Host.idleUntil(() -> shortPages.getPageCount() > 0);
		String title = "";
		for (int i = shortPages.getPageCount() - 1; i >= 0; i--) {
			shortPages.flipTo(i);
			TextView part = (TextView) shortPages.findViewById(R.id.tv_newsTitle);
			title = (part.getVisibility() == View.VISIBLE ? part.getText().toString() : "") + title;
		}
		assertEquals("Delhi assembly passes the water bill", title);
	}
}
