/*
 * Shows the news stories of one category, taken from the "Categories" intent extra, as a stack of
 * flippable cards. A CursorLoader asks the feed content provider for rows whose category column
 * contains that text and whose language matches the stored language id. onLoadFinished turns the
 * cursor into a list, hands it to the adapter and flips back to the story the user was reading.
 * Pull-to-refresh starts a sync on a background thread, guarded by the shared
 * ApplicationBrilador.isServerHitInProgressing flag, which the "flipCardCategories" broadcast
 * clears. The sync status observer is attached in onResume and detached in onPause.
 */
package com.brilador;

import android.accounts.Account;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilador.accounts.GenericAccountService;
import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.Constants;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.flipper.FlipView;
import com.brilador.widget.flipper.OverFlipMode;

import java.util.List;

public class NewsCategoriesFlipCardActivity extends FragmentActivity implements
		FlipView.OnFlipListener, FlipDetailAdapter.Callback, FlipView.OnOverFlipListener,
		FlipView.OnRefreshListener,LoaderManager.LoaderCallbacks<Cursor>  {

	private String categories;
	private Dialog dialog;
	
	private FlipDetailAdapter mAdapter;
	private FlipView mFlipView;
	private TextView tv_forMessage;
	private LinearLayout ll_forMessage,ll_progressDialog;
	private FrameLayout ff_progressBar;
	private List<FlipCardNewsDetail> list;

	/**
	 * Columns requested from the provider, so the cursor passed to
	 * UtilBrilador.getListNewStoragedeatil holds exactly these.
	 */
	private static final String[] PROJECTIONN = {
		"NewsId", "Title", "Body", "Author", "ImageLink",
			"type", "Locations", "Excerpt", "Catogaries"
		,"DateNews", "newsRestImages"
	};
	
	/**
	 * Status callbacks can arrive off the main thread, so the check is posted to the UI thread.
	 * With no account, the state is reported as not refreshing.
	 */
	private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
		public void onStatusChanged(int which) {
			runOnUiThread(new Runnable() {
				public void run() {
					Account account = GenericAccountService.GetAccount();
					if (account == null) {
						setRefreshActionButtonState(false);
						return;
					}

					// Test the ContentResolver to see if the sync adapter is
					// active or pending.
					// Set the state of the refresh button accordingly.
					boolean syncActive = ContentResolver.isSyncActive(account, "com.brilador");
					// A sync that is only queued counts as refreshing too, so the state stays set
					// from request to completion.
					boolean syncPending = ContentResolver.isSyncPending(account, "com.brilador");
					setRefreshActionButtonState(syncActive || syncPending);
				}
			});
		}
	};

	private Object mSyncObserverHandle;
	/**
	 * True while page 0 is shown. onOverFlip reads it to show the message panel once, and
	 * onRefresh sets it again.
	 */
	private boolean isFirstPage=true;
	private SharePreferenceBrilador share;
	
	@Override
	protected void onStart() {
		super.onStart();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_categories_flip_card);
		ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);
		initialization();
		listener();
		// Must be set before initLoader, because onCreateLoader runs there and calls
		// categories.trim() to build its query argument.
		categories=getIntent().getStringExtra("Categories");
		try {
			getSupportLoaderManager().initLoader(Constants.NEWS_CATEGORIES_FLIP_CARD_ACTIVITY_INIT_LOADER_VALUE, null, this);
		} catch(Exception e) {}
		// Registered here and removed in onDestroy, where any failure to unregister is ignored.
		registerReceiver(flipCardCategories, new IntentFilter("flipCardCategories"));
		
		// The progress panel is shown only when online, since only then can a sync bring new rows.
		if(Utils.isOnline(NewsCategoriesFlipCardActivity.this)){
			ll_progressDialog.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Watch for sync state changes
		mSyncStatusObserver.onStatusChanged(0);
		final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING |
				ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
		mSyncObserverHandle = ContentResolver.addStatusChangeListener(mask, mSyncStatusObserver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The handle is cleared so a later pause does not try to remove the same listener again.
		if (mSyncObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
			mSyncObserverHandle = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(flipCardCategories);
		} catch(Exception e) {}
	}

	private void initialization() {
		mFlipView = (FlipView) findViewById(R.id.flip_view);
		mFlipView.setVisibility(View.GONE);
		tv_forMessage = (TextView) findViewById(R.id.tv_forMessageCategories);
		tv_forMessage.setText("Please wait...");
		ll_forMessage = (LinearLayout) findViewById(R.id.ll_forMessage);
		ll_progressDialog =(LinearLayout) findViewById(R.id.ll_progressDialog);
		share = SharePreferenceBrilador.getInstance();
		ff_progressBar=(FrameLayout) findViewById(R.id.ff_progressBar);
	}

	private void listener() {}

	public void setRefreshActionButtonState(boolean refreshing) {}

	@Override
	public void onPageRequested(int page) {
		mFlipView.smoothFlipTo(page);
	}

	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {
		if(position == 0)
			isFirstPage = true;
		else
			isFirstPage = false;
		
		// With 10 pages, reaching position 8 (greater than 10 - 3 = 7) calls addItems(5). Once the
		// page count reaches 30, no more items are requested.
		if(position > mFlipView.getPageCount() - 3  && mFlipView.getPageCount() < 30)
		{
			mAdapter.addItems(5);
		}
	}

	private final BroadcastReceiver flipCardCategories = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing the flag lets onRefresh start another sync and lets onLoadFinished hide the
			// progress panel on its next run.
			if(ApplicationBrilador.isServerHitInProgressing)
				ApplicationBrilador.isServerHitInProgressing = false;
		}
	};

	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
						   boolean overFlippingPrevious, float overFlipDistance,
						   float flipDistancePerPage) {
		// Only the first over-flip while on page 0 shows the panel. The flag then stays false
		// until the user flips back to page 0 or refreshes.
		if(isFirstPage)
		{
			isFirstPage = false;
			ll_forMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		tv_forMessage.setVisibility(View.GONE);
		isFirstPage = true;
		ll_forMessage.setVisibility(View.GONE);
		if(Utils.isOnline(NewsCategoriesFlipCardActivity.this))
		{
			// The flag is checked and set on the UI thread, so a second pull while a sync is
			// running starts nothing new.
			if(!ApplicationBrilador.isServerHitInProgressing)
			{
				ApplicationBrilador.isServerHitInProgressing = true;
				ll_progressDialog.setVisibility(View.VISIBLE);
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						SyncUtils.TriggerRefresh(getClass().getName());
						return null;
					}
				}.execute();
			}
		}
		else
		{
			ll_progressDialog.setVisibility(View.GONE);
			// The returned dialog is stored and passed back on the next offline refresh.
			dialog = Utils.getAlertBox(NewsCategoriesFlipCardActivity.this,
					"Please check internet connection", null, dialog);

		}
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// The id must match the id passed to initLoader in onCreate.
		if(i == Constants.NEWS_CATEGORIES_FLIP_CARD_ACTIVITY_INIT_LOADER_VALUE)
		{
			// SQLite's datetime() normalises the stored date text, and with no direction given the
			// order is ascending.
			String sortOrder="datetime(DateNews)";
			// For example, the extra " Sports " becomes the argument "%Sports%", which matches any
			// row whose category text contains "Sports", such as "World,Sports".
			String selection = "Catogaries" + " LIKE ?" + " AND " +
					"newsLanguageId" + "=?";
			return new CursorLoader(this, FeedNextContract.Entry.CONTENT_URI,
					PROJECTIONN, selection,
					new String[]{"%"+categories.trim()+"%", share.getLanguageId()},
					sortOrder);
		}
		// Any other id gets no loader.
		return null;
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> cursorLoader, Cursor cursor) {
		if(share == null)
			share = SharePreferenceBrilador.getInstance();
		
		if (cursor != null && cursor.getCount()>0) 
		{
			// The story on screen is captured before list is replaced, so its position can be
			// found again in the new data.
			int posFromFliper = mFlipView.getCurrentPage();
			int pos = 0;
			FlipCardNewsDetail flip = null;
			if(list != null && list.size() > 0)
				flip = list.get(posFromFliper);
			
			list = UtilBrilador.getListNewStoragedeatil(cursor, this, categories, null);
			
			if(list != null && list.size() > 0) {
				// The adapter is created once and only updated on later loads.
				if(mAdapter == null) {
					mAdapter = new FlipDetailAdapter(NewsCategoriesFlipCardActivity.this,
													list, true, categories);
				} else {
					mAdapter.update(list);
				}
				
				mAdapter.setCallback(NewsCategoriesFlipCardActivity.this);
				
				// The adapter, listeners and empty view are set again on every load that returns
				// stories.
				mFlipView.setAdapter(mAdapter);
				mFlipView.setOnFlipListener(this);
				mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
				mFlipView.setEmptyView(tv_forMessage);
				mFlipView.setOnOverFlipListener(this);
				mFlipView.setOnRefreshListener(this);
				mAdapter.notifyDataSetChanged();
				
				// If the story that was showing had news id X and now sits at index 6, the view
				// flips to 6. If it is not found and the lookup returns a negative number, the
				// view goes to page 0.
				if(flip != null)
					pos = Utils.getPosFromFlipCardNewsDetail(list, flip.getNewsId());
				
				if(pos < 0)
					pos = 0;
				
				mFlipView.flipTo(pos);
			}
			else {
				tv_forMessage.setVisibility(View.VISIBLE);
				tv_forMessage.setText("No news found...");
				mFlipView.setVisibility(View.GONE);
			}
		}
		else
		{
			// When the cursor is empty, "Please wait..." is kept only while a sync is running and
			// the device is online. Otherwise the message tells the user whether they are offline
			// or there is simply no news.
			if (!(ApplicationBrilador.isServerHitInProgressing && Utils.isOnline(this))) {
				ll_progressDialog.setVisibility(View.GONE);
				if (!Utils.isOnline(NewsCategoriesFlipCardActivity.this)) {
					tv_forMessage.setText("Please check internet connection");
				} else
					tv_forMessage.setText("No news found...");
			}
			else
			{
				tv_forMessage.setText("Please wait...");
			}
			mFlipView.setVisibility(View.GONE);
			tv_forMessage.setVisibility(View.VISIBLE);
		}
		
		// The progress panel follows the shared flag and connectivity, whichever branch ran above.
		if(ApplicationBrilador.isServerHitInProgressing && Utils.isOnline(this))
		{
			if(!ll_progressDialog.isShown())
				ll_progressDialog.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_progressDialog.setVisibility(View.GONE);
		}

		// The frame progress bar is hidden after every load, with or without results.
		ff_progressBar.setVisibility(View.GONE);
	}

	/**
	 * Nothing is released here, so the adapter keeps the list built in onLoadFinished.
	 */
	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> cursorLoader) {

	}
}
