/*
 * Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): the session of a login.
 * It carries the stand-in account that logged in, which the Graph me-request answers.
 */
package com.facebook;

import com.facebook.login.LoginManager;

public final class AccessToken {

	final LoginManager.StandInAccount account;

	public AccessToken(LoginManager.StandInAccount account) {
		this.account = account;
	}
}
