/*
 * Shows the locally stored news entries of type Headlines for the user's chosen language in a
 * list, fed by a CursorLoader over the feed content provider. A static field holds the newest
 * instance so that the static initLoader can destroy and recreate the loader, and the query then
 * uses the current language. A finished load rebuilds the list and adapter only when the row count
 * changed, the list is hidden, or a server flag reports fresh news. After a rebuild it scrolls to
 * a notification's article or back to the previous top entry. Sync status is watched while
 * resumed, and pull-to-refresh triggers a background sync.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.ApplicationBrilador;
import com.brilador.R;
import com.brilador.accounts.GenericAccountService;
import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.adapter.LiveNewsAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.Constants;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.flipper.FlipView;

import java.util.ArrayList;
import java.util.List;

public class LiveNewsFragment extends Fragment implements
		FlipDetailAdapter.Callback, FlipView.OnRefreshListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private static final int COLUMN_URL_STRING = 2;
	private static final int COLUMN_PUBLISHED = 3;
	private LinearLayout ll_forMessage;
	private boolean isFistPage = true;
	private Activity activity;
	private DatabaseHelper db;
	private ProgressBar pb_largeProgress;
	/**
	 * Eleven columns requested for each row; the resulting cursor is turned into
	 * FlipCardNewsDetail items by UtilBrilador.getListNewStoragedeatil.
	 */
	private static final String[] PROJECTIONN = new String[] {
			"NewsId", "Title",
			"Body", "Author",
			"ImageLink", "type",
			"Excerpt", "Locations",
			"Catogaries", "DateNews",
			"newsRestImages" };
	private static final int COLUMN_ID = 0;
	private static final int COLUMN_TITLE = 1;
	private static final String TAG = "EntryListFragment";
	private FlipDetailAdapter mAdapter;
	private TextView tv_forMessage;
	private SharePreferenceBrilador share;
	private LiveNewsAdapter liveNewsAdapter;
	private List<FlipCardNewsDetail> list;
	private ListView lv_liveNews;
	/**
	 * Article id read from the activity intent during a notification fetch; it is cleared once a
	 * rebuilt list contains it.
	 */
	private String notiNewsId = null;
	private String pushId;
	private static LiveNewsFragment fragment;

	/**
	 * The new instance is kept in a static field, as is an instance the system creates (onCreate),
	 * and initLoader always works on the instance created last.
	 */
	public static LiveNewsFragment newInstance(int position) {
		fragment = new LiveNewsFragment();
		Bundle b = new Bundle();
		// The position is stored under its own key; nothing in this class reads it back.
		b.putInt("homeLiveNewsAttForInstance", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The receiver stays registered from attach until onDestroy unregisters it.
		activity.registerReceiver(liveNewsBrodCast, new IntentFilter(
				"liveNewsBrodCast"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_live_news, container, false);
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
		// Points the static reference at the instance the system is creating, so static initLoader
		// calls reach the live fragment.
		fragment = this;
		// The loader is set up before onCreateView, but it delivers results only after the
		// fragment starts, when the views and the empty list exist.
		initLoader();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The intent supplies the article to open only while this flag is set; otherwise any
		// earlier notiNewsId is kept.
		if (ApplicationBrilador.isServerHitNotiInProgressing) {
			Intent intent = activity.getIntent();
			notiNewsId = intent.getStringExtra("openArticleId");
			pushId = intent.getStringExtra("openPushId");
		}
		// After a language switch the old list is scrolled to the top and hidden behind a wait
		// message until the new language's rows load.
		if (ApplicationBrilador.isLanguageChanged) {
			lv_liveNews.setSelection(0);
			lv_liveNews.setVisibility(View.GONE);
			tv_forMessage.setText("Please wait...");
			tv_forMessage.setVisibility(View.VISIBLE);
		}
		final int mask = ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE
				| ContentResolver.SYNC_OBSERVER_TYPE_PENDING;
		// No initial status check is made here, so the refresh state changes only when a sync
		// status change is reported for active or pending syncs.
		mSyncObserverHandle = ContentResolver.addStatusChangeListener(mask,
				mSyncStatusObserver);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mSyncObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
			// Cleared so the field never refers to a listener that has already been removed.
			mSyncObserverHandle = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws; the exception is ignored so
			// destruction always completes.
			activity.unregisterReceiver(liveNewsBrodCast);
		} catch (Exception e) {

		}
	}

	/**
	 * Hook for reflecting the sync state in the UI; currently does nothing.
	 * 
	 * @param refreshing
	 *            True if a sync is active or pending, false otherwise
	 */
	public void setRefreshActionButtonState(boolean refreshing) {
	}

	/**
	 * Create SyncStatusObserver. This class's onStatusChanged method is called
	 * when the sync status changes.
	 */
	private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
		/** Callback invoked with the sync adapter status changes. */
		@Override
		public void onStatusChanged(final int which) {
			activity.runOnUiThread(new Runnable() {
				/**
				 * The SyncAdapter is a background thread, so this code runs in
				 * the UI thread to avoid problems if it touches the view
				 * hierarchy.
				 */
				@Override
				public void run() {
					// Status is checked for the account GenericAccountService returns for live
					// news.
					Account account = GenericAccountService
							.GetAccountForLiveNews();
					if (account == null) {
						// No account available: report "not refreshing".
						setRefreshActionButtonState(false);
						return;
					}

					// Test the ContentResolver to see if the sync adapter is
					// active or pending.
					// Set the state of the refresh button accordingly.
					boolean syncActive = ContentResolver.isSyncActive(account,
							"com.brilador");
					boolean syncPending = ContentResolver.isSyncPending(account,
							"com.brilador");
					setRefreshActionButtonState(syncActive || syncPending);
				}
			});
		}
	};

	/**
	 * Receiver registered in onAttach for the "liveNewsBrodCast" action; it
	 * currently ignores incoming broadcasts.
	 */
	private final BroadcastReceiver liveNewsBrodCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/** Handle returned when registering the sync status observer. */
	private Object mSyncObserverHandle;

	@Override
	public void onRefresh() {
		// Hides both message views while the sync runs, and isFistPage goes back to its initial
		// true value.
		tv_forMessage.setVisibility(View.GONE);
		isFistPage = true;
		ll_forMessage.setVisibility(View.GONE);
		/**
		 * Execute the refresh using an AsyncTask to do the work in the
		 * background.
		 */
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The sync request is made off the UI thread, and the anonymous AsyncTask's class
				// name is passed as the caller name.
				SyncUtils.TriggerRefresh(this.getClass().getName());
				return null;
			}
		}.execute();
	}

	@Override
	public void onPageRequested(int page) {

	}

	// load the loader
	public static void initLoader() {
		try {
			// Destroying first makes the next call build a fresh CursorLoader via onCreateLoader,
			// so a new language id takes effect. Exceptions are ignored, including a
			// NullPointerException when no instance exists yet.
			fragment.getLoaderManager().destroyLoader(Constants.HOME_LIVE_NEWS_INIT_LOADER_VALUE);
		} catch (Exception e) {

		}
		try {
			// If the fragment is not attached, getLoaderManager throws, the exception is swallowed
			// and no loader starts.
			fragment.getLoaderManager().initLoader(Constants.HOME_LIVE_NEWS_INIT_LOADER_VALUE, null,fragment);
		} catch (Exception e) {

		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (share == null) {
			share = SharePreferenceBrilador.getInstance();
		}
		// Only Headlines rows match, and the language id is bound as an argument, for example 2
		// becomes "2". Rows are ordered by the newsMilliSecond column.
		final String selection = "type=\"Headlines\"" + " AND "
				+ "newsLanguageId=?";
		final String[] selectionArgs = new String[] { String.valueOf(share
				.getLanguageId()) };
		return new CursorLoader(getActivity(),
				FeedNextContract.Entry.CONTENT_URI, PROJECTIONN, selection,
				selectionArgs, "newsMilliSecond");

	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		pb_largeProgress.setVisibility(View.GONE);

		if (share == null) {
			share = SharePreferenceBrilador.getInstance();
		}
		// Because list starts empty, the first load with rows always differs in size and rebuilds.
		// A later load with the same row count while the list is visible changes nothing unless
		// isNewsComeFromServerLN is set.
		if (cursor != null && cursor.getCount() > 0) {
			// Only rebuild the list when the row count changed, the list is hidden, or new news
			// arrived from the server.
			if ((list != null && (cursor.getCount() != list.size() || lv_liveNews.getVisibility() != View.VISIBLE))
					|| ApplicationBrilador.isNewsComeFromServerLN) {
				// The server flag is consumed here, so the next same-size reload is skipped again.
				ApplicationBrilador.isNewsComeFromServerLN = false;
				// The top entry is remembered first because setAdapter below resets the scroll
				// position.
				int firstVisableIndex = lv_liveNews.getFirstVisiblePosition();
				FlipCardNewsDetail top = null;
				// Guards against a stale index; for example, first visible index 3 with an old
				// list of two items leaves top null.
				if (firstVisableIndex >= 0 && list != null && list.size() > 0
						&& firstVisableIndex < list.size()) {
					top = list.get(firstVisableIndex);
				}
				list = UtilBrilador.getListNewStoragedeatil(cursor,
						getActivity(), null, null);
				if (liveNewsAdapter == null) {
					liveNewsAdapter = new LiveNewsAdapter(list, activity);
				} else {
					liveNewsAdapter.updateList(list);
				}
				lv_liveNews.setVisibility(View.VISIBLE);
				tv_forMessage.setVisibility(View.GONE);
				lv_liveNews.setAdapter(liveNewsAdapter);
				liveNewsAdapter.notifyDataSetChanged();
				pb_largeProgress.setVisibility(View.GONE);
				int pos = 0;
				// A pending notification article takes precedence over restoring the previous top
				// entry.
				if (notiNewsId != null && !notiNewsId.isEmpty()) {

					pos = Utils.getPosFromFlipCardNewsDetail(list, notiNewsId);

					// A negative position means not found. Only a hit deletes the push record and
					// clears the ids, so a miss lets a later rebuild try again.
					if (pos >= 0) {
						try {
							db.deletePushNotification(notiNewsId);
						} catch (Exception e) {

						}
						notiNewsId = null;
						pushId = null;
					}
				} else if (top != null) {
					// The old top entry is found by news id. If it sat at index 3 and two rows now
					// precede it, the list scrolls to 5.
					pos = Utils.getPosFromFlipCardNewsDetail(list, top.getNewsId());
				}
				// An id that cannot be found falls back to the first row.
				if (pos < 0) {
					pos = 0;
				}
				// While the stored language-change flag is set, the selection is not applied.
				if (!share.isLanguageChange()) {
					lv_liveNews.setSelection(pos);
				}
			}
		} else {
			// With either fetch flag set, the text is a wait message when online and a
			// connectivity hint when offline. Without the flags, offline gives the hint and online
			// reports no news.
			if (ApplicationBrilador.isServerHitInProgressing
					|| ApplicationBrilador.isServerHitInProgressingForLN) {
				if (Utils.isOnline(activity)){
					tv_forMessage.setText("Please wait...");
				}else{
					tv_forMessage
							.setText("Please check internet connection");
				}
			} else if (!Utils.isOnline(activity)) {
				tv_forMessage
						.setText("Please check internet connection");
			} else {
                tv_forMessage.setText("No news found...");
            }
			lv_liveNews.setVisibility(View.GONE);
			tv_forMessage.setVisibility(View.VISIBLE);
		}
        pb_largeProgress.setVisibility(View.GONE);

		// While a notification fetch is running, the extras are kept for onResume. Otherwise the
		// dialog is hidden and the article type and id extras are blanked so they are not reused.
		if (ApplicationBrilador.isServerHitNotiInProgressing) {
		} else {
			HomeFragment.hideNotificationDialog();
			Intent intent = activity.getIntent();
			intent.putExtra("openArticleType", "");

			intent.putExtra("openArticleId", "");
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {

	}

	private void initialization(View view) {
		// The list starts empty rather than null, which the row-count check in onLoadFinished
		// depends on.
		list = new ArrayList<FlipCardNewsDetail>();
		lv_liveNews = (ListView) view.findViewById(R.id.lv_liveNews);
		// The list stays hidden behind a wait message until the first load decides what to show.
		lv_liveNews.setVisibility(View.GONE);

		pb_largeProgress = (ProgressBar) view
				.findViewById(R.id.pb_largeProgress);
		tv_forMessage = (TextView) view.findViewById(R.id.tv_forMessageLiveNews);
		tv_forMessage.setText("Please wait...");
		ll_forMessage = (LinearLayout) view.findViewById(R.id.ll_forMessage);

		share = SharePreferenceBrilador.getInstance();
		db = DatabaseHelper.getDatabaseInstance();
	}
}
