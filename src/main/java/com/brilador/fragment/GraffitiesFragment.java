/*
 * Shows the locally stored news entries of type Graffities for the user's chosen language in a
 * list, fed by a CursorLoader over the feed content provider. A static field holds the newest
 * instance so that the static initLoader can tear down and rebuild the loader, and the query then
 * picks up the current language. Each finished load rebuilds the item list and adapter. It then
 * scrolls either to an article named by a notification intent or back to the entry that was on top
 * before the reload. While resumed the fragment watches sync status, and pull-to-refresh asks
 * SyncUtils to start a sync in the background.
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
import com.brilador.adapter.GraffitiesAdapter;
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

public class GraffitiesFragment extends Fragment implements
		FlipDetailAdapter.Callback, FlipView.OnRefreshListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private static final int COLUMN_URL_STRING = 2;
	private static final int COLUMN_PUBLISHED = 3;
	private static GraffitiesFragment graffitiesFragment;
	private LinearLayout ll_forMessage;
	private boolean isFistPage = true;
	private Activity activity;
	private DatabaseHelper db;
	private ProgressBar pb_largeProgress;
	private static final String ARG_POSITION = "position";
	/**
	 * Eleven columns requested for each row; the cursor carrying them is turned into
	 * FlipCardNewsDetail items by UtilBrilador.getListNewStoragedeatil in onLoadFinished.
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
	private GraffitiesAdapter graffitiesAdapter;
	private List<FlipCardNewsDetail> list;
	private ListView lv_graffities;
	/**
	 * Article id read from the activity intent when a notification fetch is flagged;
	 * onLoadFinished scrolls to it and clears it once the list contains it.
	 */
	private String notiNewsId = null;
	private String pushId;

	/**
	 * The new instance is kept in a static field, as is an instance the system creates (onCreate),
	 * and initLoader always works on the instance created last.
	 */
	public static GraffitiesFragment newInstance(int position) {
		graffitiesFragment = new GraffitiesFragment();
		Bundle b = new Bundle();
		// The position is stored under its own key; nothing in this class reads it back.
		b.putInt("homeGraffitisAttForInstance", position);
		graffitiesFragment.setArguments(b);
		return graffitiesFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The receiver stays registered from attach until onDestroy unregisters it.
		activity.registerReceiver(graffitiesBrodCast, new IntentFilter(
				"graffitiesBrodCast"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_graffities, container,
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
		// Replaces the static reference with the instance the system is creating, so a later
		// static initLoader call targets this live fragment rather than one built earlier by
		// newInstance.
		graffitiesFragment = this;
		// Called before onCreateView, but loader results are delivered only after the fragment has
		// started, by which time the views used in onLoadFinished exist.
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
		// message until the reload for the new language arrives.
		if (ApplicationBrilador.isLanguageChanged) {
			lv_graffities.setSelection(0);
			lv_graffities.setVisibility(View.GONE);
			tv_forMessage.setText("Please wait...");
			tv_forMessage.setVisibility(View.VISIBLE);
		}

		// Invoked once directly so the refresh state matches the current sync status at once,
		// before any change is reported.
		mSyncStatusObserver.onStatusChanged(0);
		final int mask = ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE
				| ContentResolver.SYNC_OBSERVER_TYPE_PENDING;
		// Listens for both active and pending sync changes; the handle is kept so onPause removes
		// exactly this listener.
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
			activity.unregisterReceiver(graffitiesBrodCast);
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
					Account account = GenericAccountService.GetAccount();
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
					// Both checks use the same account and the authority com.brilador; the state
					// counts as refreshing if either is true.
					boolean syncPending = ContentResolver.isSyncPending(account,
							"com.brilador");
					setRefreshActionButtonState(syncActive || syncPending);
				}
			});
		}
	};

	/**
	 * Receiver registered in onAttach for the "graffitiesBrodCast" action; it
	 * currently ignores incoming broadcasts.
	 */
	private final BroadcastReceiver graffitiesBrodCast = new BroadcastReceiver() {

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
				// The sync request is made off the UI thread, and the anonymous AsyncTask's own
				// class name is passed as the caller name.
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
			// Destroying first makes the next call build a fresh CursorLoader through
			// onCreateLoader, so a changed language id takes effect; a plain initLoader would
			// reuse the existing loader. Any exception is ignored, including a
			// NullPointerException when no instance exists yet.
			graffitiesFragment.getLoaderManager().destroyLoader(Constants.HOME_GRAFFITIS_INIT_LOADER_VALUE);
		} catch (Exception e) {

		}
		try {
			// If the fragment is not attached, getLoaderManager throws, the exception is swallowed
			// and no loader is started.
			graffitiesFragment.getLoaderManager().initLoader(Constants.HOME_GRAFFITIS_INIT_LOADER_VALUE, null,
					graffitiesFragment);
		} catch (Exception e) {

		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (share == null) {
			share = SharePreferenceBrilador.getInstance();
		}
		// The type is fixed in the text and the language id is bound as an argument, for example
		// id 2 becomes "2". Rows come back ordered by the newsMilliSecond column.
		final String selection = "type=\"Graffities\"" + " AND "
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
		if (null != cursor && cursor.getCount() > 0) {

			// The current top entry is remembered before the list is replaced, because setAdapter
			// below resets the scroll position.
			int firstVisableIndex = lv_graffities.getFirstVisiblePosition();
			FlipCardNewsDetail top = null;
			// Guards against a missing, empty or shorter old list; for example, first visible
			// index 3 with an old list of two items leaves top null.
			if (firstVisableIndex >= 0 && list != null && list.size() > 0
					&& firstVisableIndex < list.size()) {
				top = list.get(firstVisableIndex);
			}
			list = UtilBrilador.getListNewStoragedeatil(cursor,
					getActivity(), null, null);
			if (graffitiesAdapter == null) {
				graffitiesAdapter = new GraffitiesAdapter(list, activity);
			} else {
				graffitiesAdapter.updateList(list);
			}
			tv_forMessage.setVisibility(View.GONE);
			lv_graffities.setVisibility(View.VISIBLE);
			lv_graffities.setAdapter(graffitiesAdapter);
			graffitiesAdapter.notifyDataSetChanged();
            pb_largeProgress.setVisibility(View.GONE);
			int pos = 0;
			// A pending notification article takes precedence over restoring the previous top
			// entry.
			if (notiNewsId != null && !notiNewsId.isEmpty()) {

				pos = Utils.getPosFromFlipCardNewsDetail(list, notiNewsId);

				// A negative position means not found. Only a hit deletes the stored push record
				// and clears the notification ids; on a miss notiNewsId is kept, so a later load
				// tries again.
				if (pos >= 0) {
					try {
						db.deletePushNotification(notiNewsId);
					} catch (Exception e) {

					}
					notiNewsId = null;
					pushId = null;
				}
			} else if (top != null) {
				// The old top entry is found by news id, not by index. If it sat at index 3 and
				// two rows now come before it, the list scrolls to 5.
				pos = Utils.getPosFromFlipCardNewsDetail(list, top.getNewsId());
			}
			// Any id that cannot be found falls back to the first row.
			if (pos < 0) {
				pos = 0;
			}
			// While the stored language-change flag is set, the selection is not applied.
			if (!share.isLanguageChange()) {

				lv_graffities.setSelection(pos);
			}

		} else {
			// The message explains the empty result: a fetch in progress while online shows a wait
			// text, no connection shows a connectivity hint, and otherwise there are simply no
			// rows.
			if (ApplicationBrilador.isServerHitInProgressing
					&& Utils.isOnline(activity)) {
				tv_forMessage.setText("Please wait...");
			} else if (!Utils.isOnline(activity)) {
				tv_forMessage.setText("Please check internet connection");
			} else {
                tv_forMessage.setVisibility(View.VISIBLE);
                tv_forMessage.setText("No news found...");
            }

			tv_forMessage.setVisibility(View.VISIBLE);
			lv_graffities.setVisibility(View.GONE);

		}
        pb_largeProgress.setVisibility(View.GONE);

		
		// While a notification fetch is still running, the intent extras are kept for onResume.
		// Otherwise the notification dialog is hidden and the article type and id extras are
		// blanked so they are not acted on again.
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
		// The list starts hidden with a wait message until the first load decides what to show.
		lv_graffities = (ListView) view.findViewById(R.id.lv_graffities);
		lv_graffities.setVisibility(View.GONE);

		pb_largeProgress = (ProgressBar) view
				.findViewById(R.id.pb_largeProgress);
		tv_forMessage = (TextView) view.findViewById(R.id.tv_forMessageGraffitis);
		tv_forMessage.setText("Please wait...");
		ll_forMessage = (LinearLayout) view.findViewById(R.id.ll_forMessage);

		share = SharePreferenceBrilador.getInstance();
		db = DatabaseHelper.getDatabaseInstance();
	}
}
