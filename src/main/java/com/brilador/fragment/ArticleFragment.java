/*
 * Shows stored "Stories" rows from the feed content provider as flippable cards, newest first. A
 * CursorLoader started in onCreate feeds onLoadFinished, which rebuilds a FlipDetailAdapter and
 * keeps the reader on the same news item. A pull refresh starts a background sync through
 * SyncUtils, guarded by the app-wide ApplicationBrilador.isServerHitInProgressing flag, which the
 * "articleBrodCast" receiver clears. Between onResume and onPause a SyncStatusObserver mirrors
 * active or pending sync state into the progress views. The receiver is registered in onAttach and
 * unregistered in onDestroy.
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

public class ArticleFragment extends Fragment implements FlipDetailAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener, FlipView.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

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

	/**
	 * Host set in onAttach and used for the receiver, online checks and runOnUiThread; onResume
	 * falls back to getActivity() if it is still null.
	 */
	Activity activity;

	/**
	 * Cards built from the last non-empty cursor; read before each reload to find which news item
	 * was on screen.
	 */
	private List<FlipCardNewsDetail> list;
	private FlipDetailAdapter mAdapter;
	private TextView tv_forMessage;
	private LinearLayout ll_forMessage;
	/**
	 * True while page 0 is showing, so the first over-flip there reveals ll_forMessage once until
	 * the reader returns to page 0 or refreshes.
	 */
	private boolean isFistPage = true;
	private LinearLayout ll_progressDialog;
	private ProgressBar pb_smallProgress;
	private SharePreferenceBrilador share;

	/**
	 * Handed back to Utils.getAlertBox on each offline refresh and replaced by what it returns.
	 */
	private Dialog dialog;
	Loader<Cursor> loadercursor = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();

		// Listens for the "articleBrodCast" action that ends a server hit; onDestroy removes it.
		activity.registerReceiver(articleBrodCast, new IntentFilter("articleBrodCast"));
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = null;
		view = inflater.inflate(R.layout.fragment_article, container, false);

		// Must run before any load result is shown, because onLoadFinished and onResume use the
		// views it looks up.
		initialization(view);
		return view;
	}

	/**
	 * Stores the id under "homeArticleAttForInstance"; this class does not read the argument back.
	 */
	public static ArticleFragment newInstance(final int id) {

		final ArticleFragment f = new ArticleFragment();
		final Bundle b = new Bundle();
		b.putInt("homeArticleAttForInstance", id);
		f.setArguments(b);
		return f;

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
		// After a language change, the old cards are hidden and the wait message shown until a new
		// load replaces them.
		if (ApplicationBrilador.isLanguageChanged) {
			mFlipView.setVisibility(View.GONE);
			ll_progressDialog.setVisibility(View.VISIBLE);
			tv_forMessage.setText("Please wait...");
			tv_forMessage.setVisibility(View.VISIBLE);
		}

		// One direct call brings the progress views in line with the current sync state instead of
		// waiting for the next change.
		mSyncStatusObserver.onStatusChanged(0);

		// Watch for sync state changes
		final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
		// The handle is kept so onPause can remove the listener; sync changes are tracked only
		// while resumed.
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
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that exception is swallowed here.
		try {
			activity.unregisterReceiver(articleBrodCast);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Registers this fragment as the callbacks for the loader id; any failure is ignored
			// and no cards load.
			getLoaderManager().initLoader(Constants.HOME_ARTICLE_INIT_LOADER_VALUE, null, this);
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

		// Example: with 10 pages, landing on position 8 (greater than 7) asks the adapter for 5
		// more; no more are added once the count reaches 30.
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
			// The shared flag stops a second sync while one is running; it stays true until the
			// receiver below clears it.
			if (!ApplicationBrilador.isServerHitInProgressing) {
				ApplicationBrilador.isServerHitInProgressing = true;
				if (!ll_progressDialog.isShown()) {
					ll_progressDialog.setVisibility(View.VISIBLE);
				}
				pb_smallProgress.setVisibility(View.VISIBLE);

				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The tag passed is the name of this anonymous AsyncTask class, and the
						// call runs off the main thread.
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

	/**
	 * Selects rows whose type equals "Stories", ordered by newsMilliSecond descending so the
	 * newest card comes first; the id and bundle are not used.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Returns a new CursorLoader for querying the Content Provider.

		CursorLoader loader = new CursorLoader(getActivity(), FeedNextContract.Entry.CONTENT_URI, PROJECTIONN, "type" + "=" + "\"Stories\"", null,
				"newsMilliSecond" + " desc");
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		FlipCardNewsDetail flip = null;
		if (cursor != null && cursor.getCount() > 0) {

			// The current card is read before list is replaced, so its NewsId can be found again
			// in the new data.
			final int posFromFliper = mFlipView.getCurrentPage();

			if ((list != null) && (list.size() > 0)) {
				flip = list.get(posFromFliper);
			}

			list = UtilBrilador.getListNewStoragedeatil(cursor, activity, null, null);

			// The adapter is built once and fed new lists afterwards; the listeners and adapter
			// are bound again on each load.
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

			// Example: if the previous card's NewsId is now at index 4, the view flips to 4; a
			// negative result, such as when the item is gone, falls back to 0.
			int pos = 0;
			if (flip != null) {
				pos = Utils.getPosFromFlipCardNewsDetail(list, flip.getNewsId());
			}
			if (pos < 0) {
				pos = 0;
			}
			mFlipView.flipTo(pos);
		} else {
			// With no rows, the message says to wait during an online sync, asks for a connection
			// when offline, and otherwise reports no news.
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
		// The progress panel stays visible only while a server hit is flagged and the device is
		// online.
		if (ApplicationBrilador.isServerHitInProgressing && Utils.isOnline(activity)) {
			if (!ll_progressDialog.isShown()) {
				ll_progressDialog.setVisibility(View.VISIBLE);
			}
		} else {
			ll_progressDialog.setVisibility(View.GONE);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	private void initialization(View view) {
		mFlipView = (FlipView) view.findViewById(R.id.flip_view);

		pb_smallProgress = (ProgressBar) view.findViewById(R.id.pb_smallProgressFliper);
		pb_smallProgress.setVisibility(View.VISIBLE);

		// The flip view stays hidden until the first non-empty load makes it visible.
		mFlipView.setVisibility(View.GONE);
		tv_forMessage = (TextView) view.findViewById(R.id.tv_forMessageArticle);
		ll_forMessage = (LinearLayout) view.findViewById(R.id.ll_forMessage);
		ll_progressDialog = (LinearLayout) view.findViewById(R.id.ll_progressDialog);

		share = SharePreferenceBrilador.getInstance();

		tv_forMessage.setText("Please wait...");
	}

	/**
	 * Both the sync state and the app flag must report a refresh; otherwise only the outer panel
	 * is hidden, not the small progress bar.
	 */
	public void setRefreshActionButtonState(final boolean refreshing) {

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

	/**
	 * Clears the shared flag so the next onRefresh can start a sync; the views change on the next
	 * sync status change or load.
	 */
	private final BroadcastReceiver articleBrodCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			ApplicationBrilador.isServerHitInProgressing = false;
		}
	};
}
