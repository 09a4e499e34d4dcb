/*
 * Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity, Fabric) and
 * the stand-in Twitter account an authorization delivers. The Twitter authorization screen is a
 * plain Intent with action ACTION_AUTHORIZE started for result with REQUEST_CODE; whoever plays
 * that screen returns the result to the activity, which forwards it to onActivityResult here.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

	public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.stub.AUTHORIZE";
	public static final int REQUEST_CODE = 140;

	/**
	 * The Twitter account an authorization delivers. A test may set another one, or null: then an
	 * authorization answered with RESULT_OK ends in the callback's failure. The picture URL ends in
	 * "_normal" before its extension, as Twitter's small profile images do.
	 */
	public static StandInAccount account = new StandInAccount("100000000000003", "Twitter Stand-in User", "twitter.user@example.com",
			System.getProperty("brilador.baseUrl", "http://127.0.0.1:8080/") + "images/twitter_user_normal.png");

	private Callback<TwitterSession> authorizeCallback;

	/** Starts the authorization screen for result; the callback runs from onActivityResult. */
	public void authorize(Activity activity, Callback<TwitterSession> callback) {
		authorizeCallback = callback;
		activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
	}

	/**
	 * Ends a running authorization: RESULT_OK makes a session for the account active and calls
	 * success; any other result, or no account, calls failure. Other request codes are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || authorizeCallback == null)
			return;
		Callback<TwitterSession> callback = authorizeCallback;
		authorizeCallback = null;
		if (resultCode != Activity.RESULT_OK) {
			callback.failure(new TwitterException("Authorization failed"));
		} else if (account == null) {
			callback.failure(new TwitterException("No Twitter account"));
		} else {
			TwitterSession session = new TwitterSession(account);
			Twitter.getSessionManager().setActiveSession(session);
			callback.success(new Result<TwitterSession>(session));
		}
	}

	/**
	 * Answers the session's e-mail on the main looper; failure when there is no session or the
	 * account has no e-mail.
	 */
	public void requestEmail(final TwitterSession session, final Callback<String> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session == null || session.account.email == null)
					callback.failure(new TwitterException("No e-mail"));
				else
					callback.success(new Result<String>(session.account.email));
			}
		});
	}

	/** One stand-in account. */
	public static class StandInAccount {
		public final String id;
		public final String name;
		public final String email;
		public final String pictureUrl;

		public StandInAccount(String id, String name, String email, String pictureUrl) {
			this.id = id;
			this.name = name;
			this.email = email;
			this.pictureUrl = pictureUrl;
		}
	}
}
