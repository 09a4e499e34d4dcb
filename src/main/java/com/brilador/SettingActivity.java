/*
 * Settings screen with one checkbox for push notifications, the build version, and links to the
 * per-state and per-category push screens. The checkbox is the inverse of the stored state: stored
 * true shows it unchecked. onPause sends the checkbox value to the server, and the callback parses
 * a server reply to update the stored state, sets the checkbox to match, and re-enables the
 * controls.
 */
package com.brilador;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.server.DALRemort;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class: SettingActivity(view).
 *
 * <p>Used to show the settings on the user interface and to send the push notification
 * enable or disable state to the server.
 */
public class SettingActivity extends FragmentActivity {
	private LinearLayout ll_leftTitleArrow, ll_childPushNotification;
	private LinearLayout ll_pushCategories, ll_pushLocation;
	private CheckBox ssb_categoriesPush;
	private TextView tv_buildVersion ;
	private Dialog dialog;
	private SharePreferenceBrilador share;
	private ProgressBar pb_largeProgress;
	/**
	 * isSetValue is set when a callback checks the box; isClickOnBotton is cleared once a callback
	 * finishes.
	 */
	private boolean isSetValue, isClickOnBotton;
	private TextView tv_title ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the no-title request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initialization();
		listener();
		tv_buildVersion.setText("Brilador "+Utils.getVersionName(ApplicationBrilador.getInstance()));
		// The child notification panel is hidden from the start.
		ll_childPushNotification.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume() ;
		// Inverted mapping: stored true gives an unchecked box, stored false a checked one.
		if (share.isPushNotificationState()) {
			ssb_categoriesPush.setChecked(false);
		}else {
			ssb_categoriesPush.setChecked(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	
	CallbackResponse<String> callbackResponse = new CallbackResponse<String>() {

		@Override
		public void complete(String response) {
			try {
				JSONArray array = new JSONArray(response);
				JSONObject jsonObject = array.getJSONObject(0);
				if (jsonObject.has("isNotificationEnabled")) {
					String isNotificationEnabled = jsonObject.getString("isNotificationEnabled");
					// Only "1" after trimming counts as enabled; "0", "true" or any other text
					// stores false. A missing key leaves the stored value unchanged.
					if (isNotificationEnabled != null
							&& isNotificationEnabled.trim().equals("1")) {
						share.setPushNotificationState(true);
					}else {
						share.setPushNotificationState(false);
					}
					
				}
			} catch (JSONException e) {
				// A parse failure keeps the stored state, and the UI is still restored below
				// because that code sits after the try.
				e.printStackTrace();
			} catch (Exception e) {
			}
			// Same inverted mapping as onResume, now using the value the reply may have updated.
			if (share.isPushNotificationState()) {
				ssb_categoriesPush.setChecked(false);
			}else {
				isSetValue = true ;
				ssb_categoriesPush.setChecked(true);
			}
			pb_largeProgress.setVisibility(View.GONE);
			// Re-enables the checkbox and back arrow and clears the busy flag, so the screen
			// becomes usable again after the reply.
			ssb_categoriesPush.setEnabled(true);
			ssb_categoriesPush.setFocusable(true);
			ll_leftTitleArrow.setEnabled(true);
			ll_leftTitleArrow.setFocusable(true);
			isClickOnBotton = false ;
		}

		@Override
		public void error(String error) {
			if (share.isPushNotificationState()) {
				ssb_categoriesPush.setChecked(false);
			}else {
				isSetValue = true ;
				ssb_categoriesPush.setChecked(true);
			}
			// The current dialog is passed in and the returned one kept for the next call.
			dialog = Utils.getAlertBox(SettingActivity.this, error, null, dialog) ;
			pb_largeProgress.setVisibility(View.GONE);
			ssb_categoriesPush.setEnabled(true);
			ssb_categoriesPush.setFocusable(true);
			ll_leftTitleArrow.setEnabled(true);
			ll_leftTitleArrow.setFocusable(true);
			isClickOnBotton = false ;
		}
	} ;

	private void initialization() {
		ll_leftTitleArrow = (LinearLayout) findViewById(R.id.ll_leftTitleArrow);
		ssb_categoriesPush = (CheckBox) findViewById(R.id.ssb_categoriesPush);
		share = SharePreferenceBrilador.getInstance();
		
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		ll_childPushNotification = (LinearLayout) findViewById(R.id.ll_childPushNotification);
		ll_pushCategories = (LinearLayout) findViewById(R.id.ll_pushCategories);
		ll_pushLocation = (LinearLayout) findViewById(R.id.ll_pushLocation);
		tv_buildVersion = (TextView) findViewById(R.id.tv_buildVersion);
	}

	private void listener() {
		
		ll_leftTitleArrow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
						
					}
				});
	
		ll_pushLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, PushNotificationStatesActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				
			}
		});
		
		ll_pushCategories.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, PushNotificationCategoriesActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unchecked sends "1" and checked sends "0"; for example, a user who checks the box sends
		// "0". This runs on every pause, including when a push sub-screen opens, and the null
		// callback ignores the reply.
		int enableValue = !ssb_categoriesPush.isChecked() ? 1 : 0 ;
		DALRemort.toggleNotifications(String.valueOf(enableValue), null);
	}

}
