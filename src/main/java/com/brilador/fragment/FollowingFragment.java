/*
 * Builds the Following tab as a nested pager over a location page and a category page, with their
 * strip showing the two titles. The pages are made in onCreate and handed to every view built
 * later. They sit under the child fragment manager, so they belong to this fragment rather than to
 * the activity.
 */
package com.brilador.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilador.R;
import com.brilador.adapter.FragmentPagesAdapter;
import com.brilador.widget.PagerSlidingFollowInnerTabStrip;

/**
 * The Following tab: the followed locations and categories in a pager under their tab strip.
 */
public class FollowingFragment extends Fragment {

	private static final String[] TITLES = { "Locations", "Categories" };

	private Fragment[] pages;

	public static FollowingFragment newInstance(int position) {
		FollowingFragment followingFragment = new FollowingFragment();
		Bundle b = new Bundle();
		// The position is kept in the arguments so that it survives recreation; nothing in this
		// class reads it.
		b.putInt("followingAttForInstance", position);
		followingFragment.setArguments(b);
		return followingFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pages are made once per fragment instance, so a rebuilt view reuses these pages
		// instead of making new ones.
		pages = new Fragment[] { LocationFragment.newInstance(0), NewCategoriesFragment.newInstance(1) };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_following, container, false);
		ViewPager vp_followInner = (ViewPager) view.findViewById(R.id.vp_followInner);
		vp_followInner.setAdapter(new FragmentPagesAdapter(getChildFragmentManager(), pages, TITLES));
		((PagerSlidingFollowInnerTabStrip) view.findViewById(R.id.pst_followInnerTabs)).setViewPager(vp_followInner);
		return view;
	}
}
