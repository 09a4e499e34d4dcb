/*
 * Serves a fixed array of fragments to a pager, with a parallel array of titles; position indexes
 * both, so titles needs at least as many entries as pages.
 */
package com.brilador.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages made once, each under its tab title, for the home's pagers.
 */
public class FragmentPagesAdapter extends FragmentPagerAdapter {

	private final Fragment[] pages;
	private final String[] titles;

	public FragmentPagesAdapter(FragmentManager fragmentManager, Fragment[] pages, String[] titles) {
		super(fragmentManager);
		this.pages = pages;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// This returns the stored instance, not a new one, and the pager asks only when its
		// manager has no fragment at this position.
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
