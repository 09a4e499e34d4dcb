/*
 * Reaches a signed-in, synced home through Host, then logs out from the profile tab and checks
 * what logging out leaves behind. The test confirms the logout dialog and waits for the home to
 * finish. It then checks the app's accounts, the default preferences, the stored profile and the
 * news provider, and that the next screen is the login activity.
 */
package com.brilador;

import static org.junit.Assert.assertEquals;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.brilador.accounts.GenericAccountService;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.sync.provider.FeedNextContract;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 18: profile > Logout > Yes signs out on the server, removes the sync accounts, wipes the
 * data and preferences but the API address, and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void logoutWipesTheUserAndOpensLogin() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Business");
		Context app = RuntimeEnvironment.getApplication();
		String type = GenericAccountService.GetAccount().type;
		// Before logout, the synced first run has left two accounts of this type.
		assertEquals(2, AccountManager.get(app).getAccountsByType(type).length);
		// Built from the server's base URL plus "api/v2/". The preference map expected after
		// logout must hold exactly this one entry.
		String apiUrl = Host.server().baseUrl() + "api/v2/";

		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
		// Page 3 of vp_home is the profile tab. Its logout button exists only once the pager has
		// built that page, so the test waits for it.
		Host.idleUntil(() -> home.findViewById(R.id.bt_logout) != null);
		home.findViewById(R.id.bt_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waiting on isFinishing gives the server's sign-out answer time to arrive before the wipe
		// is checked.
		Host.idleUntil(home::isFinishing);

		assertEquals(0, AccountManager.get(app).getAccountsByType(type).length);
		assertEquals(Collections.singletonMap("apiUrl", apiUrl), PreferenceManager.getDefaultSharedPreferences(app).getAll());
		assertEquals("", DatabaseHelper.getDatabaseInstance().getUserProfile().getUserName());
		try (Cursor news = app.getContentResolver().query(FeedNextContract.Entry.CONTENT_URI, null, null, null, null)) {
			assertEquals(0, news.getCount());
		}
		assertEquals(LoginActivity.class, Host.next(home).getClass());
	}
}
