/*
 * Checks three adapter rules by calling getView directly, with no list on screen and no layout
 * pass. Each test builds a Robolectric Activity and passes a new ListView as the parent. The
 * helpers state and page build the items, and every item gets a relative image path. Where a
 * picture matters, Host.idleUntil waits until the row's pb_smallProgress is gone before the
 * picture is read.
 */
package com.brilador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.adapter.GraffitiesAdapter;
import com.brilador.adapter.LocCateGridViewAdapter;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.DateTimeUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The adapters' rules: a push-preference tile shows its tick only when selected, a graffiti is
 * scaled to the frame its row computes, and a recycled row shows nothing of the item it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

	/**
	 * Runs once, before any test in the class and so before the getView calls that load the image
	 * paths below.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

	/**
	 * Every state gets the same picture path, and a test that wants a tile without a picture
	 * clears the path afterwards.
	 */
	private static LocationBrilador state(String name, boolean selected) {
		LocationBrilador state = new LocationBrilador();
		state.setName(name);
		state.setUrlOfBackground("images/state.png");
		state.setSelected(selected);
		return state;
	}

	@Test
	public void pushTileShowsTickOnlyWhenSelected() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		// Item 0 is selected and item 1 is not, so the two getView calls below cover both sides of
		// the tick rule.
		LocCateGridViewAdapter adapter = new LocCateGridViewAdapter(activity,
				Arrays.asList(state("Delhi", true), state("Karnataka", false)), true);
		View selected = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, selected.findViewById(R.id.ll_check).getVisibility());
		// The tick is checked through its text against the icon_tick string, not through a
		// picture.
		assertEquals(activity.getString(R.string.icon_tick), ((TextView) selected.findViewById(R.id.tvc_check)).getText().toString());
		assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.ll_check).getVisibility());
	}

	@Test
	public void recycledRowShowsNothingOfItsPreviousItem() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);

		// A story and a graffiti page, each bound again to a page without an author.
		for (String type : new String[] { "Stories", "Graffities" }) {
			// The two pages differ only in the author, which is null on the second, so the author
			// text must be cleared when the view is bound again.
			FlipDetailAdapter pages = new FlipDetailAdapter(activity, Arrays.asList(page(type, "News Desk"), page(type, null)));
			View page = pages.getView(0, null, parent);
			// The first view is passed back as convertView and the return value is ignored, so the
			// assertion below expects getView to reuse the view it was given.
			pages.getView(1, page, parent);
			// Stories and graffiti pages keep the author in TextViews with different ids.
			int author = type.equals("Stories") ? R.id.tv_newsAuther : R.id.tv_graAuthor;
			// The type is the assertion message, so a failure names the loop pass it came from.
			assertEquals(type, "", ((TextView) page.findViewById(author)).getText().toString());
		}

		// A tile bound again to a state without a picture.
		LocationBrilador noPicture = state("Karnataka", false);
		// With the path cleared, binding the tile to this item must not leave Delhi's picture in
		// place.
		noPicture.setUrlOfBackground("");
		LocCateGridViewAdapter tiles = new LocCateGridViewAdapter(activity, Arrays.asList(state("Delhi", false), noPicture), false);
		View tile = tiles.getView(0, null, parent);
		// The Delhi picture is captured only after its load has finished.
		Host.idleUntil(() -> tile.findViewById(R.id.pb_smallProgress).getVisibility() == View.GONE);
		ImageView picture = (ImageView) tile.findViewById(R.id.iv_newsPicture);
		Drawable delhi = picture.getDrawable();
		tiles.getView(1, tile, parent);
		// assertNotSame compares identity, so any other drawable passes, null included.
		assertNotSame(delhi, picture.getDrawable());
	}

	private static FlipCardNewsDetail page(String type, String author) {
		FlipCardNewsDetail page = new FlipCardNewsDetail();
		page.setNewsType(type);
		page.setNewsTitle("Title");
		page.setNewsCategories("Politics");
		page.setNewsAuthor(author);
		page.setNewsDateTime(DateTimeUtil.getCurrentTimeinUTC());
		page.setNewsImageUrl("images/page.png");
		return page;
	}

	@Test
	public void squareGraffitiFillsTheFrameHeight() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FlipCardNewsDetail graffiti = new FlipCardNewsDetail();
		graffiti.setNewsTitle("Cartoon of the day: the long queue");
		graffiti.setNewsCategories("Politics");
		graffiti.setNewsAuthor("Cartoon Desk");
		graffiti.setNewsDateTime(DateTimeUtil.getCurrentTimeinUTC());
		// The server's images are 48x48.
		graffiti.setNewsImageUrl("images/graffiti-105.png");
		View row = new GraffitiesAdapter(Arrays.asList(graffiti), activity).getView(0, null, new ListView(activity));
		Host.idleUntil(() -> row.findViewById(R.id.pb_smallProgress).getVisibility() == View.GONE);
		ImageView image = (ImageView) row.findViewById(R.id.iv_grafities);
		// The height comes from the layout params that the row sets, not from a measured size.
		int frameHeight = row.findViewById(R.id.ff_grafities).getLayoutParams().height;
		// With a 48x48 source, a frame 300 px high would need a bitmap 300 px high.
		assertEquals(frameHeight, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
	}
}
