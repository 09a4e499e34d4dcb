/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest): only the "me" request.
 * No Graph API is reached: the answer is the logged-in stand-in account as JSON, delivered on the
 * main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Answers on the main looper with the token's account: "id", "name", "email" (left out when
	 * the account has none) and "picture" -> "data" -> "url". The "fields" parameter is not read.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(toJson(accessToken.account), new GraphResponse());
			}
		});
	}

	private static JSONObject toJson(LoginManager.StandInAccount account) {
		try {
			JSONObject me = new JSONObject();
			me.put("id", account.id);
			me.put("name", account.name);
			if (account.email != null)
				me.put("email", account.email);
			me.put("picture", new JSONObject().put("data", new JSONObject().put("url", account.pictureUrl)));
			return me;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}
}
