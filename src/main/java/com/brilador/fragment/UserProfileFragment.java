/*
 * Shows the signed-in user's profile screen and its actions. The name, chosen language and social
 * picture come from the local database and preferences. Buttons open push messages, settings,
 * language choice, a share chooser and logout. Views are looked up and listeners wired once the
 * host activity exists, and onResume resets the tap guards and refreshes the profile each time.
 * Two static flags, isOnClickButton and isLogout, stop a second tap from opening a screen or
 * dialog twice. Logout is a callback chain: yes/no dialog, blocking progress dialog, server call,
 * then local sign-out and a jump to the login screen.
 */
package com.brilador.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.Plus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brilador.ApplicationBrilador;
import com.brilador.LanguageActivity;
import com.brilador.LoginActivity;
import com.brilador.PushNotificationMessageActivity;
import com.brilador.R;
import com.brilador.SettingActivity;
import com.brilador.SyncService;
import com.brilador.BriladorHomeActivity;
import com.brilador.accounts.GenericAccountService;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.ConstantApi;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.UserProfile;
import com.brilador.util.CallbackResponse;
import com.brilador.util.GoogleAnalytics;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.CircularImageView;
import com.twitter.sdk.android.Twitter;

public class UserProfileFragment extends Fragment {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	private ProgressBar pb_smallProgress;
	private CircularImageView iv_userPicture;
	private TextView tv_userName, tv_language;
	private Button bt_share, bt_setting, bt_pushMessage, bt_language, bt_logout;
	private UserProfile userProfile;
	private DatabaseHelper databaseHelper;
	private SharePreferenceBrilador share;
	private Activity activity;
	private boolean isForShare;
	private Animation animScale;
	private Tracker tracker;
	/**
	 * Static, so they are shared by every instance; isOnClickButton guards navigation taps and
	 * isLogout guards the logout flow until a callback, onResume or hideAlertDialog clears them.
	 */
	private static boolean isLogout, isOnClickButton;
	/**
	 * Static so hideAlertDialog can dismiss whichever alert was last shown; it is handed back to
	 * Utils each time a new alert is built.
	 */
	private static Dialog alertDialog;
	private ApplicationBrilador app;
	/**
	 * Holds the full-screen "Logging out..." dialog while the server call runs; the server
	 * callbacks dismiss it.
	 */
	private Dialog dialog;

	/**
	 * Stores the attribute in the fragment arguments under "profileAttForInstance", so it is kept
	 * when the system recreates the fragment.
	 */
	public static UserProfileFragment newInstance(int attribute) {
		UserProfileFragment f = new UserProfileFragment();
		Bundle b = new Bundle();

		b.putInt("profileAttForInstance", attribute);

		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Falls back to getActivity in case onAttach did not set the field.
		if (activity == null) {
			activity = getActivity();
		}

		// initialization must run before listener, because listener calls setOnClickListener on
		// the buttons that initialization looks up.
		initialization();
		listener();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears both tap guards on each return to this screen, so buttons that launched another
		// screen work again.
		isForShare = false;
		isOnClickButton = false;

		// Re-reads the profile on every resume, so a language picked in another screen shows here.
		showUserProfile();
	}

	private void initialization() {

		if (activity == null) {
			activity = getActivity();
		}

		// Lookups go through the activity, so each returns the first view with that id anywhere in
		// the activity's hierarchy, which by now holds this fragment's layout.
		tv_userName = (TextView) activity.findViewById(R.id.tv_userName);
		bt_language = (Button) activity.findViewById(R.id.bt_language);
		tv_language = (TextView) activity.findViewById(R.id.tv_language);
		bt_setting = (Button) activity.findViewById(R.id.bt_setting);
		bt_pushMessage = (Button) activity.findViewById(R.id.bt_pushMessage);
		bt_share = (Button) activity.findViewById(R.id.bt_share);

		pb_smallProgress = (ProgressBar) activity.findViewById(R.id.pb_smallProgress);
		iv_userPicture = (CircularImageView) activity.findViewById(R.id.iv_userPicture);

		databaseHelper = DatabaseHelper.getDatabaseInstance();
		share = SharePreferenceBrilador.getInstance();
		// Caches images in memory and on disk, honours EXIF rotation, and decodes to RGB_565 at 2
		// bytes per pixel instead of 4 for ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		FrameLayout.LayoutParams layoutParams = UtilBrilador.getLayoutParamsForSetting(activity);
		layoutParams.gravity = Gravity.CENTER;
		iv_userPicture.setLayoutParams(layoutParams);

		// The settings and push-message buttons get the same size from UtilBrilador and differ
		// only in gravity, right versus left.
		FrameLayout.LayoutParams settingButtonParams = UtilBrilador.getLayoutParamsForSettingButton(activity);
		settingButtonParams.gravity = Gravity.RIGHT;
		bt_setting.setLayoutParams(settingButtonParams);

		FrameLayout.LayoutParams pushMessageParams = UtilBrilador.getLayoutParamsForSettingButton(activity);
		pushMessageParams.gravity = Gravity.LEFT;
		bt_pushMessage.setLayoutParams(pushMessageParams);

		bt_language.setTypeface(ApplicationBrilador.getTypeFaceRegular());
		bt_share.setTypeface(ApplicationBrilador.getTypeFaceRegular());
		
		bt_logout = (Button) activity.findViewById(R.id.bt_logout);
		bt_logout.setTypeface(ApplicationBrilador.getTypeFaceRegular());

		animScale = AnimationUtils.loadAnimation(activity, R.anim.anim_scale);

		// The tracker is used only by the logout callbacks to record which provider the user
		// logged out from.
		tracker = ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);
		app =  ApplicationBrilador.getInstance();
	}

	private void listener() {
		bt_pushMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isOnClickButton) {
					isOnClickButton = true;
					
					Intent intent = new Intent(activity, PushNotificationMessageActivity.class);
					// Started through the activity with request code 201, so the result reaches
					// the activity's onActivityResult, not this fragment's.
					activity.startActivityForResult(intent, 201);

					activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});

		bt_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isOnClickButton) {
					isOnClickButton = true;

					Intent intent = new Intent(activity, SettingActivity.class);
					activity.startActivity(intent);

					activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});

		bt_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Share has its own per-instance guard, separate from isOnClickButton; onResume
				// clears it after the chooser closes.
				if (!isForShare) {
					isForShare = true;

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "I love to use this app. Please click on link to install Brilador\n" + ConstantApi.getShareAppLink());
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Brilador");
					startActivity(Intent.createChooser(sendIntent, "Share"));
				}
			}
		});

		bt_language.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The scale animation plays on every tap, even when the guard below ignores it.
				v.startAnimation(animScale);

				if (!isOnClickButton) {
					isOnClickButton = true;
					// While the app flag says data storing is in progress, language change is
					// refused; both alert callbacks clear the guard so the button works again
					// after the alert closes.
					if(!ApplicationBrilador.isDataStoringInProgressOnLan){
						
						Intent intent = new Intent(activity, LanguageActivity.class);
						intent.putExtra("FromEdit", true);
						activity.startActivity(intent);
	
						activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					}else{
						alertDialog = Utils.getAlertBox(activity, "Please wait,\nsync is in progress.", null, alertDialog, new CallbackResponse<String>() {

							@Override
							public void complete(String message) {
								isOnClickButton = false;
							}

							@Override
							public void error(String message) {
								isOnClickButton = false;
							}
						});
					}
				}
			}
		});

		bt_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				v.startAnimation(animScale);
				
				// When offline, only an alert is shown and isLogout stays false, so the user can
				// retry once connected.
				if (Utils.isOnline(activity)) {
					if (!isLogout) {
						isLogout = true;
						// isLogout is set before the dialog; "yes" leads to
						// logoutCallbackResponse.complete and "no" to its error method, which
						// clears the flag.
						alertDialog = Utils.getYesNoAlertBox(activity, "Do you want to logout?", null, alertDialog, logoutCallbackResponse);
					}
				} else {
					alertDialog = Utils.getAlertBox(activity, "Please check internet connection", null, alertDialog);
				}
			}
		});
	}

	private void showUserProfile() {
		// The profile is read from the database on each call rather than cached between resumes.
		userProfile = databaseHelper.getUserProfile();

		tv_userName.setText(userProfile.getUserName());
		tv_language.setText(share.getSelectedLanguage());

		// The spinner is shown before the load starts; each of the three end callbacks hides it,
		// so onLoadingStarted has nothing to do.
		pb_smallProgress.setVisibility(View.VISIBLE);
		imageLoader.displayImage(userProfile.getUserSocialImageUrl(), iv_userPicture, imageOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				pb_smallProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pb_smallProgress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pb_smallProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Receives the answer to the logout confirmation.
	 */
	CallbackResponse<String> logoutCallbackResponse = new CallbackResponse<String>() {

		@Override
		public void complete(String message) {

			// The blocking dialog appears before the network call, so the screen cannot be used
			// while the request is pending.
			logoutDialog();

			DALRemort.logout(share.getUserAppToken(), logoutResFromServer);
		}

		@Override
		public void error(String message) {
			isLogout = false;
		}

	};

	/**
	 * Receives the server's logout result; on success it undoes every local trace of the session
	 * before moving to the login screen.
	 */
	CallbackResponse<String> logoutResFromServer = new CallbackResponse<String>() {

		@Override
		public void complete(String message) {

			try {
				Utils.deleteAllNotification(app);
			} catch (Exception e) {
			}
			
			// Picks the provider from the stored login type, trimmed and case-insensitive: "
			// twitter " matches the Twitter branch, while null or any unmatched value falls to the
			// Facebook branch.
			if (share.getTypeLogin() != null && share.getTypeLogin().trim().equalsIgnoreCase("Google+")) {

				// The default account is cleared only while the Google client is connected; the
				// analytics event is sent either way.
				if (BriladorHomeActivity.mGoogleApiClient.isConnected()) {
					System.out.println("BriladorHomeActivity.mGoogleApiClient.isConnected()");
					Plus.AccountApi.clearDefaultAccount(BriladorHomeActivity.mGoogleApiClient);
					BriladorHomeActivity.mGoogleApiClient.disconnect();
				}
				GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Log out", "Google+", "Log out by " + share.getUserAppId());
			} else if (share.getTypeLogin() != null && share.getTypeLogin().trim().equalsIgnoreCase("Twitter")) {
				
				try {

					// clean all cookies and session data
					CookieSyncManager.createInstance(activity);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeSessionCookie();
					Twitter.getSessionManager().clearActiveSession();
					Twitter.logOut();

				} catch (Exception e) {
				}
				
				GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Log out", "Twitter", "Log out by " + share.getUserAppId());
			} else {

				try {
					LoginManager.getInstance().logOut();
				} catch (Exception e) {
				}
				
				GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Log out", "Facebook", "Log out by " + share.getUserAppId());
			}

			ApplicationBrilador app = ApplicationBrilador.getInstance();

			// Both sync accounts have their syncs cancelled before the accounts are removed from
			// AccountManager.
			Account account = GenericAccountService.GetAccount();
			Account accountLive = GenericAccountService.GetAccountForLiveNews();

			ContentResolver.cancelSync(account, "com.brilador");
			ContentResolver.cancelSync(accountLive, "com.brilador");

			AccountManager accountManager = (AccountManager) app.getSystemService(Context.ACCOUNT_SERVICE);
			accountManager.removeAccount(account, null, null);
			accountManager.removeAccount(accountLive, null, null);

			try {
				activity.stopService(new Intent(activity, SyncService.class));
			} catch (Exception e) {
			}

			try {
				app.cancelPendingRequests("article");
				app.cancelPendingRequests("readSearchedArticles");
			} catch (Exception e) {
			}

			try {
				Thread.currentThread().interrupt();
			} catch (Exception e) {
			}
			
			// keep the api url across the preference reset
			String apiUrl = share.getApiUrl();
			share.deleteAllSharePreference(activity.getApplicationContext());
			// Search results and the last search word are reset too, so the next user starting
			// from the login screen does not see them.
			app.clearApplicationData();
			app.setSearchLastList(null);
			ApplicationBrilador.lastSearchWord = null;
			share.setApiUrl(apiUrl);

			// Starts the login screen and finishes the host activity.
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			
			Handler handler = new Handler();
			// The progress dialog is closed 200 ms later, on a Handler bound to the looper of the
			// thread running this callback.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					
					if(dialog!= null){
						dialog.dismiss();
					}
				}
			}, 200);
			
			// Clears the guard only after all local cleanup has been started.
			isLogout = false;
		}

		@Override
		public void error(String message) {
			
			// On failure the dialog is closed and dropped and the guard cleared; no local data is
			// touched, so the user stays signed in and can try again.
			if(dialog!= null){
				dialog.dismiss();
			}
			
			dialog = null;
			
			isLogout = false;
		}

	};

	private void logoutDialog() {

		ApplicationBrilador.getInstance();
		// A theme with no title bar, so the dialog covers the whole screen.
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.custom_logout_bg, null);
		TextView tv_logout = (TextView) view.findViewById(R.id.tv_logout);
		tv_logout.setText("Logging out...");
		ProgressBar pb_smallProgress = (ProgressBar) view.findViewById(R.id.pb_smallProgress);
		pb_smallProgress.setVisibility(View.VISIBLE);

		dialog.setContentView(view);
		// the back key is consumed so the dialog stays while logging out
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only back is consumed; any other key returns false and is handled as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}

	/**
	 * Static so it can be called without a fragment instance; it resets both guards and dismisses
	 * the last alert, ignoring any exception dismiss throws.
	 */
	public static void hideAlertDialog() {

		isLogout = false;
		isOnClickButton = false;

		if (alertDialog != null) {

			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}

		}
	}
}
