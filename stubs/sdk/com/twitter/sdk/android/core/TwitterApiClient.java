/*
 * Stand-in for Twitter Kit's TwitterApiClient (com.twitter.sdk.android.core.TwitterApiClient,
 * Fabric): only the account service.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

	TwitterApiClient() {
	}

	public AccountService getAccountService() {
		return new AccountService();
	}
}
