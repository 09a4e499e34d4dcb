package com.brilador;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.brilador.util.SharePreferenceBrilador;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1 with the push setting: each launch sends the stored push state to toggleNotification and
 * stores the state the server echoes, so a launch leaves the signed-in user's setting as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchKeepsPushStateTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	/**
	 * The endpoint (the part after "api/v2/") of every request the app's queue finishes from now
	 * on; a request finishes after its listener ran.
	 */
	private static List<String> finishedRequests() throws Exception {
		Field field = ApplicationBrilador.class.getDeclaredField("requestQueue");
		field.setAccessible(true);
		final List<String> endpoints = Collections.synchronizedList(new ArrayList<String>());
		((RequestQueue) field.get(ApplicationBrilador.getInstance()))
				.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
					@Override
					public void onRequestFinished(Request<Object> request) {
						endpoints.add(request.getUrl().replaceFirst(".*/api/v2/", ""));
					}
				});
		return endpoints;
	}

	@Test
	public void launchOfSignedInUserKeepsPushOn() throws Exception {
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		Activity login = Host.launch();
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		Host.next(login);
		// The sign-in stored the server's setting: on.
		assertTrue(share.isPushNotificationState());

		List<String> finished = finishedRequests();
		Host.launch();
		Host.idleUntil(() -> finished.contains("toggleNotification/"));
		assertTrue(share.isPushNotificationState());
	}
}
