/*
 * Stand-in for Twitter Kit's AccountService (com.twitter.sdk.android.core.services.AccountService,
 * Fabric): only verify_credentials. No Twitter API is reached: the answer is the active session's
 * stand-in account, delivered on the main looper.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

	/**
	 * Answers the User of the active session's account. As with the real call without
	 * include_email, the User carries no e-mail (TwitterAuthClient.requestEmail answers it). With no
	 * active session the callback's failure runs.
	 */
	public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, final Callback<User> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TwitterSession session = Twitter.getSessionManager().getActiveSession();
				if (session == null) {
					callback.failure(new TwitterException("No active session"));
					return;
				}
				TwitterAuthClient.StandInAccount account = session.account;
				callback.success(new Result<User>(new User(account.id, account.name, null, account.pictureUrl)));
			}
		});
	}
}
