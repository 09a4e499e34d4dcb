package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.typeclasses.FlipCardNewsDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 22: a GCM message reaches the app's receiver; its service posts a notification for the
 * entry in the user's language and stores every entry; tapping the notification opens the home,
 * which fetches the article and shows it on its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void pushIsNotifiedStoredAndOpensItsArticle() throws Exception {
		Host.syncedHome("English", "Delhi", "Business");
		Application app = RuntimeEnvironment.getApplication();
		// The host delivers the message to the manifest's receiver, which starts the service.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "["
				+ "{articleType:'Headlines', articleId:'108', message:'<b>Cricket:</b> Karnataka reach the final', languageId:'1', messageType:'news'},"
				+ "{articleType:'Headlines', articleId:'208', message:'क्रिकेट: कर्नाटक फाइनल में', languageId:'2', messageType:'news'}]"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMNotificationIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GCMNotificationIntentService.class, service).create().handleIntent();

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Cricket: Karnataka reach the final", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		assertEquals("108", db.getPushNotificationMessage("1").get(0).get("pushArticleId"));
		assertEquals("208", db.getPushNotificationMessage("2").get(0).get("pushArticleId"));

		// The tap: OpenPushActivity hands the push to a new home, which fetches the article under
		// the "opening notification" dialog and shows it on the Live news tab.
		posted.get(0).contentIntent.send();
		Activity openPush = Host.start(shadowOf(app).getNextStartedActivity());
		Activity home = Host.next(openPush);
		assertEquals(BriladorHomeActivity.class, home.getClass());
		assertEquals(db.getPushNotificationMessage("1").get(0).get("pushNotiId"), home.getIntent().getStringExtra("openPushId"));
		Dialog opening = ShadowDialog.getLatestDialog();
		assertTrue(opening.isShowing());
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> !opening.isShowing());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_homeInner)).getCurrentItem());
		assertEquals("[Parliament session to begin on Monday, Cricket: Karnataka reach the final]",
				titles((ListView) home.findViewById(R.id.lv_liveNews)));
	}

	/** The titles the list shows. */
	private static String titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((FlipCardNewsDetail) list.getAdapter().getItem(i)).getNewsTitle());
		return titles.toString();
	}
}
