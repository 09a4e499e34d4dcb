package com.brilador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brilador.ApplicationBrilador;
import com.brilador.R;
import com.brilador.adapter.FragmentPagesAdapter;
import com.brilador.util.Constants;
import com.brilador.widget.PagerSlidingHomeInnerTabStrip;

/**
 * The home tab: Quickies, Stories, Live news and Graffities in a pager under their tab strip.
 */
public class HomeFragment extends Fragment {

	private static final String[] TITLES = { "Quickies", "Stories", "Live", "Graffities" };

	/**
	 * The "opening notification" dialog shown while a pushed article is fetched.
	 */
	private static Dialog notificationDialog;

	/**
	 * Made once: the pages' static initLoader works on the instance made last, here or, when the
	 * system restores the pages, by the system.
	 */
	private Fragment[] pages;
	private ViewPager vp_homeInner;

	public static HomeFragment newInstance(int position) {
		HomeFragment homeFragment = new HomeFragment();
		Bundle b = new Bundle();
		b.putInt("homeAttForInstance", position);
		homeFragment.setArguments(b);
		return homeFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pages = new Fragment[] { QuickiesFragment.newInstance(0), FlipFragment.newInstance(1),
				LiveNewsFragment.newInstance(2), GraffitiesFragment.newInstance(3) };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		vp_homeInner = (ViewPager) view.findViewById(R.id.vp_homeInner);
		vp_homeInner.setAdapter(new FragmentPagesAdapter(getChildFragmentManager(), pages, TITLES));
		((PagerSlidingHomeInnerTabStrip) view.findViewById(R.id.pst_homeInnerTabs)).setViewPager(vp_homeInner);
		return view;
	}

	/**
	 * While a pushed article is fetched, shows the tab of its type, which the home's intent
	 * carries.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (ApplicationBrilador.isServerHitNotiInProgressing)
			vp_homeInner.setCurrentItem(innerTab(getActivity().getIntent().getStringExtra("openArticleType")));
	}

	/**
	 * Stories and Digest share the flip tab.
	 */
	private static int innerTab(String articleType) {
		if (Constants.ARTICLE_TYPE_CRUX.equals(articleType))
			return 0;
		if (Constants.ARTICLE_TYPE_LIVE_NEWS.equals(articleType))
			return 2;
		if (Constants.ARTICLE_TYPE_GRAFFITIES.equals(articleType))
			return 3;
		return 1;
	}

	/**
	 * Shows the "opening notification" dialog until hideNotificationDialog closes it.
	 */
	public static void showNotificationDialog(Activity activity) {
		hideNotificationDialog();
		notificationDialog = new Dialog(activity);
		notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notificationDialog.setContentView(R.layout.dialog_opening_notification);
		notificationDialog.show();
	}

	/**
	 * Closes the "opening notification" dialog; does nothing when none shows.
	 */
	public static void hideNotificationDialog() {
		if (notificationDialog != null && notificationDialog.isShowing())
			notificationDialog.dismiss();
		notificationDialog = null;
	}
}
