/*
 * Stand-in for the Play services side of the Google sign-in resolution (the account picker, which
 * the real SDK runs in Play services' own process). It is no SDK type: it starts the picker for
 * result, remembers whether the user picked the account (Play services' default account), and hands
 * the result on to the activity's onActivityResult as the real resolution does.
 *
 * The picker is a plain Intent with action ACTION_SIGN_IN started for result from this headless
 * fragment, so the result reaches the fragment first (under Robolectric, a test plays the picker
 * with shadowOf(activity).receiveResult(intent, resultCode, data)).
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SignInResolutionFragment extends Fragment {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.stub.SIGN_IN";
	private static final String TAG = "com.google.android.gms.stub.SignInResolution";

	/**
	 * Whether the user has picked the account: set by a RESULT_OK from the picker, cleared by a
	 * cancelled picker and by Plus.AccountApi.clearDefaultAccount. Read by GoogleApiClient.connect.
	 */
	static boolean accountPicked;

	/** Starts the account picker for result from the activity, with the caller's request code. */
	public static void start(Activity activity, int requestCode) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		SignInResolutionFragment fragment = (SignInResolutionFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new SignInResolutionFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commit();
			fragmentManager.executePendingTransactions();
		}
		fragment.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
	}

	/** Forgets the picked account (Plus.AccountApi.clearDefaultAccount). */
	public static void forgetAccount() {
		accountPicked = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		accountPicked = resultCode == Activity.RESULT_OK;
		// The activity's onActivityResult is protected; it gets the result as it would from the
		// real resolution.
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(getActivity(), requestCode, resultCode, data);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
