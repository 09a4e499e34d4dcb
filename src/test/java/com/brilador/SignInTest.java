package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.UserProfile;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.SignInResolutionFragment;
import com.google.android.gms.plus.Plus;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 2: signing in from the login screen the launcher opens, with each provider once: offline,
 * a sign-in the server refuses (Twitter), a new user (Google+) and a returning user (Facebook).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void signInRoutesNewAndReturningUsersAndResetsOnError() throws Exception {
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		Activity login = Host.launch();

		// Offline, a tap only shows the alert.
		ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		assertEquals("Please check internet connection", alertMessage());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		// The server refuses a Twitter account without an id: the alert shows and the login resets.
		TwitterAuthClient.StandInAccount twitter = TwitterAuthClient.account;
		TwitterAuthClient.account = new TwitterAuthClient.StandInAccount("", twitter.name, twitter.email,
				twitter.pictureUrl);
		login.findViewById(R.id.bt_loginWithTwitter).performClick();
		Host.answer(login, TwitterAuthClient.ACTION_AUTHORIZE, Activity.RESULT_OK);
		Host.idleUntil(() -> "Can't establish a reliable connection to the server".equals(alertMessage()));
		TwitterAuthClient.account = twitter;
		assertEquals("", share.getTypeLogin());

		// A new user (Google+, on the same screen) is stored and goes to language selection.
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, SignInResolutionFragment.ACTION_SIGN_IN, Activity.RESULT_OK);
		assertEquals(LanguageActivity.class, Host.next(login).getClass());
		UserProfile profile = db.getUserProfile();
		assertEquals(Plus.account.id, profile.getUserSocialId());
		assertEquals(Plus.account.name, profile.getUserName());
		assertEquals(Plus.account.pictureUrl.replace("sz=50", "sz=400"), profile.getUserSocialImageUrl());
		assertEquals(share.getUserAppId(), profile.getUserAppId());
		assertNotNull(share.getUserAppToken());
		assertEquals(share.getUserAppToken(), profile.getUserAppToken());
		assertEquals("Google+", share.getTypeLogin());

		// A returning user: the Facebook account chose Hindi, a state and a category before.
		Context app = RuntimeEnvironment.getApplication();
		share.setTypeLogin("Facebook");
		UserProfile facebook = new UserProfile();
		facebook.setUserSocialId(LoginManager.account.id);
		facebook.setGcmResitrationId("");
		call(callback -> DALRemort.getSocialSign(app, facebook, callback));
		call(callback -> DALRemort.sendSelectedlanguageDataToServer("2", share.getUserAppId(),
				share.getUserAppToken(), callback));
		call(callback -> DALRemort.sendSelectedLocationDataToServer("1", share.getUserAppId(),
				share.getUserAppToken(), callback));
		call(callback -> DALRemort.sendSelectedCategoriesDataToServer("1", share.getUserAppId(),
				share.getUserAppToken(), callback));
		// Signing in again on a fresh install of the app.
		share.deleteAllSharePreference(app);
		Activity again = Host.launch();
		again.findViewById(R.id.bt_loginWithFacebook).performClick();
		Host.answer(again, LoginManager.ACTION_LOGIN, Activity.RESULT_OK);
		assertEquals(BriladorHomeActivity.class, Host.next(again).getClass());
		assertEquals("Facebook", share.getTypeLogin());
		assertEquals("2", share.getLanguageId());
		assertFalse(db.getStateList("2").isEmpty());
		assertFalse(db.getCategoriesList("2").isEmpty());
	}

	private static String alertMessage() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Runs one of DALRemort's requests and waits for its success. */
	private static void call(Consumer<CallbackResponse<String>> request) throws Exception {
		final String[] answer = new String[1];
		request.accept(new CallbackResponse<String>() {
			@Override
			public void complete(String result) {
				answer[0] = "success";
			}

			@Override
			public void error(String error) {
				answer[0] = error;
			}
		});
		Host.idleUntil(() -> answer[0] != null);
		assertEquals("success", answer[0]);
	}
}
