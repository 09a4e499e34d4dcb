package com.brilador;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * Two adapters' rules: a push-preference tile shows its tick only when selected, and a graffiti is
 * scaled to the frame its row computes.
 */
@RunWith(RobolectricTestRunner.class)
public class TileTickAndGraffitiSizeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.server();
	}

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
		LocCateGridViewAdapter adapter = new LocCateGridViewAdapter(activity,
				Arrays.asList(state("Delhi", true), state("Karnataka", false)), true);
		View selected = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, selected.findViewById(R.id.ll_check).getVisibility());
		assertEquals(activity.getString(R.string.icon_tick), ((TextView) selected.findViewById(R.id.tvc_check)).getText().toString());
		assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.ll_check).getVisibility());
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
		int frameHeight = row.findViewById(R.id.ff_grafities).getLayoutParams().height;
		assertEquals(frameHeight, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
	}
}
