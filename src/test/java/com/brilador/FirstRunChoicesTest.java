/*
 * Walks a new user through first run against the test server: a stubbed Google sign-in, then the
 * language, state and category screens, each driven by taps and search text. After each screen's
 * Done, the test checks the choices stored in SharePreferenceBrilador. It reads each list through
 * rows(), which reports which rows are ticked. It ends on the home screen, checking that the main
 * account exists and has a sync requested.
 */
package com.brilador;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.typeclasses.LanguageBrilador;
import com.brilador.util.SharePreferenceBrilador;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 3 to 5: a new user, signed in from the launcher, chooses a language, states and categories,
 * and reaches the home with the first sync set up.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunChoicesTest {

	/**
	 * Runs once before the class's test, so the server is in place before the launcher makes its
	 * first request.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	/**
	 * The texts the list's rows show, a ticked row marked with a trailing "*".
	 */
	private static List<String> rows(ListView list) {
		// Lays out the adapter's rows as children of the list; without it getChildCount can stay
		// zero and the result would be empty.
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String text = ((TextView) row.findViewById(R.id.tv_word)).getText().toString();
			// A row counts as ticked when its check view holds any text, so "Hindi" with a tick
			// becomes "Hindi*".
			boolean ticked = ((TextView) row.findViewById(R.id.tvc_check)).getText().length() > 0;
			rows.add(ticked ? text + "*" : text);
		}
		return rows;
	}

	@Test
	public void chosenLanguageStatesAndCategoriesLeadToTheHome() throws Exception {
		Activity login = Host.launch();
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();

		// Job 3: the server's languages, stored with their descriptions, the stored (default) one
		// ticked; the search filters by name; a tap moves the one selection.
		Activity language = Host.next(login);
		ListView languages = (ListView) language.findViewById(R.id.ll_language);
		EditText search = (EditText) language.findViewById(R.id.et_search);
		// The list fills after the server answers, so the rows are read only once both languages
		// are in.
		Host.idleUntil(() -> languages.getAdapter().getCount() == 2);
		assertEquals(asList("English*", "Hindi"), rows(languages));
		List<String> descriptions = new ArrayList<String>();
		for (LanguageBrilador stored : DatabaseHelper.getDatabaseInstance().getLanguageList())
			descriptions.add(stored.getDescription());
		assertEquals(asList("English news", "हिन्दी समाचार"), descriptions);
		search.setText("hin");
		assertEquals(asList("Hindi"), rows(languages));
		Host.tap(languages, "Hindi");
		search.setText("");
		// With the search cleared, English has lost its tick and Hindi has it: tapping moves a
		// single selection rather than adding one.
		assertEquals(asList("English", "Hindi*"), rows(languages));
		language.findViewById(R.id.bt_done).performClick();
		Activity location = Host.next(language);
		assertTrue(location instanceof LocationActivity);
		assertEquals("Hindi", share.getSelectedLanguage());
		assertEquals("2", share.getLanguageId());

		// Job 4: the states in the chosen language (sorted by name); Done only with a selection.
		ListView states = ((ListActivity) location).getListView();
		View stateDone = location.findViewById(R.id.bt_done);
		Host.idleUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 4);
		assertEquals(asList("दिल्ली", "कर्नाटक", "महाराष्ट्र", "उत्तर प्रदेश"), rows(states));
		assertFalse(stateDone.isEnabled());
		// Tapping the same state twice ticks it and then unticks it; Done is enabled only while at
		// least one state is ticked.
		Host.tap(states, "महाराष्ट्र");
		assertTrue(stateDone.isEnabled());
		Host.tap(states, "महाराष्ट्र");
		assertFalse(stateDone.isEnabled());
		search = (EditText) location.findViewById(R.id.et_search);
		// "KAR" keeps only कर्नाटक, though the rows show Hindi text, so the filter does not match
		// on the shown text alone.
		search.setText("KAR");
		assertEquals(asList("कर्नाटक"), rows(states));
		Host.tap(states, "कर्नाटक");
		search.setText("");
		// The tick on कर्नाटक survives clearing the search, so states, unlike languages, allow
		// several ticks.
		Host.tap(states, "दिल्ली");
		assertEquals(asList("दिल्ली*", "कर्नाटक*", "महाराष्ट्र", "उत्तर प्रदेश"), rows(states));
		stateDone.performClick();
		Activity categories = Host.next(location);
		assertTrue(categories instanceof NewsCategoriesActivity);
		// The two ticked states are stored as one comma-joined id list.
		assertEquals("2,3", share.getSelectedStateIds());

		// Job 5: the categories in the chosen language; Done -> first sync -> home.
		ListView categoryList = (ListView) categories.findViewById(R.id.lv_categories);
		Host.idleUntil(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getCount() == 4);
		assertEquals(asList("व्यापार", "राजनीति", "खेल", "प्रौद्योगिकी"), rows(categoryList));
		assertFalse(categories.findViewById(R.id.bt_done).isEnabled());
		Host.tap(categoryList, "खेल");
		categories.findViewById(R.id.bt_done).performClick();
		Activity home = Host.next(categories);
		assertTrue(home instanceof BriladorHomeActivity);
		assertEquals("2", share.getSelectedCategoriesIds());
		Account main = GenericAccountService.GetAccount();
		// Checks that the Done on categories asked for a sync on the main account.
		Host.syncRequest(main);
		assertTrue(asList(AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()).contains(main));
	}
}
