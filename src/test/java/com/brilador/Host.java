package com.brilador;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

/**
 * Plays the host's part in the tests: the news server's replacement on this machine, and the main
 * looper that delivers Volley's answers.
 */
public class Host {

	private static NewsServer server;

	/**
	 * Starts the replacement once for the test class's JVM and points the app at it, before the
	 * app reads its base URL.
	 */
	public static synchronized NewsServer server() throws Exception {
		if (server == null) {
			server = NewsServer.start(0);
			System.setProperty("brilador.baseUrl", server.baseUrl());
		}
		return server;
	}

	/**
	 * Runs the main looper until the condition holds, while the network threads answer.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
