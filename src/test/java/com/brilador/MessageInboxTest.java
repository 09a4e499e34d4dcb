package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21: profile > messages lists the pushed and promo messages of the language; a promo shows its
 * text, a news message fetches its article and the home opens it on its tab and page. Offline, the
 * stored messages still open.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageInboxTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void inboxShowsMessagesAndOpensTheNewsOneInTheHome() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Business");
		ActivityController<? extends Activity> homeControl = Host.controller(home);
		// A push arrives through the app's GCM path: an English story and its Hindi twin.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "["
				+ "{articleType:'Stories', articleId:'104', message:'New metro line opens', languageId:'1', messageType:'news'},"
				+ "{articleType:'Stories', articleId:'204', message:'नई मेट्रो लाइन शुरू', languageId:'2', messageType:'news'}]");
		Robolectric.buildIntentService(GCMNotificationIntentService.class, push).create().handleIntent();

		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
		Host.idleUntil(() -> home.findViewById(R.id.bt_pushMessage) != null);
		home.findViewById(R.id.bt_pushMessage).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(201, request.requestCode);
		homeControl.pause().stop();
		ActivityController<PushNotificationMessageActivity> inboxControl = Robolectric
				.buildActivity(PushNotificationMessageActivity.class, request.intent).setup();
		Activity inbox = inboxControl.get();

		// The English push, then the server's two promo messages (readPromoMessage), newest first.
		ListView messages = (ListView) inbox.findViewById(R.id.lv_pushNotiMessage);
		Host.idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
		assertEquals("[New metro line opens, <b>Read:</b> Delhi assembly passes the water bill, "
				+ "Welcome to the news app. Follow more states from the menu.]", texts(messages));

		// A promo without an article shows its text.
		shadowOf(messages).populateItems();
		messages.performItemClick(messages.getChildAt(2), 2, 2);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(alert.getWindow().getDecorView(), "Welcome to the news app. Follow more states from the menu."));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The news message fetches its article and answers 201 to the home.
		messages.performItemClick(messages.getChildAt(0), 0, 0);
		Account account = GenericAccountService.GetAccount();
		Host.runRequestedSync(account);
		Host.idleUntil(() -> !ApplicationBrilador.isServerHitNotiInProgressing);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(inbox.isFinishing());
		assertEquals(201, shadowOf(inbox).getResultCode());
		assertEquals("104", shadowOf(inbox).getResultIntent().getStringExtra("openArticleId"));

		// The home gets the result, shows the Stories tab at the article under the "opening
		// notification" dialog, fetches it again and closes the dialog.
		inboxControl.pause();
		homeControl.restart();
		shadowOf(home).receiveResult(request.intent, 201, shadowOf(inbox).getResultIntent());
		homeControl.resume();
		Dialog opening = ShadowDialog.getLatestDialog();
		assertTrue(opening.isShowing());
		Host.runRequestedSync(account);
		Host.idleUntil(() -> !opening.isShowing());
		assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_homeInner)).getCurrentItem());
		assertEquals("New metro line opens with smart cards",
				((TextView) home.findViewById(R.id.flip_view).findViewById(R.id.tv_newsTitle)).getText().toString());

		// Offline, the inbox lists the stored messages, and a promo still shows its text.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offline = Host.start(new Intent(home, PushNotificationMessageActivity.class));
		ListView stored = (ListView) offline.findViewById(R.id.lv_pushNotiMessage);
		shadowOf(stored).populateItems();
		int last = stored.getAdapter().getCount() - 1;
		stored.performItemClick(stored.getChildAt(last), last, last);
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Welcome to the news app. Follow more states from the menu."));
	}

	/** The messages the inbox lists. */
	private static String texts(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("pushArticleMessage").toString());
		return texts.toString();
	}

	/** True when a visible text of the view tree is the text. */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
