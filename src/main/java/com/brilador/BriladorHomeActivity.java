package com.brilador;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brilador.fragment.HomeFragment;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.widget.PagerSlidingTabStrip;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

/**
 * The home screen: its top tabs in a pager under PagerSlidingTabStrip.
 */
public class BriladorHomeActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String[] TITLES = { "Home" };

	/**
	 * The Google+ client the profile's logout signs out of.
	 */
	public static GoogleApiClient mGoogleApiClient;

	private Fragment[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brilador_home);
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		mGoogleApiClient.connect();
		SyncUtils.CreateSyncAccountForLiveNews(this);

		pages = new Fragment[] { HomeFragment.newInstance(0) };
		ViewPager vp_home = (ViewPager) findViewById(R.id.vp_home);
		vp_home.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
		((PagerSlidingTabStrip) findViewById(R.id.pst_homeTabs)).setViewPager(vp_home);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	/**
	 * Only a Google+ user is signed in to the client; for the others the connect fails.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
}
