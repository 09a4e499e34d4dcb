/*
 * Lets the user pick states from a list, either as a first-time choice that leads on to
 * NewsCategoriesActivity or, when fromLocFrag is set, as an update that prunes and refreshes the
 * feed. onCreate shows the stored states at once in update mode, then asks the server for the
 * state list; callbackResponseState sorts that list, stores it and hands it to the adapter.
 * originalList always holds the full set, while adapterList is what the list shows, narrowed by
 * the search box. Done sends the selected ids to the server, and selectedLocDataCallback calls
 * setNavigation on success. Two flags gate input: one while the state list loads, one while a
 * submission is pending.
 */
package com.brilador;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.analytics.Tracker;
import com.brilador.adapter.LocLanCatListAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.GoogleAnalytics;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.EditTextSearch;
import com.brilador.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class LocationActivity extends ListActivity {
	/**
	 * Either the same object as originalList or a filtered list holding the same LocationBrilador
	 * objects, so toggling a shown item also changes originalList.
	 */
	private List<LocationBrilador> adapterList;
	private Animation animScale;
	private Button bt_done;
	private DatabaseHelper db;
	private Dialog dialog;
	private EditTextSearch et_search;
	private boolean fromLocFrag;
	/**
	 * Set when a submission starts and cleared only by the submission error callback; while true,
	 * item clicks, further submits and back presses are ignored.
	 */
	private boolean isOnClickForTitleRightBT;
	private LinearLayout ll_atLeastSelectLocations;
	private LinearLayout ll_cross;
	private LocLanCatListAdapter locationAdapter;
	/**
	 * Starts empty so the search and clear handlers have a list before any data arrives; it is
	 * replaced rather than refilled when server data comes.
	 */
	private List<LocationBrilador> originalList = new ArrayList<LocationBrilador>();
	private ProgressBar pb_largeProgress;
	private SharePreferenceBrilador share;
	private Tracker tracker;
	private IconTextView tvc_cross;
	/**
	 * Starts true so item clicks and Done are refused until the state fetch succeeds or fails, or
	 * the device turns out to be offline.
	 */
	private boolean isNetworkDataInProgress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actiivty_location);

		tracker = ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);

		initialization();
		listener();

		Intent intent = getIntent();

		// Update mode holds if either the launching intent asked for it or a saved state from an
		// earlier instance recorded it.
		fromLocFrag = intent.getBooleanExtra("fromLocFrag", false)
				|| savedInstanceState != null && savedInstanceState.getBoolean("fromLocFrag");
		// Clears the extra on this Intent object, so a later read of it yields false. A screen
		// recreated (after a rotation) keeps the mode it saved.
		intent.putExtra("fromLocFrag", false);

		// Update mode shows the stored states right away and enables Done as "Update", since a
		// selection already exists.
		if (fromLocFrag) {
			ll_atLeastSelectLocations.setVisibility(View.GONE);
			bt_done.setText("Update");
			bt_done.setEnabled(true);
			bt_done.setBackgroundResource(R.drawable.bt_round_corner_style);
			bt_done.setTextColor(getResources().getColor(R.color.tv_selected_title));// selected_title
			originalList = db.getStateList(share.getLanguageId());
			Utils.shortListWithLocation(originalList);
			adapterList = originalList;
			locationAdapter = new LocLanCatListAdapter(this, adapterList, true);
			getListView().setAdapter(locationAdapter);
			locationAdapter.notifyDataSetChanged();
		} else {
			ll_atLeastSelectLocations.setVisibility(View.VISIBLE);
			bt_done.setText("Done");
			bt_done.setEnabled(false);
			bt_done.setBackgroundColor(Color.TRANSPARENT);
			bt_done.setTextColor(getResources().getColor(R.color.tv_unselected_title));
		}
		// Online, the result arrives in callbackResponseState. Offline, the loading flag is
		// cleared so the stored list can still be edited in update mode; in selection mode the
		// list stays empty.
		if (Utils.isOnline(this)) {
			pb_largeProgress.setVisibility(View.VISIBLE);
			DALRemort.getStateDatafromServer(ApplicationBrilador.getInstance(), callbackResponseState);
		} else {
			isNetworkDataInProgress = false;
			dialog = Utils.getAlertBox(this, "Please check internet connection", null, dialog);
		}
		Utils.hideKeyBoard(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved because onCreate clears the intent extra, so after recreation only this value can
		// restore update mode.
		outState.putBoolean("fromLocFrag", fromLocFrag);
	}

	@Override
	public void onBackPressed() {
		// While a submission is pending, back does nothing; in update mode the exit uses the
		// right-slide animation.
		if (isOnClickForTitleRightBT == false) {
			super.onBackPressed();
			if (fromLocFrag)
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}

	/**
	 * Receives the server's reply to the Done submission.
	 */
	CallbackResponse<String> selectedLocDataCallback = new CallbackResponse<String>() {

		@Override
		public void error(String error) {

			// Unlocks Done and the submit flag so the user can retry, and removes the ids that the
			// click handler saved to preferences before the call.
			dialog = Utils.getAlertBox(LocationActivity.this, error, null, dialog);
			bt_done.setClickable(true);
			bt_done.setEnabled(true);
			isOnClickForTitleRightBT = false;
			share.setSelectedStateIds(null);
			dialog = Utils.getAlertBox(LocationActivity.this, "Can't establish a reliable connection to the server", null, dialog);
			pb_largeProgress.setVisibility(View.GONE);
		}

		@Override
		public void complete(String success) {
			setNavigation();
			pb_largeProgress.setVisibility(View.GONE);
		}


	};


	/**
	 * Writes originalList, with its selection flags, over the stored states, then collects the
	 * selected names for analytics as a comma-terminated string, such as "Punjab,Kerala,".
	 */
	private void setNavigation() {
		db.deleteStates();
		db.insertState(originalList);
		StringBuilder sb = new StringBuilder();
		for (LocationBrilador locationBrilador : originalList) {
			if (locationBrilador.isSelected()) {
				sb.append(locationBrilador.getName() + ",");
			}
		}
		if (fromLocFrag) {
			GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "State", "Update states",
					"State(s) update successfull By " + share.getUserAppId() + "(User app id) and the selected states are " + sb.toString());

			// These id lists are read after insertState, so they reflect the new selection; the
			// delete removes feed entries whose category ids and location ids both fall outside
			// it.
			ArrayList<String> listcat = db.getSelectedCatogaryIdList();
			ArrayList<String> listloc = db.getSelectedStateIdList();
			String where = "CatogarieIds NOT IN " + UtilBrilador.getSelectedIdList(listcat)
					+ " AND LocationIds NOT IN " + UtilBrilador.getSelectedIdList(listloc);

			getContentResolver().delete(
					FeedNextContract.Entry.CONTENT_URI, where, null);
			// The sync refresh runs on a background thread, and the activity finishes without
			// waiting for it.
			AsyncTask<Void, Void, Void> t = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					SyncUtils.TriggerRefresh(true);
					return null;
				}
			};
			t.execute();
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

		} else {
			GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "State", "Done states",
					"State(s) Selection successfull By " + share.getUserAppId() + "(User app id) and the selected states are " + sb.toString());
			// Selection mode moves forward to category selection with the left-slide animation.
			share.setCallingActivity("NewsCategoriesActivity");
			Intent intent = new Intent(this, NewsCategoriesActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
	}


	/**
	 * Receives the state list from the server request made in onCreate.
	 */
	CallbackResponse<List<LocationBrilador>> callbackResponseState = new CallbackResponse<List<LocationBrilador>>() {

		@Override
		public void error(List<LocationBrilador> list) {

			// Clearing the flag lets the user edit whatever list is already shown, even though the
			// fetch failed.
			pb_largeProgress.setVisibility(View.GONE);
			isNetworkDataInProgress = false;
			dialog = Utils.getAlertBox(LocationActivity.this, "Can't establish a reliable connection to the server", null, dialog);
		}

		@Override
		public void complete(List<LocationBrilador> list) {

			// In update mode the server's states keep the stored selection.
			if (fromLocFrag) {
				List<LocationBrilador> dbList = db.getStateList(share.getLanguageId());
				List<LocationBrilador> updateList = Utils.getUpdateLocationList(list, dbList);
				// Clearing empties the old list object, which adapterList also referenced, before
				// originalList points at the merged list.
				originalList.clear();
				originalList = updateList;
			} else {
				originalList = list;
			}
			Utils.shortListWithLocation(originalList);
			adapterList = originalList;
			// The adapter exists here only if update mode created it in onCreate; in selection
			// mode this is the first list to arrive.
			if (locationAdapter == null) {
				locationAdapter = new LocLanCatListAdapter(LocationActivity.this, adapterList, true);
				getListView().setAdapter(locationAdapter);
			} else {
				locationAdapter.updateListForLocation(adapterList);
			}
			// Stores the server list, with the merged selection in update mode, so the next
			// update-mode launch starts from it.
			db.deleteStates();
			db.insertState(originalList);
			locationAdapter.notifyDataSetChanged();

			pb_largeProgress.setVisibility(View.GONE);
			isNetworkDataInProgress = false;
		}


	};

	/**
	 * Must run before listener() and the mode set-up in onCreate, since both use these views and
	 * db.
	 */
	private void initialization() {
		bt_done = (Button) findViewById(R.id.bt_done);
		share = SharePreferenceBrilador.getInstance();
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		tvc_cross = (IconTextView) findViewById(R.id.tvc_cross);
		ll_cross = (LinearLayout) findViewById(R.id.ll_cross);
		et_search = (EditTextSearch) findViewById(R.id.et_search);
		db = DatabaseHelper.getDatabaseInstance();
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		ll_atLeastSelectLocations = (LinearLayout) findViewById(R.id.ll_atLeastSelectLocations);
		bt_done.setTypeface(ApplicationBrilador.getTypeFaceRegular());
	}

	private void listener() {
		getListView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps are refused with a message until the state list has loaded.
				if (!isNetworkDataInProgress) { // for blocking the click events
					if (isOnClickForTitleRightBT == false) {


						LinearLayout ff_ofWord = (LinearLayout) view
								.findViewById(R.id.ff_ofWord);
						ff_ofWord.startAnimation(animScale);
						// The position indexes adapterList, which may be a filtered subset, so it
						// must not be used on originalList.
						LocationBrilador locationBrilador = adapterList.get(position);

						if (!locationBrilador.isSelected()) {
							locationBrilador.setSelected(true);
						} else {
							locationBrilador.setSelected(false);
						}

						locationAdapter.updateListForLocation(adapterList);
						locationAdapter.notifyDataSetChanged();
						// Done is enabled by checking the full list, so states hidden by the
						// current filter still count as selected.
						if (Utils.isSelectedLocation(originalList)) {
							bt_done.setEnabled(true);
							bt_done.setBackgroundResource(R.drawable.bt_round_corner_style);
							bt_done.setTextColor(getResources().getColor(R.color.tv_selected_title));
							ll_atLeastSelectLocations.setVisibility(View.GONE);
						} else {
							bt_done.setEnabled(false);
							bt_done.setBackgroundColor(Color.TRANSPARENT);
							bt_done.setTextColor(getResources().getColor(R.color.tv_unselected_title));
							ll_atLeastSelectLocations.setVisibility(View.VISIBLE);
						}
					}
				} else {
					dialog = Utils.getAlertBox(LocationActivity.this, "Please wait, \ndata updation in progress", null, dialog);
				}
			}
		});

		et_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideKeyBoard(LocationActivity.this);
					handled = true;
				}
				return handled;
			}
		});

		bt_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Done is disabled at once to stop double taps; the offline and loading paths turn
				// it back on, while a started submission leaves it off until the error callback.
				view.startAnimation(animScale);
				bt_done.setClickable(false);
				bt_done.setEnabled(false);


				if (Utils.isOnline(LocationActivity.this)) {
					if (!isNetworkDataInProgress) {
						if (isOnClickForTitleRightBT == false) {
							isOnClickForTitleRightBT = true;
							String selectedLocation = null;
							// Joins the selected ids with commas and no trailing comma: ids 3 and
							// 7 give "3,7"; with nothing selected the value stays null.
							for (LocationBrilador locationBrilador : originalList) {
								if (selectedLocation == null) {
									if (locationBrilador.isSelected()) {
										selectedLocation = locationBrilador.getId();
									}
								} else {
									if (locationBrilador.isSelected()) {
										selectedLocation += "," + locationBrilador.getId();
									}
								}
							}
							pb_largeProgress.setVisibility(View.VISIBLE);
							if (fromLocFrag) {
								GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "State", "Update states",
										"State(s) update click By " + share.getUserAppId() + "(User app id)");
							} else {
								GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "State", "Done states",
										"State(s) Select done click By " + share.getUserAppId() + "(User app id)");
							}
							// The ids go to preferences before the server call; the error callback
							// resets them to null.
							share.setSelectedStateIds(selectedLocation);
							DALRemort.sendSelectedLocationDataToServer(selectedLocation, share.getUserAppId(), share.getUserAppToken(), selectedLocDataCallback);
						}
					} else {
						bt_done.setClickable(true);
						bt_done.setEnabled(true);
						dialog = Utils.getAlertBox(LocationActivity.this, "Please wait, \ndata updation in progress", null, dialog);
					}
				} else {
					bt_done.setClickable(true);
					bt_done.setEnabled(true);
					dialog = Utils.getAlertBox(LocationActivity.this, "Please check internet connection", null, dialog);
				}

				Utils.hideKeyBoard(LocationActivity.this);
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
									  int count) {
				// Case-insensitive substring match on the trimmed text, keeping originalList
				// order: "pun" keeps "Punjab". Empty text restores the full list, and an empty
				// originalList leaves adapterList unchanged.
				String searchedTerm = cs.toString().trim();
				if (searchedTerm != null && !searchedTerm.isEmpty()) {
					tvc_cross.setVisibility(View.VISIBLE);
					if (originalList != null && originalList.size() > 0) {
						List<LocationBrilador> list = new ArrayList<LocationBrilador>();
						for (LocationBrilador location : originalList) {
							if (location.getName().toLowerCase()
									.contains(searchedTerm.toLowerCase())) {
								list.add(location);
							}
						}
						adapterList = list;
					}
				} else {
					adapterList = originalList;
					tvc_cross.setVisibility(View.GONE);
				}
				// The adapter is null in selection mode until the server list arrives, so typing
				// before then only changes adapterList.
				if (adapterList != null && locationAdapter != null) {
					locationAdapter.updateListForLocation(adapterList);
					locationAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ll_cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text triggers onTextChanged, which already restores the full list;
				// this handler also sorts it again and hides the cross.
				et_search.setText(null);
				Utils.shortListWithLocation(originalList);
				adapterList = originalList;
				tvc_cross.setVisibility(View.GONE);
				// The size check also avoids touching the adapter in selection mode before any
				// list has loaded, when it is still null.
				if (originalList != null && originalList.size() > 0) {
					locationAdapter.updateListForLocation(adapterList);
					locationAdapter.notifyDataSetChanged();
				}
			}
		});
	}


}
