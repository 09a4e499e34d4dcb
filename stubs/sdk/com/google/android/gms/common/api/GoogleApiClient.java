/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), with its
 * Builder and callback interfaces. There is no Play services connection: a connect answers on the
 * main looper from the stand-in's sign-in state (SignInResolutionFragment) and Plus.account.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;

public class GoogleApiClient {

	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected, connecting;

	private GoogleApiClient(Builder builder) {
		connectionCallbacks = builder.connectionCallbacks;
		connectionFailedListener = builder.connectionFailedListener;
	}

	/**
	 * Connects on the main looper. Until the user has picked an account through the resolution,
	 * the connect fails with SIGN_IN_REQUIRED (which has a resolution); with an account picked it
	 * connects, unless Plus.account is null, which fails with SIGN_IN_FAILED (no resolution).
	 */
	public void connect() {
		if (connected || connecting)
			return;
		connecting = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A disconnect in the meantime drops this attempt.
				if (!connecting)
					return;
				connecting = false;
				if (!SignInResolutionFragment.accountPicked) {
					connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				} else if (Plus.account == null) {
					connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
				} else {
					connected = true;
					connectionCallbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
		connecting = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public static class Builder {

		private ConnectionCallbacks connectionCallbacks;
		private OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			connectionFailedListener = listener;
			return this;
		}

		/** The stand-in serves only Plus, so the API is not kept. */
		public Builder addApi(Api api) {
			return this;
		}

		/** The stand-in grants every scope, so the scope is not kept. */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
