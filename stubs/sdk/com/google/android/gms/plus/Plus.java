/*
 * Stand-in for Google+ (com.google.android.gms.plus.Plus, Google Play services): the API token, the
 * login scope, PeopleApi and AccountApi, and the stand-in Google account that a sign-in delivers.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	/**
	 * The Google account the sign-in delivers. A test may set another one, or null: then the
	 * connect after the account picker fails with ConnectionResult.SIGN_IN_FAILED.
	 */
	public static StandInAccount account = new StandInAccount("100000000000000000001", "Google Stand-in User", "google.user@example.com",
			System.getProperty("brilador.baseUrl", "http://127.0.0.1:8080/") + "images/google_user.png?sz=50");

	private Plus() {
	}

	/**
	 * One stand-in account. The picture URL ends in a two-digit size ("?sz=50"), as Google's do.
	 */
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
