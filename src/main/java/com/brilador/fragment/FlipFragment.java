/*
 * Shows stored Stories, Graffities and Digest rows for the language saved in
 * SharePreferenceBrilador as flippable cards, oldest first. It uses the same loader, pull-refresh
 * and sync-status pattern as the article list, and adds notification handling. When
 * ApplicationBrilador.isServerHitNotiInProgressing is set, onResume reads the article id from the
 * host intent, and onLoadFinished opens that card and deletes its stored push record. A static
 * reference to the latest instance lets the static initLoader recreate the loader from outside, so
 * a new language id reaches the query.
 */
package com.brilador.fragment;

import android.accounts.Account;
import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.ApplicationBrilador;
import com.brilador.R;
import com.brilador.accounts.GenericAccountService;
import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.datastore.DatabaseHelper;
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

public class FlipFragment extends Fragment implements FlipDetailAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener, FlipView.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Projection for querying the content provider.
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
	/**
	 * Indexes into PROJECTIONN: index 0 is NewsId, 1 is Title, 2 is Body and 3 is Author.
	 */
	private static final int COLUMN_ID = 0;
	private static final int COLUMN_TITLE = 1;
	private static final int COLUMN_URL_STRING = 2;
	private static final int COLUMN_PUBLISHED = 3;
	private FlipView mFlipView;

	Activity activity;

	private List<FlipCardNewsDetail> list;
	private FlipDetailAdapter mAdapter;
	private TextView tv_forMessage;
	private LinearLayout ll_forMessage;
	/**
	 * True while page 0 is showing; onOverFlip uses it to show ll_forMessage once per arrival
	 * there.
	 */
	private boolean isFistPage = true;
	private LinearLayout ll_progressDialog;
	private ProgressBar pb_smallProgress;
	private SharePreferenceBrilador share;

	/**
	 * Article id from the host intent that the next load should open; it is cleared only after
	 * that id is found in the list.
	 */
	private String notiNewsId = null;
	private String pushId;

	/**
	 * Set by every newInstance call and by onCreate. initLoader, including the call in onCreate,
	 * always works on the most recently created instance.
	 */
	private static FlipFragment flipFragment;

	private Dialog dialog;
	/**
	 * Looked up in initialization and used to delete the push record once its article is shown.
	 */
	private DatabaseHelper db;

	public static FlipFragment newInstance(final int id) {

		// The static is set here as well as in onCreate, so initLoader targets the newest instance
		// even before it is created.
		flipFragment = new FlipFragment();
		final Bundle b = new Bundle();
		b.putInt("homeNewsAttForInstance", id);
		flipFragment.setArguments(b);
		return flipFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static must point at this instance before initLoader runs, because initLoader acts
		// on the static and not on this.
		flipFragment = this;
		initLoader();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Registers for the "fliperBrodCast" action; onDestroy unregisters it and ignores any
		// failure.
		activity.registerReceiver(fliperBrodCast, new IntentFilter("fliperBrodCast"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = null;
		view = inflater.inflate(R.layout.activity_main, container, false);

		initialization(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (activity == null) {
			activity = getActivity();
		}
		// The notification extras are read only while a notification hit is in progress;
		// onLoadFinished consumes them.
		if (ApplicationBrilador.isServerHitNotiInProgressing) {
			Intent intent = activity.getIntent();
			notiNewsId = intent.getStringExtra("openArticleId");
			pushId = intent.getStringExtra("openPushId");
		}
		// After a language change, the old cards are hidden and the wait message shown until a new
		// load replaces them.
		if (ApplicationBrilador.isLanguageChanged) {
			mFlipView.setVisibility(View.GONE);
			ll_progressDialog.setVisibility(View.VISIBLE);
			tv_forMessage.setText("Please wait...");
			tv_forMessage.setVisibility(View.VISIBLE);
		}

		// One direct call syncs the progress views with the current state before the listener is
		// added.
		mSyncStatusObserver.onStatusChanged(0);

		// Watch for sync state changes
		final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
		mSyncObserverHandle = ContentResolver.addStatusChangeListener(mask, mSyncStatusObserver);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mSyncObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
			mSyncObserverHandle = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for an unregistered receiver; it
			// is swallowed.
			activity.unregisterReceiver(fliperBrodCast);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageRequested(int page) {
		mFlipView.smoothFlipTo(page);

	}

	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {

		if (position == 0) {
			isFistPage = true;
		} else {
			isFistPage = false;
		}

		// Example: with 10 pages, reaching position 8 adds 5 more cards; growth stops once there
		// are 30 pages.
		if (position > mFlipView.getPageCount() - 3 && mFlipView.getPageCount() < 30) {
			mAdapter.addItems(5);
		}
	}

	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
		if (isFistPage) {
			isFistPage = false;
			ll_forMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		tv_forMessage.setVisibility(View.GONE);
		isFistPage = true;
		ll_forMessage.setVisibility(View.GONE);

		if (Utils.isOnline(activity)) {
			// The shared flag blocks a second sync until some broadcast or other code clears it.
			if (!ApplicationBrilador.isServerHitInProgressing) {
				ApplicationBrilador.isServerHitInProgressing = true;
				if (!ll_progressDialog.isShown()) {
					ll_progressDialog.setVisibility(View.VISIBLE);
				}
				pb_smallProgress.setVisibility(View.VISIBLE);

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Runs off the main thread and passes the anonymous task's class name.
						SyncUtils.TriggerRefresh(this.getClass().getName());
						return null;
					}
				}.execute();
			}
		} else {
			if (ll_progressDialog.isShown()) {
				ll_progressDialog.setVisibility(View.GONE);
			}
			dialog = Utils.getAlertBox(activity, "Please check internet connection", null, dialog);
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Returns a new CursorLoader for querying the Content Provider.
		if (share == null) {
			share = SharePreferenceBrilador.getInstance();
		}
		System.out.println("language id::" + share.getLanguageId());
		// Example: with language id "2", the selection is type IN
		// ("Stories","Graffities","Digest") AND newsLanguageId="2". The id is fixed when the
		// loader is created, so a language change needs the loader recreated.
		String selection = "type" + " IN (\"Stories\",\"Graffities\",\"Digest\")" + " AND " + "newsLanguageId" + "=\"" + share.getLanguageId() + "\"";
		CursorLoader loader = new CursorLoader(getActivity(), FeedNextContract.Entry.CONTENT_URI, PROJECTIONN, selection, null, "newsMilliSecond");
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		FlipCardNewsDetail flip = null;
		if (cursor != null && cursor.getCount() > 0) {

			final int posFromFliper = mFlipView.getCurrentPage();

			// The bounds check keeps get from throwing when the flip view reports a page outside
			// the old list.
			if ((posFromFliper>=0) && (list != null) && (list.size() > 0) && (posFromFliper < list.size())) {
				flip = list.get(posFromFliper);
			}

			list = UtilBrilador.getListNewStoragedeatil(cursor, activity, null, null);

			if (mAdapter == null) {
				mAdapter = new FlipDetailAdapter(getActivity(), list);
			} else {
				mAdapter.update(list);
			}

			tv_forMessage.setVisibility(View.GONE);
			mFlipView.setVisibility(View.VISIBLE);
			mAdapter.setCallback(this);
			mFlipView.setAdapter(mAdapter);
			mFlipView.setOnFlipListener(this);
			mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
			mFlipView.setOnOverFlipListener(this);
			mFlipView.setOnRefreshListener(this);
			mAdapter.notifyDataSetChanged();

			int pos = 0;
			// A pending notification id takes priority over keeping the current card. If the id is
			// found, its push record is deleted, with errors ignored, and both ids are cleared. If
			// it is not found, the ids stay so the next load tries again, and the view opens at 0.
			if ((notiNewsId != null) && !notiNewsId.isEmpty()) {
				pos = Utils.getPosFromFlipCardNewsDetail(list, notiNewsId);
				if (pos >= 0) {
					try {
						db.deletePushNotification(notiNewsId);
					} catch (Exception e) {
					}
					notiNewsId = null;
					pushId = null;
				}
			} else {
				if (flip != null) {
					pos = Utils.getPosFromFlipCardNewsDetail(list, flip.getNewsId());
				}
			}
			if (pos < 0) {
				pos = 0;
			}
			// While the saved preferences report a language change, the view is not repositioned.
			if (!share.isLanguageChange()) {
				mFlipView.flipTo(pos);
			}

		} else {
			if (ApplicationBrilador.isServerHitInProgressing && Utils.isOnline(activity)) {
				tv_forMessage.setText("Please wait...");
			} else if (Utils.isOnline(activity) == false) {
				tv_forMessage.setText("Please check internet connection");
			} else {
				tv_forMessage.setText("No news found...");
			}
			tv_forMessage.setVisibility(View.VISIBLE);
			mFlipView.setVisibility(View.GONE);

		}
		if (ApplicationBrilador.isServerHitInProgressing && Utils.isOnline(activity)) {
			if (!ll_progressDialog.isShown()) {
				ll_progressDialog.setVisibility(View.VISIBLE);
			}
		} else {
			ll_progressDialog.setVisibility(View.GONE);
		}

		// Outside a notification hit, the HomeFragment dialog is hidden and the article extras are
		// blanked. A later resume that reads them then gets "", which the empty check turns back
		// into keeping the current card.
		if (!ApplicationBrilador.isServerHitNotiInProgressing) {
			HomeFragment.hideNotificationDialog();
			Intent intent = activity.getIntent();
			intent.putExtra("openArticleType", "");
			intent.putExtra("openArticleId", "");
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		System.out.println("onLoaderReset");
	}

	private void initialization(View view) {
		mFlipView = (FlipView) view.findViewById(R.id.flip_view);

		pb_smallProgress = (ProgressBar) view.findViewById(R.id.pb_smallProgressFliper);
		pb_smallProgress.setVisibility(View.VISIBLE);

		mFlipView.setVisibility(View.GONE);
		tv_forMessage = (TextView) view.findViewById(R.id.tv_forMessageDigest);
		ll_forMessage = (LinearLayout) view.findViewById(R.id.ll_forMessage);
		ll_progressDialog = (LinearLayout) view.findViewById(R.id.ll_progressDialog);

		share = SharePreferenceBrilador.getInstance();

		tv_forMessage.setText("Please wait...");

		// The database helper is taken here; onLoadFinished uses it only after the views exist.
		db = DatabaseHelper.getDatabaseInstance();
	}

	public void setRefreshActionButtonState(final boolean refreshing) {
		// Shows the progress views while a sync runs, and hides the panel once none does.
		if (refreshing && ApplicationBrilador.isServerHitInProgressing) {
			if (!ll_progressDialog.isShown()) {
				ll_progressDialog.setVisibility(View.VISIBLE);
			}
			if (!pb_smallProgress.isShown()) {
				pb_smallProgress.setVisibility(View.VISIBLE);
			}
		} else {
			ll_progressDialog.setVisibility(View.GONE);
		}
	}

	/** Create sync Observer */
	private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {

		@Override
		public void onStatusChanged(int which) {
			// Status callbacks may arrive off the main thread, so the view changes are posted to
			// the UI thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Account account = GenericAccountService.GetAccount();

					// With no sync account, the state is treated as not refreshing.
					if (account == null) {
						setRefreshActionButtonState(false);
						return;
					}
					// A sync counts as running while it is active or pending
					boolean syncActive = ContentResolver.isSyncActive(account, "com.brilador");
					boolean syncPending = ContentResolver.isSyncPending(account, "com.brilador");
					setRefreshActionButtonState(syncActive || syncPending);
				}
			});

		}

	};

	/**
	 * Non-null only between onResume and onPause.
	 */
	private Object mSyncObserverHandle;

	private final BroadcastReceiver fliperBrodCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	/**
	 * initLoader on its own would reuse an existing loader and its old selection. Destroying it
	 * first makes onCreateLoader run again with the current language id. Any exception from either
	 * step is ignored, including the NullPointerException raised when no instance exists yet.
	 */
	public static void initLoader() {
		try {
			flipFragment.getLoaderManager().destroyLoader(Constants.HOME_ARTICLE_INIT_LOADER_VALUE);
		} catch (Exception e) {
		}
		try {
			flipFragment.getLoaderManager().initLoader(Constants.HOME_ARTICLE_INIT_LOADER_VALUE, null, flipFragment);
		} catch (Exception e) {
		}

	}
}
