package com.brilador;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.adapter.LocLanCatListAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.EditTextSearch;
import com.brilador.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Purpose of this class show the following list of city, which for push notification
 */
public class PushNotificationCityActivity extends FragmentActivity {

	private ListView lv_pushCity;
	private IconTextView tvc_pushCross;
	private List<LocationBrilador> adapterList, originalList;
	private Button bt_pushDone;
	private LocLanCatListAdapter locationAdapter;
	/**
	 * Starts true and only the state callback's complete or error clears it, so item taps show the
	 * wait dialog until the state request that showData sends has answered.
	 */
	private boolean isNetworkDataInProgress = true;
	private ProgressBar pb_largeProgress;
	private EditTextSearch et_pushSearch;
	private LinearLayout ll_pushCross;
	private boolean isOnClickForTitleRightBT;
	private Dialog dialog;
	private Animation animScale;
	private SharePreferenceBrilador share;
	private DatabaseHelper db;
	public static ApplicationBrilador application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_notification_city);
		initialization();
		listener();
		showData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/**
	 * @Purpose : This method show the data on UI
	 */
	private void showData() {
		// The Done button starts enabled whatever the selection is. Only an item tap re-checks it
		// against the list.
		bt_pushDone.setEnabled(true);
		bt_pushDone.setBackgroundResource(R.drawable.bt_round_corner_style);
		bt_pushDone.setTextColor(getResources().getColor(R.color.tv_selected_title));
		/**
		 * This is local database call, not for server call, which pick the list of state from local database
		 * 
		 */
		originalList = db.getStateList(share.getLanguageId());
		Utils.shortListWithLocation(originalList);
		// adapterList shares the originalList object, and filtered lists hold the same
		// LocationBrilador objects, so a selection made while filtering shows up in originalList
		// too.
		adapterList = originalList;
		locationAdapter = new LocLanCatListAdapter(this, adapterList, true);
		lv_pushCity.setAdapter(locationAdapter);
		locationAdapter.notifyDataSetChanged();
		Utils.hideKeyBoard(this);
		// The server's state list then refreshes the stored one.
		pb_largeProgress.setVisibility(View.VISIBLE);
		DALRemort.getStateDatafromServer(this, callbackResponseState);

	}

	/**
	 * @Purpose : Initialize memeber variable of this class
	 */

	private void initialization() {
		bt_pushDone = (Button) findViewById(R.id.bt_pushDone);

		share = SharePreferenceBrilador.getInstance();
		tvc_pushCross = (IconTextView) findViewById(R.id.tvc_pushCross);
		ll_pushCross = (LinearLayout) findViewById(R.id.ll_pushCross);
		application = ApplicationBrilador.getInstance();
		db = DatabaseHelper.getDatabaseInstance();
		et_pushSearch = (EditTextSearch) findViewById(R.id.et_pushSearch);
		lv_pushCity = (ListView) findViewById(R.id.lv_pushCity);
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		bt_pushDone.setTypeface(ApplicationBrilador.getTypeFaceRegular());
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
	}

	/**
	 * @Purpose : Listener for various Views(components), used for this class
	 */
	private void listener() {

		lv_pushCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

				if (!isNetworkDataInProgress) {
					if (!isOnClickForTitleRightBT) {
						LinearLayout ff_ofWord = (LinearLayout) view.findViewById(R.id.ff_ofWord);
						ff_ofWord.startAnimation(animScale);
						// postion indexes adapterList, which is the filtered list while a search
						// is active. The adapter must be showing this same list for the row to
						// match.
						LocationBrilador locationBrilador = adapterList.get(postion);
						if (!locationBrilador.isSelected()) {
							locationBrilador.setSelected(true);
						} else {
							locationBrilador.setSelected(false);
						}
						locationAdapter.updateListForLocation(adapterList);
						locationAdapter.notifyDataSetChanged();
						// This checks originalList rather than adapterList, so selections hidden
						// by the current filter still keep Done enabled.
						if (Utils.isSelectedLocation(originalList)) {
							bt_pushDone.setEnabled(true);
							bt_pushDone.setBackgroundResource(R.drawable.bt_round_corner_style);
							bt_pushDone.setTextColor(getResources().getColor(R.color.tv_selected_title));
						} else {
							bt_pushDone.setEnabled(false);
							bt_pushDone.setBackgroundColor(Color.TRANSPARENT);
							bt_pushDone.setTextColor(getResources().getColor(R.color.tv_unselected_title));
						}
					}
				} else {
					dialog = Utils.getAlertBox(PushNotificationCityActivity.this, "Please wait, \ndata updation in progress", null, dialog);
				}
			}
		});

		et_pushSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideKeyBoard(PushNotificationCityActivity.this);
					flag = true;
				}
				return flag;
			}
		});

		bt_pushDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				// After one press Done stays disabled until an item tap re-evaluates the
				// selection.
				bt_pushDone.setClickable(false);
				bt_pushDone.setEnabled(false);

			}
		});

		et_pushSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				String s = text.toString().trim();
				// The filter is a case-insensitive substring match on the name, so "ab" matches
				// "Cab". Whitespace-only text counts as empty and restores the full list.
				if (s != null && !s.isEmpty()) {
					tvc_pushCross.setVisibility(View.VISIBLE);
					// When originalList is null or empty, adapterList keeps its previous value.
					if (originalList != null && originalList.size() > 0) {
						List<LocationBrilador> list = new ArrayList<LocationBrilador>();
						for (LocationBrilador location : originalList) {
							if (location.getName().toLowerCase().contains(s.toLowerCase())) {
								list.add(location);
							}

						}
						adapterList = list;
					}

				} else {

					adapterList = originalList;
					tvc_pushCross.setVisibility(View.GONE);
				}

				// listener() runs before showData(), so the adapter can still be null when text
				// changes.
				if (adapterList != null && locationAdapter != null) {
					locationAdapter.updateListForLocation(adapterList);
					locationAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ll_pushCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text already fires onTextChanged with empty text.
				// shortListWithLocation is then applied again to originalList, and the adapter is
				// refreshed with the result.
				et_pushSearch.setText(null);

				Utils.shortListWithLocation(originalList);
				adapterList = originalList;
				tvc_pushCross.setVisibility(View.GONE);
				// With an empty originalList the adapter is not refreshed.
				if (originalList != null && originalList.size() > 0) {
					locationAdapter.updateListForLocation(adapterList);
					locationAdapter.notifyDataSetChanged();

				}

			}
		});

	}

	/***
	 * @Purpose : This call back return us the latest city list, which is came from server
	 * 
	 * 
	 ***/

	CallbackResponse<List<LocationBrilador>> callbackResponseState = new CallbackResponse<List<LocationBrilador>>() {
		@Override
		public void complete(List<LocationBrilador> result) {
			/**
			 * This is local database call, not for server call, which update the state details
			 * 
			 */
			List<LocationBrilador> dbList = db.getStateList(share.getLanguageId());
			// The server's states keep the stored selection. clear() empties the old list object,
			// which the adapter may still hold until it is given the new list below.
			List<LocationBrilador> updateList = Utils.getUpdateLocationList(result, dbList);
			originalList.clear();
			originalList = updateList;
			Utils.shortListWithLocation(originalList);
			adapterList = originalList;
			if (locationAdapter == null) {
				locationAdapter = new LocLanCatListAdapter(PushNotificationCityActivity.this, adapterList, true);
				lv_pushCity.setAdapter(locationAdapter);
			} else {
				locationAdapter.updateListForLocation(adapterList);
			}
			// The stored states are replaced wholesale by the merged list, so the next showData
			// reads this list back.
			db.deleteStates();
			db.insertState(originalList);
			locationAdapter.notifyDataSetChanged();
			pb_largeProgress.setVisibility(View.GONE);
			isNetworkDataInProgress = false;

		}

		@Override
		public void error(List<LocationBrilador> error) {
			pb_largeProgress.setVisibility(View.GONE);
			// An error also clears the flag, so taps are unblocked even when no new list arrived.
			isNetworkDataInProgress = false;
		}
	};

}
