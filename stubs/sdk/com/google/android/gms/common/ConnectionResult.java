/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): why a
 * GoogleApiClient connect failed and, for a sign-in that is still needed, the resolution that lets
 * the user pick the account.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.SignInResolutionFragment;

public class ConnectionResult {

	/** The user has not picked an account yet; the resolution asks for one. */
	public static final int SIGN_IN_REQUIRED = 4;
	/** The sign-in cannot complete (here: no stand-in account is set). No resolution. */
	public static final int SIGN_IN_FAILED = 17;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	/** Only a missing sign-in can be resolved by the user. */
	public boolean hasResolution() {
		return errorCode == SIGN_IN_REQUIRED;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Starts the account picker for result with the given request code (an Intent with action
	 * SignInResolutionFragment.ACTION_SIGN_IN). The result comes back to the activity's
	 * onActivityResult with that request code. Does nothing when there is no resolution.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			SignInResolutionFragment.start(activity, requestCode);
		}
	}
}
