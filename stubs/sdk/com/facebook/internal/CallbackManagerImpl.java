/*
 * Stand-in for the Facebook SDK's CallbackManager implementation
 * (com.facebook.internal.CallbackManagerImpl): keeps one result handler per request code.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

	private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

	/** Registers the handler for the results of requestCode, replacing an earlier one. */
	public void registerCallback(int requestCode, Callback callback) {
		callbacks.put(requestCode, callback);
	}

	/** Hands the result to the handler of its request code; false when there is none. */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = callbacks.get(requestCode);
		if (callback == null)
			return false;
		callback.onActivityResult(resultCode, data);
		return true;
	}

	public interface Callback {
		void onActivityResult(int resultCode, Intent data);
	}
}
