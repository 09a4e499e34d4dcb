/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging, Google Play
 * services). No GCM connection exists here: register answers an id derived from this device and the
 * sender id, and messages are intents the host delivers to the app's receiver.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Returns the registration id for this device: the sender ids and the device's ANDROID_ID (its
	 * build fingerprint when it has none, as under Robolectric). Declares IOException as the real
	 * registration does (no network is used here).
	 */
	public String register(String... senderIds) throws IOException {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null)
			deviceId = Build.FINGERPRINT;
		return TextUtils.join(",", senderIds) + ":" + deviceId;
	}

	/** The intent's "message_type" extra; a plain message has none and is "gcm". */
	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : "gcm";
	}
}
