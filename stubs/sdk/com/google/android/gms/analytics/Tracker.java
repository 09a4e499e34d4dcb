/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker, Google Play
 * services). No analytics service is reached: a hit is only written to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private static final String TAG = "Tracker";

	/**
	 * Sends one hit, such as the map HitBuilders.EventBuilder.build() returns. The stand-in logs it.
	 */
	public void send(Map<String, String> params) {
		Log.i(TAG, "hit " + params);
	}
}
