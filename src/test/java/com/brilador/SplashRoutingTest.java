package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.brilador.accounts.GenericAccountService;
import com.brilador.util.SharePreferenceBrilador;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: a launch asks the server for its API URL, and the preferences stored before it pick the
 * screen the launcher opens, and whether the sync account is set up.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void storedPreferencesPickTheRoute() throws Exception {
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();

		// Fresh install: the splash stores the API URL the server answers, the login opens from the
		// launch, and no sync account is made.
		Activity first = Host.launch();
		Host.idleUntil(() -> share.getApiUrl() != null);
		assertEquals(Host.server().baseUrl() + "api/v2/", share.getApiUrl());
		assertEquals(LoginActivity.class, first.getClass());
		assertTrue(first.getIntent().getBooleanExtra("isFromLaunch", false));
		assertTrue(syncAccounts().isEmpty());

		// Signed in with an older database: the preferences are wiped, so the login opens again.
		signedIn(share, 9);
		assertEquals(LoginActivity.class, Host.launch().getClass());
		assertEquals("-1", share.getUserAppId());
		assertTrue(syncAccounts().isEmpty());

		// Signed in with database version 10: the sync account is made and the home opens.
		signedIn(share, 10);
		Activity home = Host.launch();
		assertEquals(BriladorHomeActivity.class, home.getClass());
		assertTrue(home.getIntent().getBooleanExtra("isFromLaunch", false));
		Host.idleUntil(() -> syncAccounts().contains(GenericAccountService.GetAccount()));
	}

	/** The preferences as a returning user's sign-in leaves them. */
	private static void signedIn(SharePreferenceBrilador share, int databaseVersion) {
		share.setUserAppId("1");
		share.setUserAppToken("token");
		share.setNewUser(false);
		share.setCallingActivity("BriladorHomeActivity");
		share.setDatabaseVersion(databaseVersion);
	}

	private static List<Account> syncAccounts() {
		return Arrays.asList(AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts());
	}
}
