/*
 * Shows news rows of type "Quickies" for the saved language in a ListView, reading them through a
 * CursorLoader over the feed content provider. Each load result is turned into a list of
 * FlipCardNewsDetail items and handed to a QuickiesAdapter. The scroll position is kept on the
 * same article across reloads, or moved to an article id taken from the launching intent. A static
 * reference to the last created instance lets outside code call initLoader to rebuild the query.
 * Sync status is watched only between onResume and onPause.
 */
package com.brilador.fragment;

import android.accounts.Account;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilador.ApplicationBrilador;
import com.brilador.R;
import com.brilador.accounts.GenericAccountService;
import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.adapter.QuickiesAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.Constants;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.flipper.FlipView;

import java.util.List;

public class QuickiesFragment extends Fragment implements FlipDetailAdapter.Callback, FlipView.OnRefreshListener , LoaderManager.LoaderCallbacks<Cursor>{

	/**
	 * Holds the instance created last by newInstance, or created last by the system (onCreate).
	 * The static initLoader works on this instance.
	 */
	private static QuickiesFragment quickiesFragment;
	/**
	 * Columns requested by onCreateLoader; UtilBrilador.getListNewStoragedeatil turns the
	 * resulting cursor into list items.
	 */
	private static final String[] PROJECTIONN = new String[] {
		"NewsId",
		"Title",
		"Body",
		"Author",
		"ImageLink",
		"type",
		"Excerpt",
		"Locations",
		"Catogaries",
		"DateNews",
		"newsRestImages"
	};

	private LinearLayout ll_forMessage;
	private TextView tv_forMessage;
	private QuickiesAdapter quickiesAdapter;
	private Activity activity;
	private SharePreferenceBrilador share;
	private List<FlipCardNewsDetail> list;
	private ListView lv_quickies;
	private DatabaseHelper db;
	private int position;
	/**
	 * Read from the activity intent in onResume and cleared, together with notiNewsId, once that
	 * article is found in a load.
	 */
	private String pushId;
	private boolean isFistPage = true;

	/**
	 * Article id from the launching intent; onLoadFinished scrolls to it once and then sets it
	 * back to null.
	 */
	private String notiNewsId=null;
	public QuickiesFragment() {}

	public static QuickiesFragment newInstance(int positon) {

		// Stored in the static field so that the static initLoader works on this instance.
		quickiesFragment = new QuickiesFragment();
		// Supply num input as an argument.
		Bundle b = new Bundle();
		b.putInt("homeQuickiesAttForInstance", positon);
		quickiesFragment.setArguments(b);
		return quickiesFragment;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Stays registered from attach until onDestroy unregisters it.
		activity.registerReceiver(quickiesBrodCast,
				new IntentFilter("quickiesBrodCast"));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_quickies, container,
				false);
		initialization(view);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initLoader, which reaches the fragment only through this static
		// field.
		quickiesFragment = this;
		
		 initLoader();
	}

	
	@Override
	public void onResume() {
		super.onResume();

		
		// While the notification server hit is in progress, the article and push ids come from the
		// activity intent.
		if (ApplicationBrilador.isServerHitNotiInProgressing) {
			
			Intent intent=activity.getIntent();
			notiNewsId=intent.getStringExtra("openArticleId");
			pushId = intent.getStringExtra("openPushId");
		}

		
		// After a language change the list goes back to the top and is hidden behind a wait
		// message until a load with rows arrives.
		if (ApplicationBrilador.isLanguageChanged) {
			lv_quickies.setSelection(0);
			lv_quickies.setVisibility(View.GONE);
			tv_forMessage.setText("Please wait...");
			tv_forMessage.setVisibility(View.VISIBLE);
		} 
		
			
		// Registered on every resume and removed in onPause; the handle is kept so it can be
		// removed.
		mSyncObserverHandle = ContentResolver.addStatusChangeListener(
				ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE
						| ContentResolver.SYNC_OBSERVER_TYPE_PENDING,
				mSyncStatusObserver);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing the handle keeps a second pause from removing the listener twice.
		if (mSyncObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
			mSyncObserverHandle = null;
		}

	}


	private final BroadcastReceiver quickiesBrodCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
		/** Callback invoked with the sync adapter status changes. */
		@Override
		public void onStatusChanged(int which) {
			// The status change is handled on the UI thread, because it touches the refresh state.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Account account = GenericAccountService.GetAccount();
					if (account == null ) {
						setRefreshActionButtonState(false);
						return;
					}

					// Test the ContentResolver to see if the sync adapter is
					// active or pending.
					// Set the state of the refresh button accordingly.
					boolean syncActive = ContentResolver.isSyncActive(account,
							"com.brilador");
					boolean syncPending = ContentResolver.isSyncPending(
							account, "com.brilador");
					// Shown as refreshing when a sync for the account is running or queued.
					setRefreshActionButtonState(syncActive || syncPending);
				}
			});

		}
	};
	

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// Any failure while unregistering is ignored, so destroy always finishes.
			activity.unregisterReceiver(quickiesBrodCast);
		} catch (Exception e) {
		}
	}

	public void setRefreshActionButtonState(boolean refreshing) {

	}

	
	@Override
	public void onRefresh() {
		// Hides the messages and asks SyncUtils for a refresh off the UI thread; new rows reach
		// the list through the loader.
		tv_forMessage.setVisibility(View.GONE);
		isFistPage = true;
		ll_forMessage.setVisibility(View.GONE);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				SyncUtils.TriggerRefresh(getClass().getName());
				return null;
			}
		}.execute();
	}

	private Object mSyncObserverHandle;
	
	private void initialization(View view) {
		
		lv_quickies = (ListView) view.findViewById(R.id.lv_quickies);
		lv_quickies.setVisibility(View.GONE);
		tv_forMessage = ((TextView) view.findViewById(R.id.tv_forMessageQuickies));
		tv_forMessage.setText("Please wait...");
		ll_forMessage = (LinearLayout) view.findViewById(R.id.ll_forMessage);
			
		try {
			// The footer is inflated with no parent; if this fails, the list works without it.
			View footerView =activity.getLayoutInflater().inflate(R.layout.custom_footer_for_quickies, null); 
			lv_quickies.addFooterView(footerView); 	
			} 
		catch (Exception e) { 
			} 
		db = DatabaseHelper.getDatabaseInstance();
		
		share = SharePreferenceBrilador.getInstance();
		
	}

	@Override
	public void onPageRequested(int page) {
		
	} 


	/**
	 * Destroying the loader before creating it makes onCreateLoader build a new query from the
	 * current language id. A plain initLoader would keep reusing an existing loader. Any exception
	 * is ignored, including the NullPointerException thrown when no instance exists yet.
	 */
	public static void initLoader() {
		try {
			quickiesFragment.getLoaderManager().destroyLoader(Constants.HOME_CRUX_INIT_LOADER_VALUE);
		} catch (Exception e) {
		}
		try {
			quickiesFragment.getLoaderManager().initLoader(Constants.HOME_CRUX_INIT_LOADER_VALUE, null,
					quickiesFragment);
		} catch (Exception e) {
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
	
		if (share == null) {
			share = SharePreferenceBrilador.getInstance();
		}
		
			// For example, language id 2 gives type="Quickies" AND newsLanguageId="2". Rows are
			// sorted by newsMilliSecond in ascending order, the SQL default.
			String condition="type=\"Quickies\"" + " AND "+"newsLanguageId"+"=\""+share.getLanguageId()+"\"";
			
		return new CursorLoader(getActivity(), FeedNextContract.Entry.CONTENT_URI, PROJECTIONN, condition, null, "newsMilliSecond");
	
		 
	}
	

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		
		if (share == null) {
			share = SharePreferenceBrilador.getInstance();
		}
		
		if (cursor != null && cursor.getCount() > 0) {

			
			// The article at the first visible row is captured before the list is replaced, so the
			// same article can be scrolled to afterwards.
			int position = lv_quickies.getFirstVisiblePosition();
			FlipCardNewsDetail firstRowFeed = null;
			if(position>=0 && list != null && list.size() > 0 && position < list.size())
			firstRowFeed=list.get(position);
			
			
			list = UtilBrilador.getListNewStoragedeatil(cursor, getActivity(),null,null);
			if (quickiesAdapter == null) {
				quickiesAdapter = new QuickiesAdapter(list, activity);

			} else {
				quickiesAdapter.updateList(list);
			}

			tv_forMessage.setVisibility(View.GONE);
			lv_quickies.setVisibility(View.VISIBLE);
			lv_quickies.setAdapter(quickiesAdapter);
			quickiesAdapter.notifyDataSetChanged();

			// The target is the notification article if an id is pending. Otherwise it is the
			// previously visible article, or else row 0.
			position=0;
			if (notiNewsId != null && !notiNewsId.isEmpty()) {
				position = Utils.getPosFromFlipCardNewsDetail(list,	notiNewsId);
				
				// Only a found article deletes its push record and clears the ids. An id that is
				// not found stays pending for a later load.
				if (position >= 0) {
					
					try {
						db.deletePushNotification(notiNewsId);
					} catch (Exception e) {}
					notiNewsId=null;
					pushId = null;
				}
		
			} else if (firstRowFeed != null)
				position = Utils.getPosFromFlipCardNewsDetail(list, firstRowFeed.getNewsId());
			
			// A negative position, such as an id that was not found, becomes 0.
			position = position < 0 ? 0 : position;
			
			// No scrolling happens while the preference reports a language change.
			if (!share.isLanguageChange())
				lv_quickies.setSelection(position);
			

			
		} else {

			// Online with a server hit in progress shows a wait message. Offline asks the user to
			// check the connection. Otherwise no news was found.
			if(ApplicationBrilador.isServerHitInProgressing	&& Utils.isOnline(activity))
				tv_forMessage.setText("Please wait...");
				else if (!Utils.isOnline(activity))
				tv_forMessage.setText("Please check internet connection");
				else
				tv_forMessage.setText("No news found...");

			tv_forMessage.setVisibility(View.VISIBLE);
			lv_quickies.setVisibility(View.GONE);
		}

		// Once no notification hit is in progress, the dialog is hidden and the intent extras are
		// blanked, so the same article is not opened again.
		if (!ApplicationBrilador.isServerHitNotiInProgressing) {
			HomeFragment.hideNotificationDialog();
			
			Intent intent=activity.getIntent();
			intent.putExtra("openArticleType","");
			intent.putExtra("openArticleId","");
			
		}
		
		
	
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		

	}

}
