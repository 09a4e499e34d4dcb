/*
 * Supplies the authenticator that the system's account manager binds to for the app's sync account
 * type. GetAccount and GetAccountForLiveNews each build a fresh Account of that type, and onBind
 * exposes the authenticator's binder. On the authenticator, addAccount and confirmCredentials
 * return null, and the five other overrides throw UnsupportedOperationException.
 */
package com.brilador.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator service that owns the app's sync accounts: the main news account and the
 * live-news account. The accounts carry no credentials, so the authenticator supports nothing.
 */
public class GenericAccountService extends Service {

	/**
	 * The same type as res/xml/authenticator.xml and res/xml/syncadapter.xml.
	 */
	private static final String ACCOUNT_TYPE = "com.brilador.sync";
	private static final String ACCOUNT_NAME = "sync_news";
	/**
	 * SyncAdapter fetches live news for the account of this name only.
	 */
	private static final String ACCOUNT_NAME_LIVE_NEWS = "sync_live_news";

	private Authenticator authenticator;

	/**
	 * A new object is built on each call; Account equality compares name and type, so separate
	 * calls still give equal accounts.
	 */
	public static Account GetAccount() {
		return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
	}

	public static Account GetAccountForLiveNews() {
		return new Account(ACCOUNT_NAME_LIVE_NEWS, ACCOUNT_TYPE);
	}

	@Override
	public void onCreate() {
		// onBind returns this authenticator's binder, which relies on the service lifecycle
		// running onCreate before onBind.
		authenticator = new Authenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}

	private static class Authenticator extends AbstractAccountAuthenticator {

		Authenticator(Context context) {
			super(context);
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
				String[] requiredFeatures, Bundle options) {
			// A null bundle gives the account manager no intent and no result, so no account is
			// added through this path.
			return null;
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
			return null;
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) {
			// These accounts have no tokens, so any token request fails here with this exception.
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
				String authTokenType, Bundle options) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
			throw new UnsupportedOperationException();
		}
	}
}
