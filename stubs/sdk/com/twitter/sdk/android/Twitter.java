/*
 * Stand-in for Twitter Kit's Twitter entry class (com.twitter.sdk.android.Twitter, Fabric): the
 * session manager and logout.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;

public class Twitter {

	private static final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

	public static SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}

	/** Forgets the session. */
	public static void logOut() {
		sessionManager.clearActiveSession();
	}
}
