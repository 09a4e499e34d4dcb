package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brilador.util.SharePreferenceBrilador;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 22: a tapped push notification opens the home with the push's extras, the push id among
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPushForwardsPushIdTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void tappedPushOpensHomeWithItsPushId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Pushes are shown only to a user whose first run ended on the home.
		SharePreferenceBrilador.getInstance().setCallingActivity("BriladorHomeActivity");

		// The host delivers a GCM message to the app's receiver, then runs the service it starts.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage("com.brilador")
				.putExtra("data", "[{\"articleType\":\"Stories\",\"articleId\":\"103\",\"message\":\"<b>Read:</b> the water bill\","
						+ "\"languageId\":\"1\",\"messageType\":\"news\"}]"));
		Host.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Robolectric.buildIntentService(GCMNotificationIntentService.class, shadowOf(app).getNextStartedService())
				.create().handleIntent();

		// The user taps the notification.
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		Intent[] tapped = shadowOf(notifications.get(0).contentIntent).getSavedIntents();
		Activity openPush = Host.start(tapped[tapped.length - 1]);

		Intent home = shadowOf(openPush).getNextStartedActivity();
		assertEquals(BriladorHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("103", home.getStringExtra("openArticleId"));
		assertEquals("0", home.getStringExtra("openPushId"));
	}
}
