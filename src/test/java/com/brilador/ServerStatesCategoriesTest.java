/*
 * Signs in with Google+ and picks Hindi, so the stored language id is "2". It then checks that the
 * states and categories the client builds from the server's answers match the rows of the bundled
 * data file, field by field and in order. A call with a wrong token must end in error. The answer
 * helper turns each callback-style DALRemort call into a plain return value by idling until the
 * callback fires, so the calls run one after another.
 */
package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.brilador.server.DALRemort;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news server's replacement as the app's calls read it: the states and categories of the
 * user's language are the data file's rows, tagged as the client tags them, and a wrong token
 * ends in error(...).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStatesCategoriesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	/** Makes the call and waits for its callback: the list it completed with, null after error. */
	private static <T> List<T> answer(Consumer<CallbackResponse<List<T>>> call) throws Exception {
		// The list and the one-element array are written from inside the anonymous callback, which
		// can only capture effectively final locals.
		final List<List<T>> answers = new ArrayList<List<T>>();
		final boolean[] failed = { false };
		call.accept(new CallbackResponse<List<T>>() {
			@Override
			public void complete(List<T> result) {
				answers.add(result);
			}

			@Override
			public void error(List<T> error) {
				failed[0] = true;
			}
		});
		// Either callback ends the wait. If neither fires, the wait runs until Host.idleUntil
		// gives up.
		Host.idleUntil(() -> !answers.isEmpty() || failed[0]);
		// An error wins even if complete also fired, so null always means the call failed.
		return failed[0] ? null : answers.get(0);
	}

	@Test
	public void languageListsAreTheDataFilesAndWrongTokenFails() throws Exception {
		SharePreferenceBrilador share = SharePreferenceBrilador.getInstance();
		Activity login = Host.launch();
		login.findViewById(R.id.bt_loginWithGooglePlus).performClick();
		Host.answer(login, "com.google.android.gms.stub.SIGN_IN", Activity.RESULT_OK);
		Activity language = Host.next(login);
		// Hindi is stored as language id "2". That is why the expected rows below read the "2"
		// translation and the categories carry "2".
		Host.tap((ListView) language.findViewById(R.id.ll_language), "Hindi");
		language.findViewById(R.id.bt_done).performClick();
		Host.next(language);
		assertEquals("2", share.getLanguageId());

		InputStream in = ServerStatesCategoriesTest.class.getResourceAsStream("/newsserver/news-data.json");
		// The "\A" delimiter makes the whole file a single token, so next() returns its full text.
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		// States come unselected; categories come unselected with the stored language id.
		List<String> expected = new ArrayList<String>();
		JSONArray rows = data.getJSONArray("states");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject s = rows.getJSONObject(i);
			// Each row becomes one "|"-joined string, so one list comparison checks the order and
			// every field at once. States are expected unselected, hence the trailing false.
			expected.add(s.getString("id") + "|" + s.getString("name") + "|" + s.getJSONObject("translations").getString("2")
					+ "|" + s.getString("image") + "|" + s.getString("statecode") + "|" + s.getString("description")
					+ "|false");
		}
		List<String> actual = new ArrayList<String>();
		for (LocationBrilador s : ServerStatesCategoriesTest.<LocationBrilador> answer(
				cb -> DALRemort.getStateDatafromServer(RuntimeEnvironment.getApplication(), cb)))
			actual.add(s.getId() + "|" + s.getName() + "|" + s.getTransalation() + "|" + s.getUrlOfBackground() + "|"
					+ s.getStateCode() + "|" + s.getDescription() + "|" + s.isSelected());
		assertEquals(expected, actual);

		expected.clear();
		rows = data.getJSONArray("categories");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject c = rows.getJSONObject(i);
			// Categories add mapId and end with false and "2", the stored language id the client
			// tags them with.
			expected.add(c.getString("id") + "|" + c.getString("name") + "|" + c.getString("mapId") + "|"
					+ c.getJSONObject("translations").getString("2") + "|" + c.getString("image") + "|false|2");
		}
		actual.clear();
		for (CatogaryBrilador c : ServerStatesCategoriesTest.<CatogaryBrilador> answer(
				cb -> DALRemort.getCategoriesDataFromServer("2", share.getUserAppToken(), cb)))
			actual.add(c.getId() + "|" + c.getName() + "|" + c.getMapId() + "|" + c.getTranslation() + "|"
					+ c.getUrlBackground() + "|" + c.isSelected() + "|" + c.getLanguageId());
		assertEquals(expected, actual);

		// The real user id with a bad token makes the server answer with error(...), which the
		// helper reports as null.
		assertNull(ServerStatesCategoriesTest.<LocationBrilador> answer(
				cb -> DALRemort.getSellectedStatesDataFromServer(share.getUserAppId(), "wrong-token", cb)));
	}
}
