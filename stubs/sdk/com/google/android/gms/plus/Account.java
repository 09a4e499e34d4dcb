/*
 * Stand-in for Google+'s Account API (com.google.android.gms.plus.Account, Google Play services):
 * the signed-in account's name and forgetting it.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.SignInResolutionFragment;

public class Account {

	Account() {
	}

	/** The e-mail of Plus.account while the client is connected, otherwise null. */
	public String getAccountName(GoogleApiClient client) {
		Plus.StandInAccount account = Plus.account;
		if (!client.isConnected() || account == null)
			return null;
		return account.email;
	}

	/** Forgets the picked account: the next connect needs the account picker again. */
	public void clearDefaultAccount(GoogleApiClient client) {
		SignInResolutionFragment.forgetAccount();
	}
}
