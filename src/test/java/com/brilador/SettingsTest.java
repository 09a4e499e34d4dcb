package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilador.util.SharePreferenceBrilador;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 19: profile > settings shows the build version and the push checkbox (checked means off);
 * leaving the screen sends the checkbox's state and stores the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void leavingSettingsSendsThePushStateAndStoresTheAnswer() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Business");
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		assertTrue(share.isPushNotificationState());
		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
		Host.idleUntil(() -> home.findViewById(R.id.bt_setting) != null);
		home.findViewById(R.id.bt_setting).performClick();
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();

		assertEquals("Brilador 1.0", ((TextView) settings.get().findViewById(R.id.tv_buildVersion)).getText().toString());
		CheckBox push = (CheckBox) settings.get().findViewById(R.id.ssb_categoriesPush);
		assertFalse(push.isChecked());
		push.performClick();
		settings.pause();
		// Checked sends 0; the server answers "0", which turns the stored state off.
		Host.idleUntil(() -> !share.isPushNotificationState());
	}
}
