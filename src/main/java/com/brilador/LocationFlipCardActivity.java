/*
 * Shows news for one location, named by the "Location" intent extra, as pages of a FlipView. A
 * CursorLoader queries the feed content provider for rows whose Locations column contains that
 * location in the stored language. onLoadFinished turns each cursor into a list, hands it to
 * FlipDetailAdapter and flips back to the item the user was viewing. Pull-to-refresh starts a sync
 * in the background and sets the app-wide isServerHitInProgressing flag, which the
 * "flipCardLocation" broadcast clears. onLoadFinished reads that flag and connectivity to choose
 * the message text and whether the progress panel shows.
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
import android.support.v4.content.Loader;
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

public class LocationFlipCardActivity extends FragmentActivity implements FlipDetailAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener, FlipView.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Latest list built from the cursor; the next onLoadFinished reads the item at the current
     * page from it before replacing it, so the position survives a reload.
     */
    private List<FlipCardNewsDetail> list;
    private FlipView mFlipView;
    private FlipDetailAdapter mAdapter;
    /**
     * True while page 0 is showing or just after a refresh; onOverFlip uses it so the message
     * panel is revealed once per visit to the first page.
     */
    private boolean isFistPage = true;
    private TextView tv_forMessage;
    private LinearLayout ll_forMessage;
    private LinearLayout ll_progressDialog;
    private SharePreferenceBrilador share;

    private Dialog dialog;
    private String location;

    private FrameLayout ff_progressBar;
    @Override
    protected void onStart() {
        super.onStart();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        } .execute();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_flip_card);
        ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);
        initialization();
        listener();
        // Must be read before initLoader, because onCreateLoader builds its LIKE argument from
        // location.trim().
        location = getIntent().getStringExtra("Location");
        try {
            getSupportLoaderManager().initLoader(Constants.LOCATION_FLIP_CARD_ACTIVITY_INIT_LOADER_VALUE, null, this);
        } catch (Exception e) {
        }
        // Registered here and unregistered in onDestroy; its broadcast clears the shared
        // server-hit flag.
        registerReceiver(flipCardLocation, new IntentFilter("flipCardLocation"));
        // When online the panel shows at once; onLoadFinished hides it again unless a server hit
        // is still in progress.
        if(Utils.isOnline(this))
        {
            ll_progressDialog.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Calling the observer directly sets the initial refresh state, since the listener added
        // below reports only later changes.
        mSyncStatusObserver.onStatusChanged(0);
        // Watch for sync state changes
        final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
        // The handle is kept so onPause can remove the listener, so no sync callbacks arrive while
        // paused.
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
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws if the receiver is not registered; that exception is
            // ignored here.
            unregisterReceiver(flipCardLocation);
        }catch(Exception e)
        {
        }
    }

    private void initialization() {
        mFlipView = (FlipView) findViewById(R.id.flip_view);
        tv_forMessage=(TextView) findViewById(R.id.tv_forMessageLocation);
        // Shown until the loader delivers data or onLoadFinished picks another message.
        tv_forMessage.setText("Please wait...");
        ll_forMessage=(LinearLayout) findViewById(R.id.ll_forMessage);
        ll_progressDialog=(LinearLayout) findViewById(R.id.ll_progressDialog);

        share = SharePreferenceBrilador.getInstance();
        ff_progressBar = (FrameLayout) findViewById(R.id.ff_progressBar);
    }

    private void listener() {

    }


    private Object mSyncObserverHandle;


    public void setRefreshActionButtonState(boolean refreshing) {

    }

    @Override
    public void onPageRequested(int page) {
        // Called by the adapter to animate a flip to the page it asks for.
        mFlipView.smoothFlipTo(page);
    }
    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        if (position==0) {
            isFistPage=true;
        } else {
            isFistPage=false;
        }
        // Grows the adapter by 5 items near the end while it has fewer than 30 pages. Example:
        // with 10 pages, 10-3 = 7, so positions 8 and 9 trigger addItems(5); once 30 pages exist
        // nothing is added.
        if (position>mFlipView.getPageCount()-3&&mFlipView.getPageCount()<30) {
            mAdapter.addItems(5);
        }
    }
    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode,
                           boolean overFlippingPrevious, float overFlipDistance,
                           float flipDistancePerPage) {
        // The flag is cleared here so further overflips do nothing until onFlippedToPage returns
        // to page 0 or onRefresh resets it.
        if (isFistPage) {
            isFistPage=false;
            ll_forMessage.setVisibility(View.VISIBLE);
        }
    }

    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        /** Callback invoked with the sync adapter status changes. */
        @Override
        public void onStatusChanged(int which) {
            runOnUiThread(new Runnable() {
                /**
                 * Status changes may arrive on a background thread, so the UI is updated on the UI thread.
                 */
                @Override
                public void run() {
                    Account account = GenericAccountService.GetAccount();
                    if (account == null) {
                        // No account available: report "not refreshing".
                        setRefreshActionButtonState(false);
                        return;
                    }

                    // Test the ContentResolver to see if the sync adapter is active or pending.
                    // Set the state of the refresh button accordingly.
                    boolean syncActive = ContentResolver.isSyncActive(account, "com.brilador");
                    boolean syncPending = ContentResolver.isSyncPending(account, "com.brilador");
                    setRefreshActionButtonState(syncActive || syncPending);
                }
            });
        }
    };
    @Override
    public void onRefresh() {
        // Hides both messages and resets isFistPage so an overflip on the first page can reveal
        // the panel again.
        tv_forMessage.setVisibility(View.GONE);
        isFistPage=true;
        ll_forMessage.setVisibility(View.GONE);
        if(Utils.isOnline(this))
        {
            // App-wide flag that keeps a second sync from starting while one runs; in this file
            // only the flipCardLocation receiver clears it.
            if(!ApplicationBrilador.isServerHitInProgressing)
            {
                ApplicationBrilador.isServerHitInProgressing=true;
                ll_progressDialog.setVisibility(View.VISIBLE);
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        SyncUtils.TriggerRefresh(getClass().getName());
                        return null;
                    }
                } .execute();
            }
        }
        else
        {
            ll_progressDialog.setVisibility(View.GONE);
            // The returned dialog is stored so the next call gets it back as its last argument.
            dialog=Utils.getAlertBox(this, "Please check internet connection", null, dialog);
        }
    }
    /**
     * Columns requested from the feed provider; the names, spellings included, must match the
     * provider's columns.
     */
    private static final String[] PROJECTIONN = { "NewsId", "Title",
            "Body", "Author",
            "ImageLink",
            "type", "Locations", "Excerpt",
            "Catogaries", "DateNews", "newsRestImages"};

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // The id must match the id passed to initLoader in onCreate. Any other id yields a null
        // loader.
        if (id == Constants.LOCATION_FLIP_CARD_ACTIVITY_INIT_LOADER_VALUE) {
            // Example: location " Delhi " becomes the argument "%Delhi%", matching any row whose
            // Locations text contains Delhi in the current language; results are sorted ascending
            // by datetime(DateNews), oldest first.
            String select = "Locations LIKE ? AND newsLanguageId=?";
            loader = new CursorLoader(this, FeedNextContract.Entry.CONTENT_URI, PROJECTIONN, select, new String[]{"%"+location.trim()+"%", share.getLanguageId()}, "datetime(DateNews)");

        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        if (share==null) {

            share  = SharePreferenceBrilador.getInstance();
        }
        if (cursor!=null&&cursor.getCount() > 0) {
            // The current item is remembered before the list is rebuilt so the same news id can be
            // found in the new list.
            int posFromFliper = mFlipView.getCurrentPage();
            FlipCardNewsDetail flip = null;
            if (list!=null&&list.size()>0) {

                flip = list.get(posFromFliper);
            }

            list=UtilBrilador.getListNewStoragedeatil(cursor, this,null, location);
            if (list!=null&&list.size()>0) {
                // The adapter is created once and updated afterwards; the listeners and empty view
                // are set again on every load.
                if (mAdapter == null) {
                    mAdapter = new FlipDetailAdapter(this, list, true, location);
                }else
                {
                    mAdapter.update(list);
                }
                mAdapter.setCallback(this);
                mFlipView.setAdapter(mAdapter);
                mFlipView.setOnFlipListener(this);
                mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
                mFlipView.setEmptyView(tv_forMessage);
                mFlipView.setOnOverFlipListener(this);
                mFlipView.setOnRefreshListener(this);
                mAdapter.notifyDataSetChanged();
                int i=0;
                if (flip!=null) {
                    i=Utils.getPosFromFlipCardNewsDetail(list,flip.getNewsId());
                }
                // Restores the page by news id. Example: if the saved item is now at index 5, the
                // view flips to 5; a negative index is clamped to the first page.
                if (i<0) {
                    i=0;
                }
                mFlipView.flipTo(i);

            }else {
                // The cursor had rows but the conversion produced no items.
                tv_forMessage.setVisibility(View.VISIBLE);
                tv_forMessage.setText("No news found...");
                mFlipView.setVisibility(View.GONE);
            }
        } else {
            // With an empty cursor the text depends on state: a server hit in progress while
            // online gives "Please wait...", offline gives the connection message, anything else
            // gives "No news found...".
            if (ApplicationBrilador.isServerHitInProgressing&&Utils.isOnline(this)) {
                tv_forMessage.setText("Please wait...");
            }else if(!Utils.isOnline(this)){
                tv_forMessage.setText("Please check internet connection");
            }else {
                tv_forMessage.setText("No news found...");
            }
            tv_forMessage.setVisibility(View.VISIBLE);
            mFlipView.setVisibility(View.GONE);
        }
        // The progress panel follows the same condition: visible only while a server hit is in
        // progress and the device is online.
        if (ApplicationBrilador.isServerHitInProgressing&&Utils.isOnline(this)) {
            if (!ll_progressDialog.isShown()) {
                ll_progressDialog.setVisibility(View.VISIBLE);
            }
        }else {
            ll_progressDialog.setVisibility(View.GONE);
        }
        // The outer progress bar is hidden after every delivered result, empty or not.
        ff_progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    private final BroadcastReceiver flipCardLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag lets the next onRefresh start a new sync; the receiver changes no
            // views itself.
            ApplicationBrilador.isServerHitInProgressing=false;
        }
    };


}
