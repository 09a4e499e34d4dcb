/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager) and the stand-in
 * Facebook account a login delivers. The Facebook login screen is a plain Intent with action
 * ACTION_LOGIN started for result with REQUEST_CODE; whoever plays that screen returns the result
 * to the activity, which forwards it to its CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

	public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
	public static final int REQUEST_CODE = 0xFB;

	/**
	 * The Facebook account a login delivers. A test may set another one, or null: then a login
	 * answered with RESULT_OK ends in the callback's onError.
	 */
	public static StandInAccount account = new StandInAccount("100000000000002", "Facebook Stand-in User", "facebook.user@example.com",
			System.getProperty("brilador.baseUrl", "http://127.0.0.1:8080/") + "images/facebook_user.png");

	private static LoginManager instance;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	/** Starts the login screen for result. The permissions are not checked. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
	}

	/**
	 * Registers the callback for the login result: RESULT_OK gives onSuccess with a token for
	 * the account (onError when account is null), any other result gives onCancel.
	 */
	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else if (account == null) {
					callback.onError(new FacebookException("No Facebook account"));
				} else {
					callback.onSuccess(new LoginResult(new AccessToken(account)));
				}
			}
		});
	}

	/** Ends the session; the stand-in keeps none. */
	public void logOut() {
	}

	/** One stand-in account. */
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
