package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brilador.widget.flipper.FlipView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13: the Search tab. A keyword brings its articles as flip pages, which come back when the
 * tab is left and shown again; the clear button wipes them; a keyword with no match says so; a
 * blank keyword sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	@Test
	public void searchShowsKeepsAndClearsResults() throws Exception {
		Activity home = Host.firstRunToHome("English", "Delhi", "Sports");
		ViewPager tabs = (ViewPager) home.findViewById(R.id.vp_home);
		tabs.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();

		// "week" is in 106 (a week of business) and 107 (four weeks of session), newest first.
		((EditText) home.findViewById(R.id.et_searchForSearchNews)).setText("week");
		home.findViewById(R.id.ll_searchForSearchNews).performClick();
		final FlipView results = (FlipView) home.findViewById(R.id.fv_searchNews);
		Host.idleUntil(() -> results.getVisibility() == View.VISIBLE);
		assertEquals(2, results.getPageCount());
		assertEquals("Parliament session to begin on Monday", text(results, R.id.tv_newsTitle));

		// Away to the Home tab (the Search page's view is dropped) and back: the results return.
		tabs.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		tabs.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		FlipView again = (FlipView) home.findViewById(R.id.fv_searchNews);
		assertEquals(View.VISIBLE, again.getVisibility());
		assertEquals(2, again.getPageCount());
		assertEquals("week", text(home, R.id.et_searchForSearchNews));

		// The clear button wipes the keyword and the results.
		home.findViewById(R.id.ll_crossOnSearFrag).performClick();
		assertNull(ApplicationBrilador.getInstance().getSearchLastList());
		assertEquals(View.GONE, again.getVisibility());
		assertEquals("", text(home, R.id.et_searchForSearchNews));
		assertEquals("Search for sources, people, topics...", text(home, R.id.tv_messageForSearchNews));

		// A blank keyword (search key of the keyboard) sends no request: no "Please wait...".
		EditText keyword = (EditText) home.findViewById(R.id.et_searchForSearchNews);
		keyword.setText("   ");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Search for sources, people, topics...", text(home, R.id.tv_messageForSearchNews));
		assertEquals(View.GONE, home.findViewById(R.id.ll_searchMain).findViewById(R.id.ll_progressDialog).getVisibility());

		// A keyword with no match.
		keyword.setText("zebra");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.idleUntil(() -> "No news found...".equals(text(home, R.id.tv_messageForSearchNews)));
		assertEquals(View.GONE, again.getVisibility());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
