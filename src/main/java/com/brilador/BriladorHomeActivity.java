package com.brilador;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.brilador.adapter.FragmentPagesAdapter;
import com.brilador.fragment.FollowingFragment;
import com.brilador.fragment.HomeFragment;
import com.brilador.fragment.SearchFragment;
import com.brilador.fragment.UserProfileFragment;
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

	private static final String[] TITLES = { "Home", "Following", "Search", "Profile" };

	/**
	 * The Google+ client the profile's logout signs out of.
	 */
	public static GoogleApiClient mGoogleApiClient;

	private ViewPager vp_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brilador_home);
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		mGoogleApiClient.connect();
		SyncUtils.CreateSyncAccountForLiveNews(this);

		Fragment[] pages = { HomeFragment.newInstance(0), FollowingFragment.newInstance(1), SearchFragment.newInstance(2),
				UserProfileFragment.newInstance(3) };
		vp_home = (ViewPager) findViewById(R.id.vp_home);
		// The four pages keep their views: the fragments attach their lists' adapters on their first load only.
		vp_home.setOffscreenPageLimit(pages.length - 1);
		vp_home.setAdapter(new FragmentPagesAdapter(getSupportFragmentManager(), pages, TITLES));
		((PagerSlidingTabStrip) findViewById(R.id.pst_homeTabs)).setViewPager(vp_home);
		if (savedInstanceState == null)
			openPush(getIntent());
	}

	/**
	 * The message inbox answers 201 with the article to open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 201) {
			getIntent().putExtras(data);
			openPush(getIntent());
		}
	}

	/**
	 * Opens a push from a notification or from the inbox; the extras stay on the intent, which
	 * the fragments read. An article is fetched before the fragments resume, and its tab shows
	 * under the "opening notification" dialog; a message without an article opens the inbox on
	 * it.
	 */
	private void openPush(Intent intent) {
		if (!intent.getBooleanExtra("isFromPush", false) && !intent.getBooleanExtra("isFromPushNotificationActivity", false))
			return;
		String openArticleId = intent.getStringExtra("openArticleId");
		if (openArticleId == null || openArticleId.trim().isEmpty()) {
			Intent inbox = new Intent(this, PushNotificationMessageActivity.class);
			inbox.putExtra("pushNotiIdForMessage", intent.getStringExtra("openPushId"));
			startActivityForResult(inbox, 201);
		} else {
			SyncUtils.TriggerRefreshforNotification(getClass().getName(), openArticleId);
			vp_home.setCurrentItem(0);
			HomeFragment.showNotificationDialog(this);
		}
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
