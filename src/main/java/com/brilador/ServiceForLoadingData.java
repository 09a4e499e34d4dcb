/*
 * Runs once as a started service: it takes a pending JSON payload from preferences, clears it, and
 * if one was present stores its states and categories in the database before stopping itself. With
 * no payload it stops at once. Existing states and categories are deleted first only when their
 * stored flags are false, and both flags are set to false once storing has run.
 */
package com.brilador;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.util.SharePreferenceBrilador;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceForLoadingData extends Service {

	SharePreferenceBrilador share ;
	DatabaseHelper db;
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("super.onCreate(); service");
		share = SharePreferenceBrilador.getInstance();
		db = DatabaseHelper.getDatabaseInstance();
		String jsonString = share.getJsonDataOnSocialSignOrLChange() ;
		// Cleared before processing, so a later start of the service does not handle the same
		// payload again, even if storing fails.
		share.setJsonDataOnSocialSignOrLChange(null);
		if (jsonString != null) {
			storeDataOnLanguageChange(jsonString) ;
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void storeDataOnLanguageChange(String jsonString) {
		// The notification id is reset to 0 before any data is stored.
		share.setNotificationId(0);
		try {
			if (!share.isCategoriesDateStored()) {
				db.deleteCategories();
			}
		} catch (Exception e) {
		}

		try {
			if (!share.isStatesDataStored()) {
				db.deleteStates();
			}
		} catch (Exception e) {

		}
		JSONObject jsonResponObject = null;
		try {
			// On malformed JSON the object stays null, so both arrays stay null and the store
			// calls below still run with null.
			jsonResponObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArrayForStates = null;
		if (jsonResponObject != null) {
			try {
				// A missing or JSON-null "states" key leaves the array null.
				if (!jsonResponObject.isNull("states")) {
					jsonArrayForStates = jsonResponObject.getJSONArray("states");
				}
			} catch (Exception e) {
			}
		}
		try {
			DALRemort.storeState(jsonArrayForStates,ApplicationBrilador.getInstance());
		} catch (Exception e) {

		} finally {
			// Runs in finally, so the flag is reset whether or not storing threw.
			share.setStatesDataStored(false);
		}
		JSONArray jsonArrayForCate = null;
		if (jsonResponObject != null) {
			try {
				if (!jsonResponObject.isNull("categories")) {
					jsonArrayForCate = jsonResponObject.getJSONArray("categories");
				}
			} catch (Exception e) {
			}
		}
		try {
			DALRemort.storeCategories(jsonArrayForCate,ApplicationBrilador.getInstance());
		} catch (Exception e) {

		} finally {
			share.setCategoriesDateStored(false);
			// Stopping in finally ends the service after the categories step even when that step
			// throws.
			stopSelf() ;
		}

	}
}
