/*
 * Launch screen. It marks that a sync ran on app open and, for a user whose app id is not "-1",
 * either clears all preferences when the stored database version is older or starts a sync on a
 * background thread. It also requests the API URL and sends the stored notification state off the
 * main thread. After 2000 ms it opens the activity whose simple name is stored in preferences,
 * passing isFromLaunch, and closes itself. The back button is ignored.
 */
package com.brilador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brilador.datastore.ConstantDatabase;
import com.brilador.server.DALRemort;
import com.brilador.sync.provider.FeedNextProvider;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

/**
 * Class: SplashActivity
 *
 * <p>Used to show splash activity
 */
public class SplashActivity extends Activity{
	
	private SharePreferenceBrilador share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ApplicationBrilador.getInstance().getTracker(
			      ApplicationBrilador.TrackerName.APP_TRACKER); 
		share = SharePreferenceBrilador.getInstance();
		share.setSyncHitOnAppOpen(true);
		// An app id of "-1" skips both the preference reset and the sync.
		if(!"-1".equals(share.getUserAppId())){
			int databaseVersion = share.getDatabaseVersion();
			// A stored database version below DB_VERSION (10) clears every preference instead of syncing.
			if(ConstantDatabase.DB_VERSION > databaseVersion)
				share.deleteAllSharePreference(getApplicationContext());
			else{
				// The flag is set before the sync thread starts.
				ApplicationBrilador.isServerHitInProgressing=true;
				if(share.isSyncOnLaunchApp()){
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {

							// After a language change, cached news is deleted and the last sync
							// time is moved back seven days before the refresh is triggered.
							if (share.isLanguageChange()) {
								try{
									// A failed delete is ignored, so the last-sync reset and
									// refresh still happen.
									FeedNextProvider.deleteAllNews();
								}catch (Exception e) {
								
								}
								share.setLastSync(DateTimeUtil.getPreviousSevenDaysAgoTimeinUTC());
							}
							SyncUtils.TriggerRefresh("SplashActivity");
						}
					});
					thread.start();
					}
				else{
					Thread thread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							// When sync on launch is off, a sync account is created instead of a
							// refresh being triggered.
							SyncUtils.CreateSyncAccount(ApplicationBrilador.getInstance());
						}
					});
					thread.start();
				}
				
				
			}
		}
		
		ApplicationBrilador app = ApplicationBrilador.getInstance();
		// Passing a null callback means the reply is not handled here.
		DALRemort.getApiUrl(Utils.getVersionName(app.getApplicationContext()), null);
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Same mapping as the settings screen: stored true sends "1".
				DALRemort.toggleNotifications(String.valueOf(share.isPushNotificationState() ? 1 : 0),null);
			}
		});
		thread.start();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {		
			@Override
			public void run() {
				Intent intent = null;
				try {
					// The class name is the package prefix plus the stored name; for example
					// "SettingActivity" becomes com.brilador.SettingActivity.
					intent = new Intent(SplashActivity.this,Class.forName("com.brilador."+share.getCallingActivity()));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				intent.putExtra("isFromLaunch", true);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				// Finishing removes the splash screen from the back stack.
				finish();
			}
		}, 2000);
	}

	/**
	 * The override does not call super, so pressing back does nothing while the splash screen
	 * shows.
	 */
	@Override
    public void onBackPressed() {
        // Prevent back button
    }
}
