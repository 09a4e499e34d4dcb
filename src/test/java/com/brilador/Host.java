package com.brilador;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.brilador.accounts.GenericAccountService;
import com.brilador.sync.provider.FeedNextContract;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Plays the host's part in the tests: the news server's replacement on this machine, and the main
 * looper that delivers Volley's answers, and the sync manager that runs the app's SyncAdapter.
 */
public class Host {

	private static NewsServer server;
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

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
			// The app interrupts its main thread (LanguageActivity:278, UserProfileFragment:418),
			// which a real looper ignores; here the test's thread is that thread.
			Thread.interrupted();
			Thread.sleep(20);
		}
	}

	/**
	 * Waits for a sync the app requests on the account, from whichever thread, and returns the
	 * request.
	 */
	public static ShadowContentResolver.Status syncRequest(Account account) throws Exception {
		idleUntil(() -> {
			ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "com.brilador");
			return status != null && status.syncRequests > 0;
		});
		return ShadowContentResolver.getStatus(account, "com.brilador");
	}

	/**
	 * Does what the sync manager does for a sync the app requested on the account: binds
	 * SyncService and starts the sync through its adapter with the request's extras, then runs the
	 * main looper until the adapter reports it finished.
	 */
	public static void runRequestedSync(Account account) throws Exception {
		ShadowContentResolver.Status status = syncRequest(account);
		status.syncRequests = 0;
		ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get()
				.onBind(new Intent("android.content.SyncAdapter")));
		final boolean[] finished = { false };
		// The sync manager calls from the system's uid; the adapter ignores any other caller.
		ShadowBinder.setCallingUid(Process.SYSTEM_UID);
		adapter.startSync(new ISyncContext.Stub() {
			@Override
			public void sendHeartbeat() {
			}

			@Override
			public void onFinished(SyncResult result) {
				finished[0] = true;
			}
		}, "com.brilador", account, status.syncExtras == null ? new Bundle() : status.syncExtras);
		ShadowBinder.reset();
		idleUntil(() -> finished[0]);
	}

	/**
	 * Starts the launcher activity the manifest names, as the user does, and returns the screen
	 * it opens after its two seconds.
	 */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brilador");
		Activity splash = start(intent);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		return next(splash);
	}

	/**
	 * Creates, starts and resumes the activity the intent names, as the system does.
	 */
	public static Activity start(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * The controller of an activity that start made, for a test that plays the system's later
	 * lifecycle calls (the home paused and resumed around a screen it starts for result).
	 */
	public static ActivityController<? extends Activity> controller(Activity activity) {
		return controllers.get(activity);
	}

	/**
	 * Waits for the next activity of this app that the given one starts, and starts it.
	 */
	public static Activity next(Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
				&& started[0].getComponent() != null);
		return start(started[0]);
	}

	/**
	 * Plays another app's screen that the activity started for result with this action (a
	 * provider's sign-in): answers it with the result code.
	 */
	public static void answer(Activity activity, String action, int resultCode) throws Exception {
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
				&& action.equals(started[0].intent.getAction()));
		shadowOf(activity).receiveResult(started[0].intent, resultCode, null);
	}

	/**
	 * Does what the sync manager does when the account's periodic sync falls due: hands it, with
	 * its extras, to runRequestedSync.
	 */
	public static void runPeriodicSync(Account account) throws Exception {
		List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(account, "com.brilador");
		if (syncs.isEmpty())
			fail("no periodic sync for " + account.name);
		ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "com.brilador");
		status.syncRequests = 1;
		status.syncExtras = syncs.get(0).extras;
		runRequestedSync(account);
	}

	/**
	 * Signs a new user in with Google+ from the launcher and makes the first-run choices (the rows
	 * showing these names); returns the home screen.
	 */
	public static Activity firstRunToHome(String language, String state, String... categories) throws Exception {
		Activity login = launch();
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		Activity languages = next(login);
		tap((ListView) languages.findViewById(R.id.ll_language), language);
		return next(chooseStatesAndCategories(languages, state, categories));
	}

	/**
	 * Done on the language screen, then the states and the categories (the rows showing these
	 * names) with their Done; returns the categories screen, which opens the home.
	 */
	public static Activity chooseStatesAndCategories(Activity languages, String state, String... categories)
			throws Exception {
		idleUntil(() -> languages.findViewById(R.id.bt_done).isEnabled());
		languages.findViewById(R.id.bt_done).performClick();
		Activity states = next(languages);
		tap((ListView) states.findViewById(android.R.id.list), state);
		states.findViewById(R.id.bt_done).performClick();
		Activity cats = next(states);
		tap((ListView) cats.findViewById(R.id.lv_categories), categories);
		cats.findViewById(R.id.bt_done).performClick();
		return cats;
	}

	/**
	 * firstRunToHome, then the first sync played until its news are stored.
	 */
	public static Activity syncedHome(String language, String state, String... categories) throws Exception {
		Activity home = firstRunToHome(language, state, categories);
		runRequestedSync(GenericAccountService.GetAccount());
		idleUntil(() -> !ApplicationBrilador.isServerHitInProgressing);
		return home;
	}

	/**
	 * Waits for the list's rows and taps the ones showing the given names.
	 */
	public static void tap(final ListView list, String... names) throws Exception {
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		for (String name : names) {
			int i = 0;
			while (!name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_word)).getText().toString()))
				i++;
			list.performItemClick(list.getChildAt(i), i, i);
		}
	}

	/**
	 * The NewsIds of the news the app's provider holds.
	 */
	public static TreeSet<String> newsIds() {
		TreeSet<String> ids = new TreeSet<String>();
		Cursor c = ApplicationBrilador.getInstance().getContentResolver().query(FeedNextContract.Entry.CONTENT_URI,
				new String[] { "NewsId" }, null, null, null);
		while (c.moveToNext())
			ids.add(c.getString(0));
		c.close();
		return ids;
	}

	/**
	 * The given NewsIds, ordered as newsIds orders them.
	 */
	public static TreeSet<String> ids(String... ids) {
		return new TreeSet<String>(Arrays.asList(ids));
	}
}
