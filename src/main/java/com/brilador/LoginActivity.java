/*
 * Signs the user in through Google+, Facebook or Twitter, turns the provider's profile into a
 * UserProfile, and sends it with a push registration id to the server. Each button handler sets
 * its own provider flag (mSignInClicked, isFacebookLogin, isTwitterLogin). The back key and the
 * handlers check some of these flags before a new attempt starts. Provider screens return through
 * onActivityResult, which forwards the result to the matching SDK, and every successful path ends
 * in registerInBackground. That method gets a GCM id off the UI thread and then calls the social
 * sign-in API. The callBackSocialSignIn callback then opens the next screen or, on error,
 * onServerError wipes stored data and logs out of all providers.
 */
package com.brilador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.ConstantApi;
import com.brilador.server.DALRemort;
import com.brilador.sync.provider.FeedNextProvider;
import com.brilador.typeclasses.UserProfile;
import com.brilador.util.CallbackResponse;
import com.brilador.util.GoogleAnalytics;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code for the Google sign-in resolution screen; onActivityResult matches on it to
	 * pick out that result.
	 */
	private static final int RC_SIGN_IN = 0;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * mIntentInProgress is true while a Google resolution screen is open, so onConnectionFailed
	 * does not launch a second one; isTwitterLogin marks a Twitter attempt in progress.
	 */
	private boolean mIntentInProgress, isTwitterLogin;
	/**
	 * True from the Google button tap until the attempt is cancelled or the server fails;
	 * onConnectionFailed only starts a resolution while it is set.
	 */
	private boolean mSignInClicked;
	private Button bt_loginWithGooglePlus, bt_loginWithFacebook, bt_loginWithTwitter;
	private LinearLayout ll_progressBar;
	/**
	 * Set when the Facebook button starts a login and reset on cancel, error or server failure;
	 * onActivityResult uses it to send the result to the Facebook callback manager.
	 */
	private boolean isFacebookLogin = false;
	private Typeface typefaceBold;
	private TextView tv_welcome, tv_terms_of_use, tv_privacry_policy;
	private ImageView iv_briladorLogo;
	private Animation animScale;
	private SharePreferenceBrilador share;
	/**
	 * Passed into and returned from Utils.getAlertBox on each error, so this field holds the
	 * latest alert.
	 */
	private Dialog dialog;
	private Tracker tracker;
	private DatabaseHelper databaseHelper;
	private CallbackManager callbackManager;
	/**
	 * Created lazily on the worker thread in registerInBackground and reused on later calls.
	 */
	private GoogleCloudMessaging gcmObj;
	private boolean isProccessingDateSendingToServer;
	private TwitterAuthClient mTwitterAuthClient;

	/**
	 * Receives the outcome of the server sign-in started from registerInBackground.
	 */
	private CallbackResponse<String> callBackSocialSignIn = new CallbackResponse<String>() {

		@Override
		public void complete(String success) {
			// New users go to language selection first and returning users straight to home. Both
			// branches store the calling activity and the current database version, then finish
			// this screen so back does not return to login.
			if (share.isNewUser()) {
				share.setCallingActivity("LanguageActivity");
				share.setDatabaseVersion(databaseHelper.getDatabaseVersion());
				Intent intent = new Intent(LoginActivity.this, LanguageActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			} else {
				share.setCallingActivity("BriladorHomeActivity");
				share.setDatabaseVersion(databaseHelper.getDatabaseVersion());
				Intent intent = new Intent(LoginActivity.this, BriladorHomeActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		}

		@Override
		public void error(String error) {
			// A null message falls back to a generic server error text. In either case
			// onServerError then clears local data and provider sessions so the next attempt
			// starts from scratch.
			if (error != null) {
				dialog = Utils.getAlertBox(LoginActivity.this, "" + error, null, dialog);
			} else
				dialog = Utils.getAlertBox(LoginActivity.this, "Please login again due to server error " + "", null, dialog);
			onServerError();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		tracker = ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);

		initialization();

		listener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while any provider login is in progress, so the screen stays open until
		// the attempt ends.
		if (isFacebookLogin == false && isTwitterLogin == false && mSignInClicked == false)
			super.onBackPressed();
	}

	/*
	 * Google Plus Login Code Below this start
	 */

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Without a resolution the user cannot fix the error here, so a Play Services error dialog
		// is shown unless the activity is already closing.
		if (!result.hasResolution()) {
			if (!isFinishing()) {
				GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
			}
			return;
		}
		// A resolution starts only for a sign-in the user began, and only one at a time. Its
		// result arrives in onActivityResult under RC_SIGN_IN, which reconnects the client.
		if (!mIntentInProgress && mSignInClicked) {
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(this, RC_SIGN_IN);
					mIntentInProgress = true;
				} catch (IntentSender.SendIntentException e) {
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		// Runs after the client connects; nothing is sent to the server when no current person is
		// available.
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			UserProfile userProfile = new UserProfile();
			String idGoogle = currentPerson.getId();
			userProfile.setUserSocialId(idGoogle);
			userProfile.setUserEmail(Plus.AccountApi.getAccountName(mGoogleApiClient));

			// Replace the trailing size of the image URL with 400
			String url = currentPerson.getImage().getUrl();
			// For a URL ending in "sz=50" the last two characters are dropped and 400 appended,
			// giving "sz=400".
			url = url.substring(0, url.length() - 2);
			userProfile.setUserSocialImageUrl(url + 400);
			userProfile.setUserLanguage(currentPerson.getLanguage());
			String name = currentPerson.getDisplayName();
			userProfile.setUserName(name);

			userProfile.setLoginType("Google+");
			share.setTypeLogin("Google+");
			GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Login", "Google+", name + "(google id:" + idGoogle + ")," + "Login with Google+ Successful");

			registerInBackground(userProfile);
		}
	}

	private void loginWithFacebook() {
		// email and user_birthday are requested as read permissions; the Graph response may still
		// lack an email.
		List<String> permissions = new ArrayList<>();
		permissions.add("email");
		permissions.add("user_birthday");
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.logInWithReadPermissions(this, permissions);
		// The callback below runs only after onActivityResult hands the login screen's result to
		// callbackManager.
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// Fetches the user's profile fields with the new access token; the reply arrives
				// asynchronously in onCompleted.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						if (object != null) {
							ll_progressBar.setVisibility(View.VISIBLE);
							try {
								UserProfile userProfile = new UserProfile();
								String idFacbooke = object.getString("id");
								userProfile.setUserSocialId(idFacbooke);

								// Email is optional in the response and becomes an empty string
								// when absent.
								if (object.has("email"))
									userProfile.setUserEmail(object.getString("email"));
								else
									userProfile.setUserEmail("");
								// Depends on picture.type(large) in the requested fields. If
								// picture, id or name is missing, the exception is caught below
								// and registerInBackground is not reached.
								String url = object.getJSONObject("picture").getJSONObject("data").getString("url");
								userProfile.setUserSocialImageUrl(url);
								userProfile.setUserLanguage("");
								String name = object.getString("name");
								userProfile.setUserName(name);

								userProfile.setLoginType("Facebook");
								share.setTypeLogin("Facebook");
								GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Login", "Facebook", name + "(facebook id:" + idFacbooke + ")," + "Login with Facebook Successful");

								registerInBackground(userProfile);

							} catch (Exception e) {
							}
						}
					}
				});
				Bundle requestParams = request.getParameters();
				// The fields listed here decide which keys onCompleted can read.
				requestParams.putString("fields", "name,birthday,work,id,picture.type(large),email,gender");
				request.setParameters(requestParams);
				request.executeAsync();

			}

			@Override
			public void onError(FacebookException error) {
				// Clears the flag so the buttons and the back key work again after a failed or
				// cancelled Facebook login.
				isFacebookLogin = false;
				ll_progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onCancel() {
				isFacebookLogin = false;
				ll_progressBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once; onConnected runs again when the connection returns.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (isFacebookLogin == true) {
			// The result is not forwarded, so the flag and progress bar are
			// reset here rather than in onCancel.
			if (responseCode == RESULT_CANCELED) {
				isFacebookLogin = false;
				ll_progressBar.setVisibility(View.GONE);
			} else {
				// Any other result goes to the Facebook SDK, which calls the callback registered
				// in loginWithFacebook.
				isProccessingDateSendingToServer = true;
				ll_progressBar.setVisibility(View.VISIBLE);
				callbackManager.onActivityResult(requestCode, responseCode, intent);
			}
		} else if (isTwitterLogin == true) {
			if (responseCode != Activity.RESULT_OK) {
				ll_progressBar.setVisibility(View.GONE);
			} else {
				isProccessingDateSendingToServer = true;
			}
			// The result is forwarded in every case so the Twitter client can call its success or
			// failure callback.
			mTwitterAuthClient.onActivityResult(requestCode, responseCode, intent);
		} else {
			// Only the Google resolution result is handled in this branch; other request codes are
			// ignored.
			if (requestCode == RC_SIGN_IN) {
				if (responseCode != RESULT_OK) {
					ll_progressBar.setVisibility(View.GONE);
					mSignInClicked = false;
				} else {
					isProccessingDateSendingToServer = true;
				}
				// Clearing this lets onConnectionFailed start a new resolution. The reconnect then
				// leads to onConnected on success or to another onConnectionFailed.
				mIntentInProgress = false;
				if (!mGoogleApiClient.isConnected()) {
					mGoogleApiClient.reconnect();
				}
			}

		}
	}

	private void initialization() {
		typefaceBold = ApplicationBrilador.getTypeFaceBold();
		bt_loginWithGooglePlus = (Button) findViewById(R.id.bt_loginWithGooglePlus);
		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		tv_welcome.setTypeface(typefaceBold, Typeface.BOLD);
		tv_terms_of_use = (TextView) findViewById(R.id.tv_terms_of_use);
		tv_privacry_policy = (TextView) findViewById(R.id.tv_privacry_policy);
		iv_briladorLogo = (ImageView) findViewById(R.id.iv_briladorLogo);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		bt_loginWithFacebook = (Button) findViewById(R.id.bt_loginWithFacebook);
		bt_loginWithTwitter = (Button) findViewById(R.id.bt_loginWithTwitter);
		// Initializing google plus api client
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
				.build();
		share = SharePreferenceBrilador.getInstance();
		databaseHelper = DatabaseHelper.getDatabaseInstance();
		LinearLayout.LayoutParams linLayoutParams = UtilBrilador.getLayoutParamsTakthyLogo(this);
		linLayoutParams.gravity = Gravity.CENTER;
		iv_briladorLogo.setLayoutParams(linLayoutParams);

		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);

		// Shared with onActivityResult, which forwards Facebook results into it.
		callbackManager = CallbackManager.Factory.create();

		// The one Twitter auth client used for login; onActivityResult forwards Twitter results to
		// this same instance.
		mTwitterAuthClient = new TwitterAuthClient();
	}

	private void listener() {
		bt_loginWithGooglePlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				if (Utils.isOnline(LoginActivity.this)) {
					// Skips the tap while a Google sign-in is pending, the client is still
					// connecting, or a Facebook login is active.
					if (!mSignInClicked && !mGoogleApiClient.isConnecting()) {
						if (isFacebookLogin == false) {
							GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Login", "Google+", "Login Click for Google+");
							mSignInClicked = true;
							ll_progressBar.setVisibility(View.VISIBLE);
							// A connected client has its default account cleared and is
							// disconnected, so the next connect begins a new sign-in instead of
							// reusing the previous account.
							if (mGoogleApiClient.isConnected()) {
								Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
								mGoogleApiClient.disconnect();
							}
							mGoogleApiClient.connect();
						}
					}
				} else {
					dialog = Utils.getAlertBox(LoginActivity.this, "Please check internet connection", null, dialog);

				}
			}
		});
		bt_loginWithFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.startAnimation(animScale);
				if (Utils.isOnline(LoginActivity.this)) {
					// Any earlier Facebook session is logged out before a new login, and errors
					// from the logout are ignored.
					try {
						LoginManager loginManager = LoginManager.getInstance();
						loginManager.logOut();
					} catch (Exception e) {
					}
					// The progress bar is not shown here for Facebook; onActivityResult shows it
					// once the login screen returns.
					if (isFacebookLogin == false && mSignInClicked == false) {
						isFacebookLogin = true;
						GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Login", "Facebook", "Login Click for Facebook");
						loginWithFacebook();
					}
				} else {
					dialog = Utils.getAlertBox(LoginActivity.this, "Please check internet connection", null, dialog);

				}
			}
		});

		bt_loginWithTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				bt_loginWithTwitter.startAnimation(animScale);
				if (Utils.isOnline(LoginActivity.this)) {
					// Twitter starts only when no provider login of any kind is in progress.
					if (isFacebookLogin == false && mSignInClicked == false && isTwitterLogin == false) {
						isTwitterLogin = true;
						ll_progressBar.setVisibility(View.VISIBLE);
						GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Login", "Twitter", "Login Click for Twitter");
						loginWithTwitter();
					}
				} else {
					dialog = Utils.getAlertBox(LoginActivity.this, "Please check internet connection", null, dialog);

				}

			}
		});

		tv_privacry_policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens the privacy policy address from ConstantApi in whatever app handles
				// ACTION_VIEW.
				Uri uri = Uri.parse(ConstantApi.getPrivacyPolicy());

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);
			}
		});

		tv_terms_of_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens the terms-of-use address from ConstantApi the same way.
				Uri uri = Uri.parse(ConstantApi.getTemrsAndUse());

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

	/**
	 * Called after any sign-in or API-URL failure. Each logout has its own try block, so an
	 * exception from one provider does not skip the others.
	 */
	public void onServerError() {

		clearAllData();
		isFacebookLogin = false;
		mSignInClicked = false;
		isTwitterLogin = false;
		try {
			// The client is usually already disconnected by clearAllData, in which case this step
			// is skipped.
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
			}
		} catch (Exception e) {
		}
		try {
			LoginManager loginManager = LoginManager.getInstance();
			if (loginManager != null)
				loginManager.logOut();
		} catch (Exception e) {
		}
		try {
			Twitter.getSessionManager().clearActiveSession();
			Twitter.logOut();
		} catch (Exception e) {
		}
	}

	/**
	 * Wipes application data and preferences so a failed login leaves no partial user state, then
	 * hides the progress bar.
	 */
	private void clearAllData() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
		mSignInClicked = false;
		ApplicationBrilador app = (ApplicationBrilador) getApplicationContext();
		app.clearApplicationData();
		share.deleteAllSharePreference(getApplicationContext());
		ll_progressBar.setVisibility(View.GONE);
	}

	private void loginWithTwitter() {
		mTwitterAuthClient.authorize(LoginActivity.this, new Callback<TwitterSession>() {
			@Override
			public void success(Result<TwitterSession> result) {
				// Get user's name, profile pic URL and email address
				TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient();
				// Loads the signed-in user's profile once authorization succeeds.
				twitterApiClient.getAccountService().verifyCredentials(false, false, new Callback<User>() {
					@Override
					public void success(Result<User> userResult) {

						String name = userResult.data.name;
						String profileurl = userResult.data.profileImageUrl;
						String email = userResult.data.email;
						String twitterId = userResult.data.idStr;

						// Dropping "_normal" turns a name such as "photo_normal.jpg" into
						// "photo.jpg", which points at the full-size profile image.
						profileurl = profileurl.replace("_normal", "");

						final UserProfile userProfile = new UserProfile();
						userProfile.setUserName(name);
						userProfile.setUserSocialId(twitterId);
						userProfile.setUserSocialImageUrl(profileurl);

						userProfile.setLoginType("Twitter");
						share.setTypeLogin("Twitter");
						GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Login", "Twitter", name + "(twitter id:" + twitterId + ")," + "Login with Twitter Successful");
						
						// A valid email on the user object is used directly. Otherwise a separate
						// email request is made, and both of its outcomes still register the user,
						// with an empty email when none comes back.
						if (email != null && Utils.isEmailValid(email)) {
							userProfile.setUserEmail(email);
							registerInBackground(userProfile);
						} else {
							TwitterSession session = Twitter.getSessionManager().getActiveSession();
							TwitterAuthClient authClient = new TwitterAuthClient();
							
							authClient.requestEmail(session, new Callback<String>() {
								@Override
								public void success(Result<String> result) {
									// The result provides the email address
									String userEmail = null;
									try {
										 userEmail = result.data;
									} catch (Exception e) {
									}
									
									if (userEmail == null)
										userEmail = "";
									userProfile.setUserEmail(userEmail);
									registerInBackground(userProfile);
								}

								@Override
								public void failure(TwitterException exception) {

									userProfile.setUserEmail("");
									registerInBackground(userProfile);

								}
							});
						}

					}

					@Override
					public void failure(TwitterException e) {
						// Resets the flag and the progress bar so another login can start after
						// the profile lookup fails.
						isTwitterLogin = false;
						ll_progressBar.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void failure(TwitterException exception) {
				// Authorization failed or was cancelled; the flag and progress bar are reset so
				// another attempt can start.
				isTwitterLogin = false;
				ll_progressBar.setVisibility(View.GONE);
			}
		});
	}

	private void registerInBackground(final UserProfile userProfile) {
		new AsyncTask<Void, Void, UserProfile>() {
			@Override
			protected UserProfile doInBackground(Void... params) {

				// Runs on a worker thread because the GCM registration call blocks on the network.
				String regId = null;
				try {
					if (gcmObj == null) {
						gcmObj = GoogleCloudMessaging.getInstance(getApplicationContext());
					}
					regId = gcmObj.register("YOUR_GCM_SENDER_ID");
				}

				catch (IOException ex) {
				}
				// A failed registration yields an empty id rather than null, so sign-in still goes
				// ahead.
				if (regId == null)
					regId = "";
				userProfile.setGcmResitrationId(regId);

				return userProfile;
			}

			@Override
			protected void onPostExecute(final UserProfile userProfileParam) {
				// Runs on the UI thread; marks that a sync should run on the next app open and
				// clears cached news before sign-in.
				share.setSyncHitOnAppOpen(true);
				try {
					FeedNextProvider.deleteAllNews();
				} catch (Exception e) {
				}
				// The API base URL is fetched first when it is missing, empty or the literal text
				// "null", and sign-in continues from that callback. Otherwise sign-in goes
				// straight to getSocialSign.
				if (share.getApiUrl() == null || share.getApiUrl().isEmpty() || share.getApiUrl().equalsIgnoreCase("null")) {
					DALRemort.getApiUrl(Utils.getVersionName(ApplicationBrilador.getInstance()), new CallbackResponse<String>() {

						@Override
						public void complete(String success) {
							DALRemort.getSocialSign(getApplicationContext(), userProfileParam, callBackSocialSignIn);
						}

						@Override
						public void error(String error) {
							dialog = Utils.getAlertBox(LoginActivity.this, error, null, dialog);
							onServerError();
						}
					});
				} else {
					DALRemort.getSocialSign(getApplicationContext(), userProfileParam, callBackSocialSignIn);
				}
			}
		}.execute();
	}

	/**
	 * Returns a Base64 SHA digest of the package's signing certificate. With several signatures
	 * only the last one's hash is kept, and null is returned if the package is not found.
	 */
	public String getHashKey(String packageName) {
		PackageInfo info;
		String key = null;
		try {
			info = getPackageManager().getPackageInfo(packageName.trim(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest messageDigest = MessageDigest.getInstance("SHA");
				messageDigest.update(signature.toByteArray());
				key = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}

		return key;
	}
}
