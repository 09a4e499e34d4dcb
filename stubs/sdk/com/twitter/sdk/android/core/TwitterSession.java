/*
 * Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core.TwitterSession, Fabric):
 * the session of an authorized user, here the stand-in account that authorized.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterSession {

	public final TwitterAuthClient.StandInAccount account;

	public TwitterSession(TwitterAuthClient.StandInAccount account) {
		this.account = account;
	}
}
