package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.brilador.datastore.DatabaseHelper;
import com.brilador.typeclasses.LocationBrilador;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20: the push-preference rows of the settings open the states screen (the followed states), its
 * tile the city screen (every state of the language, as the server lists them, to select) and the
 * categories screen, which lists the followed states, not categories, as the first commit's code
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPreferencesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void pushPreferenceScreensListTheirData() throws Exception {
		Activity home = Host.syncedHome("English", "Delhi", "Business");
		// Uttar Pradesh, which the server lists, is not stored yet.
		DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
		List<LocationBrilador> stored = db.getStateList("1");
		stored.removeIf(state -> state.getName().equals("Uttar Pradesh"));
		db.deleteStates();
		db.insertState(stored);
		((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
		Host.idleUntil(() -> home.findViewById(R.id.bt_setting) != null);
		home.findViewById(R.id.bt_setting).performClick();
		Activity settings = Host.next(home);

		// The rows show, though the code hides ll_childPushNotification.
		assertTrue(settings.findViewById(R.id.ll_pushLocation).isShown());
		assertTrue(settings.findViewById(R.id.ll_pushCategories).isShown());
		settings.findViewById(R.id.ll_pushLocation).performClick();
		Activity states = Host.next(settings);
		GridView tiles = (GridView) states.findViewById(R.id.gv_statesPush);
		assertEquals("[Delhi]", names(tiles));
		shadowOf(tiles).populateItems();
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		Activity cities = Host.next(states);
		assertEquals(PushNotificationCityActivity.class, cities.getClass());
		// The server's states, and a tapped row is selected.
		ListView cityList = (ListView) cities.findViewById(R.id.lv_pushCity);
		Host.idleUntil(() -> cities.findViewById(R.id.pb_largeProgress).getVisibility() == View.GONE);
		assertEquals("[Delhi, Karnataka, Maharashtra, Uttar Pradesh]", names(cityList));
		Host.tap(cityList, "Karnataka");
		assertTrue(((LocationBrilador) cityList.getAdapter().getItem(1)).isSelected());

		settings.findViewById(R.id.ll_pushCategories).performClick();
		Activity categories = Host.next(settings);
		assertEquals(PushNotificationCategoriesActivity.class, categories.getClass());
		assertEquals("[Delhi]", names((GridView) categories.findViewById(R.id.gv_categoriesPush)));
	}

	/** The names of the states the screen's adapter lists. */
	private static String names(AdapterView<?> view) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			names.add(((LocationBrilador) view.getAdapter().getItem(i)).getTransalation());
		return names.toString();
	}
}
