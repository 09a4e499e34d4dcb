/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): only
 * the error dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

	/** Returns a plain dialog that names the error code; the caller shows it. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
	}
}
