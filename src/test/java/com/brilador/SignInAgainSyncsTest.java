package com.brilador;

import android.app.Activity;
import android.database.Cursor;

import com.brilador.accounts.GenericAccountService;
import com.brilador.sync.provider.FeedNextContract;
import com.google.android.gms.plus.Plus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 2 and 6: after a sign-in the server refused, which wipes the preferences, signing in again
 * in the same run still gets the first news sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAgainSyncsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	private static int storedNews() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FeedNextContract.Entry.CONTENT_URI,
				null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void signInAfterRefusedSignInSyncs() throws Exception {
		Activity login = Host.launch();

		// A Google account without an id: the server refuses the sign-in.
		Plus.StandInAccount account = Plus.account;
		Plus.account = new Plus.StandInAccount("", account.name, account.email, account.pictureUrl);
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

		// Signing in again with the account, which the picker asks for again (the refused one is
		// forgotten), and the first run's choices.
		Plus.account = account;
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		Host.chooseStatesAndCategories(Host.next(login), "Delhi", "Business");

		// The sync manager runs the sync the choices requested; it brings the news (a sync that
		// does nothing leaves the wait to time out).
		Host.runRequestedSync(GenericAccountService.GetAccount());
		Host.idleUntil(() -> storedNews() > 0);
	}
}
