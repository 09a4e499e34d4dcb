/*
 * Sends one event hit through the given Tracker, with category, action and label taken from the
 * arguments.
 */
package com.brilador.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	/**
	 * The arguments come in the order action, category, label, unlike the builder's category-first
	 * calls; swapping two arguments swaps those fields in the sent event.
	 */
	public static void applyGoogleAnalyticsOnClick(Tracker mTracker,String actionType,String categoryType,String label ){
		 Map<String, String> val1=new HashMap<String, String>();
		 val1.put(actionType, label);
	 
	      mTracker.send(new HitBuilders.EventBuilder()
          .setCategory(categoryType) 
          .setAction(actionType)
          .setLabel(label)
          .build()); 
	}
}
