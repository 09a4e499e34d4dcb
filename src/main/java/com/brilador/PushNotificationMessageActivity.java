/*
 * Shows the stored push notification messages for the current language, then, when online, asks
 * the server through readPromoMessage and redraws from the database once it answers. A tap on a
 * message with no article id opens its text in a copy dialog. A tap on a message with an article
 * id stores that message in selectedPushNotiMap and starts a notification sync. When the
 * "pushNotificationSync" broadcast arrives, the receiver puts that message's article type, article
 * id and push id into a result with code 201 and finishes the activity one second later.
 * isDalRemortInProgress blocks taps until the refresh settles, and isOnClickOnItem blocks back
 * navigation and further taps while one tap is being handled.
 */
package com.brilador;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.adapter.LiveNewsAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @Purpose of this class show the list of push notification messages
 */

public class PushNotificationMessageActivity extends FragmentActivity {

	private LinearLayout ll_leftTitleArrow;
	private ListView lv_pushNotiMessage;
	private TextView tv_pushNotiMessage, tv_title;
	private List<Map<String, String>> list;
	private SharePreferenceBrilador share;
	private ProgressBar pb_largeProgress;
	private LiveNewsAdapter liveNewsAdapter;
	private static DatabaseHelper db;
	private Dialog dialog;
	/**
	 * Static so the broadcast receiver can read the tapped message. The item click sets it and the
	 * receiver clears it.
	 */
	public static Map<String, String> selectedPushNotiMap;
	private String pushId;
	/**
	 * Set on a tap. It is cleared when the copy dialog completes, when the tapped map is null, in
	 * onResume while a dialog exists, or by the receiver's delayed finish.
	 */
	private boolean isOnClickOnItem;
	/**
	 * The readPromoMessage callbacks clear this, or showDataWithDalRemort when offline, where the
	 * stored messages are all there is.
	 */
	private boolean isDalRemortInProgress = true;
	/**
	 * Intent action that the receiver below is registered for.
	 */
	private String BROADCAST_ATTRIBUTE = "pushNotificationSync";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_push_notification_message);

		// Registered here and unregistered in onDestroy, so the broadcast is heard for the whole
		// life of the activity.
		registerReceiver(pushNotificationSync, new IntentFilter(BROADCAST_ATTRIBUTE));

		initialization();
		listener();
		Intent intent = getIntent();
		pushId = intent.getStringExtra("pushNotiIdForMessage");
		// The id is kept in pushId and the extra is blanked, so a later read of this intent finds
		// an empty id instead of the same id.
		intent.putExtra("pushNotiIdForMessage", "");
		showDataWithDalRemort();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A dialog left open from a tap is closed on return, and the tap lock is released.
		if (dialog != null && isOnClickOnItem) {
			isOnClickOnItem = false;
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While a tap is being handled, back presses are ignored.
		if (!isOnClickOnItem) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}

	private void showDataWithDalRemort() {

		list = db.getPushNotificationMessage(share.getLanguageId());
		if (list != null && list.size() > 0) {
			showPushNotiMessage(list);
		}
		if (Utils.isOnline(this)) {
			DALRemort.readPromoMessage(this, new CallbackResponse<String>() {

				@Override
				public void complete(String status) {

					// The callback re-reads the database and ignores its status argument.
					list = db.getPushNotificationMessage(share.getLanguageId());
					if (list != null && list.size() > 0) {
						showPushNotiMessage(list);
					} else {
						tv_pushNotiMessage.setVisibility(View.VISIBLE);
						tv_pushNotiMessage.setText(getResources().getString(R.string.tv_not_push_message));
						lv_pushNotiMessage.setVisibility(View.GONE);
						pb_largeProgress.setVisibility(View.GONE);
					}
					isDalRemortInProgress = false;
				}

				@Override
				public void error(String result) {
					// The error text only replaces the list when the stored list is empty. A null
					// list leaves the views unchanged.
					if (list != null && list.size() == 0) {
						tv_pushNotiMessage.setVisibility(View.VISIBLE);
						tv_pushNotiMessage.setText(result);
						lv_pushNotiMessage.setVisibility(View.GONE);
						pb_largeProgress.setVisibility(View.GONE);
					}
					isDalRemortInProgress = false;
				}
			});

		} else {
			if (list != null && list.size() == 0) {
				tv_pushNotiMessage.setVisibility(View.VISIBLE);
				tv_pushNotiMessage.setText("Please check internet connection");
				lv_pushNotiMessage.setVisibility(View.GONE);
				pb_largeProgress.setVisibility(View.GONE);
			}
			isDalRemortInProgress = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, and that exception is
			// swallowed here.
			unregisterReceiver(pushNotificationSync);
		} catch (Exception e) {
		}
	}

	private void initialization() {
		ll_leftTitleArrow = (LinearLayout) findViewById(R.id.ll_leftTitleArrow);
		tv_pushNotiMessage = (TextView) findViewById(R.id.tv_pushNotiMessage);
		lv_pushNotiMessage = (ListView) findViewById(R.id.lv_pushNotiMessage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		share = SharePreferenceBrilador.getInstance();
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		db = DatabaseHelper.getDatabaseInstance();
		pb_largeProgress.setVisibility(View.GONE);
	}

	private void listener() {
		ll_leftTitleArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isOnClickOnItem) {
					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				}
			}
		});

		lv_pushNotiMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {

				if (!isDalRemortInProgress) {
					if (!isOnClickOnItem) {
						isOnClickOnItem = true;
						pb_largeProgress.setVisibility(View.VISIBLE);
						Map<String, String> selectedMap = list.get(pos);
						if (selectedMap != null) {
							String newsId = selectedMap.get("pushArticleId");
							if (newsId != null) {
								newsId = newsId.trim();
							}
							// A missing id, a blank id, or the literal text "null" in any letter
							// case all count as having no article.
							if (newsId == null || newsId.isEmpty() || newsId.equalsIgnoreCase("null")) {
								pb_largeProgress.setVisibility(View.GONE);
								dialog = Utils.getAlertBoxForCopy(PushNotificationMessageActivity.this, selectedMap.get("pushArticleMessage"), null, dialog, new CallbackResponse<String>() {
									@Override
									public void error(String error) {
									}

									@Override
									public void complete(String status) {
										isOnClickOnItem = false;
										pb_largeProgress.setVisibility(View.GONE);
									}
								});
							} else {
								selectedPushNotiMap = selectedMap;
								// isOnClickOnItem stays true here until the receiver's delayed run
								// clears it.
								SyncUtils.TriggerRefreshforNotification(getClass().getName(), newsId);
							}
						} else {
							isOnClickOnItem = false;
						}
					}
				} else {
					dialog = Utils.getAlertBox(PushNotificationMessageActivity.this, "Please wait, \ndata updation in progress", null, dialog);
				}
			}
		});
	}

	private void showPushNotiMessage(List<Map<String, String>> list) {

		// Reverses the list that was passed in, in place, which is the field list, so
		// list.get(pos) in the click handler matches the order the adapter shows. Each call gets a
		// list freshly read from the database, so it is reversed only once.
		Collections.reverse(list);

		int pos = 0;
		// With no pushId the list shows from the top. Otherwise it scrolls to the message that
		// matches pushId. pushId is kept, so the refresh after the server call scrolls to the same
		// message again.
		if (pushId == null || pushId.isEmpty()) {
			pushId = null;
		} else {
			pos = Utils.getMapObjectPosFromList(list, pushId);
		}

		if (liveNewsAdapter == null) {
			liveNewsAdapter = new LiveNewsAdapter(list, this, true);
			lv_pushNotiMessage.setAdapter(liveNewsAdapter);
		} else {
			liveNewsAdapter.updatePushMessageList(list);
		}

		liveNewsAdapter.notifyDataSetChanged();
		pb_largeProgress.setVisibility(View.GONE);
		lv_pushNotiMessage.setSelection(pos);
		tv_pushNotiMessage.setVisibility(View.GONE);
		lv_pushNotiMessage.setVisibility(View.VISIBLE);

	}

	private final BroadcastReceiver pushNotificationSync = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The result is only set when a message was tapped. Code 201 carries the article type,
			// article id and push id back to the caller.
			pb_largeProgress.setVisibility(View.VISIBLE);
			if (selectedPushNotiMap != null) {
				String newsId = selectedPushNotiMap.get("pushArticleId");
				String pushId = selectedPushNotiMap.get("pushNotiId");
				Intent i = new Intent();
				i.putExtra("openArticleType", selectedPushNotiMap.get("pushArticleType"));
				i.putExtra("openArticleId", newsId);
				i.putExtra("openPushId", pushId);
				i.putExtra("isFromPushNotificationActivity", true);

				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				PushNotificationMessageActivity.this.setResult(201, i);
			}

			// Cleared so a later broadcast cannot reuse this message. The activity finishes after
			// 1000 ms, and only then is the tap lock released.
			selectedPushNotiMap = null;
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
					isOnClickOnItem = false;
				}
			}, 1000);
		}
	};
}
