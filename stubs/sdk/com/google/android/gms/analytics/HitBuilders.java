/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders, Google
 * Play services): only the EventBuilder, which builds the parameter map of an event hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	/**
	 * Builds an event hit: hit type "event" with category, action and label, under the Measurement
	 * Protocol parameter names.
	 */
	public static class EventBuilder {

		private final Map<String, String> params = new HashMap<String, String>();

		public EventBuilder() {
			params.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			params.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("&el", label);
			return this;
		}

		/** Returns a copy of the parameters set so far, for Tracker.send. */
		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}
}
