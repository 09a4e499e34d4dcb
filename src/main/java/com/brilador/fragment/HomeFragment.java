package com.brilador.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilador.R;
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
	 * Made once: the pages' static initLoader works on the instance newInstance made last.
	 */
	private Fragment[] pages;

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
		ViewPager vp_homeInner = (ViewPager) view.findViewById(R.id.vp_homeInner);
		vp_homeInner.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		((PagerSlidingHomeInnerTabStrip) view.findViewById(R.id.pst_homeInnerTabs)).setViewPager(vp_homeInner);
		return view;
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
