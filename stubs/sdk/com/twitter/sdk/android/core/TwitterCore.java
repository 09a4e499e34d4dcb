/*
 * Stand-in for Twitter Kit's TwitterCore (com.twitter.sdk.android.core.TwitterCore, Fabric): only
 * the API client.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

	private static final TwitterCore instance = new TwitterCore();

	private TwitterCore() {
	}

	public static TwitterCore getInstance() {
		return instance;
	}

	public TwitterApiClient getApiClient() {
		return new TwitterApiClient();
	}
}
