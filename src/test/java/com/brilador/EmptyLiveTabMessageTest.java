package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.util.SharePreferenceBrilador;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 6 and 9: once the live-news sync the home asked for has run, a Live tab without headlines
 * says there is no news instead of asking the user to wait.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyLiveTabMessageTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void emptyLiveTabSaysNoNewsAfterLiveSync() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		Activity login = Host.launch();
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		// English, Maharashtra and Business: none of the data file's headlines (Delhi, Karnataka;
		// Politics, Sports) is followed.
		Activity categories = Host.chooseStatesAndCategories(Host.next(login), "Maharashtra", "Business");

		// The first sync runs before the home opens, so the home asks for a live-news sync; it
		// finds no headline newer than the first sync.
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> share.isLiveSyncAlive());
		Activity home = Host.next(categories);
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		Host.runRequestedSync(GenericAccountService.GetAccountForLiveNews());
		Host.idleUntil(() -> shadowOf(app).getBroadcastIntents().size() > broadcasts);

		// The user opens the Live tab.
		((ViewPager) home.findViewById(R.id.vp_homeInner)).setCurrentItem(2);
		TextView message = (TextView) home.findViewById(R.id.tv_forMessageLiveNews);
		View progress = ((View) message.getParent()).findViewById(R.id.pb_largeProgress);
		Host.idleUntil(() -> progress.getVisibility() == View.GONE);
		assertEquals("No news found...", message.getText().toString());
	}
}
