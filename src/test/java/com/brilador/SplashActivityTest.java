package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brilador.util.SharePreferenceBrilador;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void launchShowsSplashAndStoresApiUrl() throws Exception {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(activity.findViewById(android.R.id.content));
		final SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		Host.idleUntil(() -> share.getApiUrl() != null);
		assertEquals(Host.server().baseUrl() + "api/v2/", share.getApiUrl());
	}
}
