package com.brilador.sync.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brilador.ApplicationBrilador;
import com.brilador.accounts.GenericAccountService;
import com.brilador.util.SharePreferenceBrilador;

/**
 * Static helper methods for working with the account-based synchronization
 * framework.
 */
public class SyncUtils {

    // The frequency with which the system will sync with the cloud
    private final static long SYNC_FREQUENCY = 15 * 60;  // 60 * 15 (15 minutes)
    /**
     * addPeriodicSync takes seconds: the main account uses 15 * 60 = 900 s and live news uses 60
     * s.
     */
    private final static long SYNC_FREQUENCY_LIVE_NEWS = 60 * 1;  // 60 * 1 (1 minute)
    private static final String CONTENT_AUTHORITY = FeedNextContract.CONTENT_AUTHORITY;
    private static final String PREF_SETUP_COMPLETE = "setup_complete";
    /**
     * All trigger methods lock on this, so each flag check and the sync request that follows it
     * run as one step.
     */
    private static final Object refreshLock = new Object();
    /**
     * A separate flag, so live-news setup is tracked apart from the main account.
     */
    private static final String PREF_SETUP_COMPLETE_LN = "setup_complete_lv";

    /**
     * Create an entry for this application in the system account list, if it
     * isn't already there.
     *
     * @param context Context
     */
    public static void CreateSyncAccount(Context context) {
        // Create account, if it's missing. (Either first run, or user has deleted account.)
        boolean newAccount = false;
        boolean setupComplete = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(PREF_SETUP_COMPLETE, false);
        SharePreferenceBrilador sharePreference = SharePreferenceBrilador.getInstance();

        Account account = GenericAccountService.GetAccount();

        AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);

        // addAccountExplicitly returns false when the account already exists, so the sync settings
        // below are applied only on first creation.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            // Inform the system that this account supports sync
            System.out.println("accountManager.addAccountExplicitly");
            ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
            // Recommend a schedule for automatic synchronization. The system may modify this based
            // on other scheduled syncs and network utilization.
            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
            ContentResolver.addPeriodicSync(
                    account, CONTENT_AUTHORITY, new Bundle(), SYNC_FREQUENCY);
            newAccount = true;
        }
        // Schedule an initial sync if we detect problems with either our account or our local
        // data has been deleted. (Note that it's possible to clear app data WITHOUT affecting
        // the account list, so wee need to check both.)
        if (newAccount || !setupComplete) {
            sharePreference.setSyncOnLaunchApp(true);
            TriggerRefresh("SynUtil");

            // commit() writes synchronously. The flag is set only after the initial refresh has
            // been requested.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SETUP_COMPLETE, true).commit();
        }
    }


    /**
     * Create the live news entry for this application in the system account list, if it
     * isn't already there.
     *
     * @param context Context
     */
    public static void CreateSyncAccountForLiveNews(Context context) {
        // Create account, if it's missing. (Either first run, or user has deleted account.)
        boolean newAccount = false;
        boolean setupComplete = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(PREF_SETUP_COMPLETE_LN, false);

        Account account = GenericAccountService.GetAccountForLiveNews();

        AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);

        if (accountManager.addAccountExplicitly(account, null, null)) {

            // Inform the system that this account supports sync
            ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
            // Recommend a schedule for automatic synchronization. The system may modify this based
            // on other scheduled syncs and network utilization.
            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
            ContentResolver.addPeriodicSync(
                    account, CONTENT_AUTHORITY, new Bundle(), SYNC_FREQUENCY_LIVE_NEWS);
            newAccount = true;
        }
        // Schedule an initial sync if we detect problems with either our account or our local
        // data has been deleted. (Note that it's possible to clear app data WITHOUT affecting
        // the account list, so wee need to check both.)
        if (newAccount || !setupComplete) {
            TriggerRefreshForLiveNews("SynUtil",context);

            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SETUP_COMPLETE_LN, true).commit();
        }
    }

    /**
     * Helper method to trigger an immediate sync ("refresh").
     *
     * <p>This should only be used when we need to preempt the normal sync
     * schedule.
     *
     * Note that SYNC_EXTRAS_MANUAL will cause an immediate sync, without any
     * optimization to preserve battery life.
     */
    public static void TriggerRefresh(boolean bool_filter)
    {

        // Does nothing while a notification sync is flagged. Otherwise it marks a server hit in
        // progress and asks for an immediate, expedited sync.
        synchronized (refreshLock)
        {

            if(!ApplicationBrilador.isServerHitNotiInProgressing)
            {
                ApplicationBrilador.isServerHitInProgressing=true;
                Bundle b = new Bundle();
                b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                // Only this overload sends the boolFilter extra; the String overload leaves it
                // out.
                b.putBoolean("boolFilter", bool_filter);
                ContentResolver.requestSync(
                        GenericAccountService.GetAccount(),
                        CONTENT_AUTHORITY,
                        b);
            }
        }

    }

    /**
     * Same request as the boolean overload, but without the boolFilter extra.
     */
    public static void TriggerRefresh(String str_trigger)
    {

        synchronized (refreshLock)
        {

            if(!ApplicationBrilador.isServerHitNotiInProgressing)
            {
                ApplicationBrilador.isServerHitInProgressing=true;
                Bundle b = new Bundle();
                b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(
                        GenericAccountService.GetAccount(),
                        CONTENT_AUTHORITY,
                        b);
            }
        }

    }

    /**
     * Has no in-progress check, so a push always requests a sync. It also sets the flag that makes
     * the other triggers skip their requests.
     */
    public static void TriggerRefreshforNotification(String str_trigger,String articlesIds)
    {

        synchronized (refreshLock)
        {
            Log.i("trigger", str_trigger);
            ApplicationBrilador.isServerHitNotiInProgressing=true;
            Bundle b = new Bundle();

            b.putBoolean("isPushNotification",true);
            // All article ids travel together as one string extra.
            b.putString("pushNotiArticleId",articlesIds);

            b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(
                    GenericAccountService.GetAccount(),
                    CONTENT_AUTHORITY,b);
        }

    }

    public static void TriggerRefreshForLiveNews(String str_trigger,Context mContext)
    {

        synchronized (refreshLock)
        {

            // Requests a sync only when no notification sync is flagged and sp.isLiveSyncAlive()
            // holds. The request goes to the live-news account and sets its own in-progress flag.
            if(!ApplicationBrilador.isServerHitNotiInProgressing)
            {
                SharePreferenceBrilador sp=SharePreferenceBrilador.getInstance();
                if(sp.isLiveSyncAlive())
                {
                    ApplicationBrilador.isServerHitInProgressingForLN=true;
                    System.out.println(str_trigger);
                    Log.i("trigger", str_trigger);
                    Bundle b = new Bundle();
                    b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                    b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                    ContentResolver.requestSync(
                            GenericAccountService.GetAccountForLiveNews(),
                            CONTENT_AUTHORITY,
                            b);
                }
            }
        }

    }
}
