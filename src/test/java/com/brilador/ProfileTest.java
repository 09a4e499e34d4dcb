/*
 * Drives a new user's first run and sync through Host, opens page 3 of the home pager, and checks
 * the profile tab. The user name must match the stubbed Plus account. The language shown must
 * match the one picked in the first run. The photo must be loaded from the size-400 picture URL in
 * the image loader's disk cache. The share button must start a chooser wrapping an ACTION_SEND
 * intent.
 */
package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilador.server.ConstantApi;
import com.google.android.gms.plus.Plus;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16: the profile tab shows the signed-in user and the language, and shares the app's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void profileShowsTheUserAndSharesTheAppLink() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Business");
		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
		// The profile page's views appear only after the pager builds page 3, so the test waits
		// for tv_userName before reading it.
		Host.idleUntil(() -> home.findViewById(R.id.tv_userName) != null);

		assertEquals(Plus.account.name, ((TextView) home.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("English", ((TextView) home.findViewById(R.id.tv_language)).getText().toString());
		// The sign-in asked for the picture at size 400; it is fetched into the disk cache and shown.
		String picture = Plus.account.pictureUrl.replace("sz=50", "sz=400");
		ImageView photo = (ImageView) home.findViewById(R.id.iv_userPicture);
		// The image loads off the main thread, so the test idles the looper until the ImageView
		// has a drawable. Only then is the disk-cache entry checked.
		Host.idleUntil(() -> photo.getDrawable() != null);
		assertTrue(ImageLoader.getInstance().getDiskCache().get(picture).exists());

		home.findViewById(R.id.bt_share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share button starts a chooser. The actual ACTION_SEND intent travels inside it as
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ConstantApi.SHARE_APP_LINK));
	}
}
