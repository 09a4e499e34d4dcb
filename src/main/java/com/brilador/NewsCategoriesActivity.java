/*
 * Lets the user pick news categories, either at first setup or, when the "fromNewsFrag" extra is
 * set, to update an earlier choice. onCreate applies the saved language, picks the mode and, in
 * update mode, shows the stored list from the database. It then asks the server for categories,
 * and callbackForCategories merges or replaces the list and rewrites the database table. Until
 * that reply, isNetWorkDataInProgress blocks item taps and sending. Search text filters
 * adapterList as a view over originalList, and taps toggle selection on the shared objects. The
 * done button sends the selected ids; on success setNavigation stores the choice and moves on, and
 * on failure the error callback undoes the send state.
 */
package com.brilador;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.android.gms.analytics.Tracker;
import com.brilador.adapter.LocLanCatListAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.sync.provider.SyncUtils;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.GoogleAnalytics;
import com.brilador.util.LanguageInAndLoc;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.UtilBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.EditTextSearch;
import com.brilador.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class NewsCategoriesActivity extends Activity {

	private SharePreferenceBrilador share;
	private EditTextSearch et_search;
	private IconTextView tvc_cross;
	private Button bt_done;
	private ListView lv_categories;

	private LinearLayout ll_cross;
	/**
	 * Full category list. adapterList is either this same list or a filtered subset holding the
	 * same objects, so a toggle made in a filtered view also changes this list.
	 */
	private List<CatogaryBrilador> originalList = new ArrayList<CatogaryBrilador>();
	private List<CatogaryBrilador> adapterList;
	private Dialog dialog;
	private ProgressBar pb_largeProgress;
	/**
	 * Set true once a send starts. While true, back presses, item taps and further sends do
	 * nothing; only the send error callback resets it.
	 */
	private boolean isOnClickForTitleRightBT;
	/**
	 * Starts true so taps are refused until the server reply arrives; onCreate clears it at once
	 * when offline.
	 */
	private boolean isNetWorkDataInProgress = true;

	/**
	 * Kept so onConfigurationChanged can apply the chosen language again.
	 */
	private Locale locale;
	private Animation animScale;
	private LocLanCatListAdapter categoriesAdapter;

	private LinearLayout ll_atLeastSelectCategories;
	private boolean fromNewsFrag;
	private DatabaseHelper db;
	private Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_categories);

		tracker = ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);

		initialization();

		Properties properties = UtilBrilador.getProperties(this);
		// The stored language key is looked up in the app properties, with a default when the key
		// is missing. A value of the form language-country is split on the dash so both parts
		// reach changeLang.
		String lang = properties.getProperty(share.getSelectedLanguage(), "Engilsh");
		if (lang.contains("-")) {
			String[] token = UtilBrilador.getArrayFromString(lang, "-");
			this.locale = LanguageInAndLoc.changeLang(getBaseContext(), token[0], token[1]);
		} else {
			this.locale = LanguageInAndLoc.changeLang(getBaseContext(), lang, null);
		}

		listener();
		Intent intent = getIntent();
		// Since && binds tighter than ||, the mode is true when either the extra is set or the
		// saved state recorded true.
		fromNewsFrag = intent.getBooleanExtra("fromNewsFrag", false)
				|| savedInstanceState != null && savedInstanceState.getBoolean("fromNewsFrag");
		// getIntent() keeps returning this same Intent, so any later read of the extra sees false.
		// The field keeps the value read here, and a screen recreated (after a rotation) keeps the
		// mode it saved.
		intent.putExtra("fromNewsFrag", false);
		// Update mode shows the stored categories from the database straight away, with the button
		// enabled, before the server reply arrives.
		if (fromNewsFrag) {
			ll_atLeastSelectCategories.setVisibility(View.GONE);
			bt_done.setText("Update");
			bt_done.setEnabled(true);
			bt_done.setBackgroundResource(R.drawable.bt_round_corner_style);
			bt_done.setTextColor(getResources().getColor(R.color.tv_selected_title));

			// Categories for the current language id, put in order by
			// Utils.shortListWithCategories before display.
			originalList = db.getCategoriesList(share.getLanguageId());
			Utils.shortListWithCategories(originalList);

			adapterList = originalList;
			categoriesAdapter = new LocLanCatListAdapter(this, true, adapterList);
			lv_categories.setAdapter(categoriesAdapter);
			categoriesAdapter.notifyDataSetChanged();

		} else {
			// First setup starts with the button disabled and the hint shown; an item tap enables
			// it once a category is selected.
			ll_atLeastSelectCategories.setVisibility(View.VISIBLE);
			bt_done.setEnabled(false);
			bt_done.setBackgroundColor(Color.TRANSPARENT);
			bt_done.setTextColor(getResources().getColor(R.color.tv_unselected_title));
		}
		// load the categories from the server when online
		if (Utils.isOnline(NewsCategoriesActivity.this)) {
			pb_largeProgress.setVisibility(View.VISIBLE);
			// The result arrives later in callbackForCategories.
			DALRemort.getCategoriesDataFromServer(share.getLanguageId(), share.getUserAppToken(), callbackForCategories);
		} else {
			dialog = Utils.getAlertBox(NewsCategoriesActivity.this, "Please check internet connection", null, dialog);
			// Offline, the wait flag is cleared so taps work on whatever list is already shown; in
			// first setup that list is empty.
			isNetWorkDataInProgress = false;
		}
	}

	/**
	 * Handles the server category list. It works the same way in both modes: it sets the list,
	 * sorts it, shows it, stores it and then opens the screen to taps.
	 */
	CallbackResponse<List<CatogaryBrilador>> callbackForCategories = new CallbackResponse<List<CatogaryBrilador>>() {
		@Override
		public void complete(List<CatogaryBrilador> serverList) {
			// Update mode merges the server list with the stored one through
			// Utils.getUpdateCategoriesList; first setup takes the server list as it is.
			if (fromNewsFrag) {
				List<CatogaryBrilador> dbList = db.getCategoriesList(share.getLanguageId());
				List<CatogaryBrilador> updateList = Utils.getUpdateCategoriesList(serverList, dbList);
				// This empties the old list object, which the adapter was also showing, before the
				// field points at the merged list.
				originalList.clear();
				originalList = updateList;
			} else {
				originalList = serverList;
			}
			Utils.shortListWithCategories(originalList);

			adapterList = originalList;
			// The adapter is still null in first-setup mode, because onCreate only builds it in
			// update mode.
			if (categoriesAdapter == null) {
				categoriesAdapter = new LocLanCatListAdapter(NewsCategoriesActivity.this, true, adapterList);
				lv_categories.setAdapter(categoriesAdapter);
			} else {
				categoriesAdapter.updateListForCategories(adapterList);
			}
			categoriesAdapter.notifyDataSetChanged();
			pb_largeProgress.setVisibility(View.GONE);

			// The table is replaced with the new list, so the next update-mode open starts from
			// it.
			db.deleteCategories();
			db.insertCategories(originalList, null);
			isNetWorkDataInProgress = false;
		}

		@Override
		public void error(List<CatogaryBrilador> error) {
			// On failure the current list stays and the wait flag is cleared so the user can still
			// act.
			pb_largeProgress.setVisibility(View.GONE);
			isNetWorkDataInProgress = false;
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Needed because onCreate overwrites the intent extra with false, so a recreated screen
		// can only recover its mode from here.
		outState.putBoolean("fromNewsFrag", fromNewsFrag);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored once a send has started.
		if (!isOnClickForTitleRightBT) {
			super.onBackPressed();
			if (fromNewsFrag)
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Configuration changes would otherwise restore the system language, so the locale set in
		// onCreate is applied again.
		if (this.locale != null) {
			newConfig.locale = this.locale;
			Locale.setDefault(this.locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}

	}

	/**
	 * Must run before listener() and the mode setup in onCreate, since both use these views. share
	 * and db come from shared instances.
	 */
	private void initialization() {
		lv_categories = (ListView) findViewById(R.id.lv_categories);
		bt_done = (Button) findViewById(R.id.bt_done);
		share = SharePreferenceBrilador.getInstance();
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		tvc_cross = (IconTextView) findViewById(R.id.tvc_cross);
		ll_cross = (LinearLayout) findViewById(R.id.ll_cross);
		et_search = (EditTextSearch) findViewById(R.id.et_search);
		db = DatabaseHelper.getDatabaseInstance();
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		ll_atLeastSelectCategories = (LinearLayout) findViewById(R.id.ll_atLeastSelectCategories);
		bt_done.setTypeface(ApplicationBrilador.getTypeFaceRegular());

	}

	@SuppressLint("DefaultLocale")
	private void listener() {
		// Done button: it builds the selection, sends it and lets the callback decide what comes
		// next.
		bt_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation(animScale);
				// Disabled before any check so a double tap can't send twice. The wait and offline
				// branches and the send error callback turn it back on.
				bt_done.setClickable(false);
				bt_done.setEnabled(false);
				// send the selection only when an internet connection
				// is available
				if (Utils.isOnline(NewsCategoriesActivity.this)) {

					// check the process is wait for the completion
					if (!isNetWorkDataInProgress) {
						// check whether it is allow for go to the next
						// activity
						// by default false
						if (!isOnClickForTitleRightBT) {

							// build the comma separated id string from the
							// selected categories
							isOnClickForTitleRightBT = true;
							// Both strings stay null if nothing is selected. With ids 3 and 7
							// selected, the loop gives "3,7" and "'3','7'"; only the first is
							// stored and sent.
							String selectedCategoryIds = null;
							String quotedCategoryIds = null;
							for (CatogaryBrilador catogaryBrilador : originalList) {
								if (selectedCategoryIds == null)
									if (catogaryBrilador.isSelected()) {
										selectedCategoryIds = catogaryBrilador.getId();
									}
									else {
									}
								else {
									if (catogaryBrilador.isSelected()) {
										selectedCategoryIds += "," + catogaryBrilador.getId();
									}
								}
								if (quotedCategoryIds == null)
									if (catogaryBrilador.isSelected()) {
										quotedCategoryIds = "'" + catogaryBrilador.getId() + "'";
									}
									else {
									}
								else {
									if (catogaryBrilador.isSelected()) {
										quotedCategoryIds += "," + "'" + catogaryBrilador.getId() + "'";
									}
								}

							}

							// The analytics event name depends on whether this is an update or the
							// first choice.
							if (fromNewsFrag) {
								GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Categories", "Update Categories","Categories update click By " + share.getUserAppId()+ "(User app id)");
							} else {
								GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Categories", "Done categories","Categories Select done click By " + share.getUserAppId()+ "(User app id)");
							}
							pb_largeProgress.setVisibility(View.VISIBLE);
							// Ids are saved before the request; the error callback sets them back
							// to null.
							share.setSelectedCategoriesIds(selectedCategoryIds);
							DALRemort.sendSelectedCategoriesDataToServer(selectedCategoryIds,
									share.getUserAppId(), share.getUserAppToken(),
									callbackResForSendingSelectedCategories);
						}
					} else {
						// While categories are still loading, the button is turned on again and
						// the user is asked to wait.
						bt_done.setClickable(true);
						bt_done.setEnabled(true);
						dialog = Utils.getAlertBox(NewsCategoriesActivity.this, "Please wait, \ndata updation in progress", null, dialog);
					}
				} else {
					bt_done.setClickable(true);
					bt_done.setEnabled(true);
					dialog = Utils.getAlertBox(NewsCategoriesActivity.this, "Please check internet connection", null, dialog);
				}
				// Runs on every branch, so the keyboard closes whatever the outcome.
				Utils.hideKeyBoard(NewsCategoriesActivity.this);
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only the search action is consumed, and it just hides the keyboard; other
				// actions return false and keep their default handling.
				boolean isSuccess = false;
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideKeyBoard(NewsCategoriesActivity.this);
					isSuccess = true;
				}
				return isSuccess;
			}
		});
		lv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// here check that no network process is in progress
				if (!isNetWorkDataInProgress) {

					// check for if user want to proceed moved in next
					// screen
					// by default false
					if (!isOnClickForTitleRightBT) {

						LinearLayout ff_ofWord = (LinearLayout) view.findViewById(R.id.ff_ofWord);
						ff_ofWord.startAnimation(animScale);
						// Position indexes adapterList, the possibly filtered list on screen, so
						// the tapped object is the one toggled; that same object lives in
						// originalList.
						CatogaryBrilador catogaryBrilador = adapterList.get(position);

						if (!catogaryBrilador.isSelected()) {
							catogaryBrilador.setSelected(true);
						} else {
							catogaryBrilador.setSelected(false);
						}

						categoriesAdapter.updateListForCategories(adapterList);
						categoriesAdapter.notifyDataSetChanged();

						// The button state is checked against the full list, so selections hidden
						// by the current filter still count.
						if (Utils.isSelectedNewsCategories(originalList)) {
							ll_atLeastSelectCategories.setVisibility(View.GONE);
							bt_done.setEnabled(true);
							bt_done.setBackgroundResource(R.drawable.bt_round_corner_style);
							bt_done.setTextColor(getResources().getColor(
									R.color.tv_selected_title));
						} else {
							ll_atLeastSelectCategories.setVisibility(View.VISIBLE);
							bt_done.setEnabled(false);
							bt_done.setBackgroundColor(Color.TRANSPARENT);
							bt_done.setTextColor(getResources().getColor(
									R.color.tv_unselected_title));
						}
					}
				} else {
					dialog = Utils.getAlertBox(
							NewsCategoriesActivity.this,
							"Please wait, \ndata updation in progress", null,
							dialog);
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {// filter your list from your input
				// Filtering is a case-insensitive substring match on the name. Typing " Sp" trims
				// to "sp" and keeps a category named "Sports".
				String text = s.toString().trim();
				if (text != null && (!text.isEmpty())) {
					tvc_cross.setVisibility(View.VISIBLE);
					// With an empty full list, adapterList is left as it was.
					if (originalList != null && originalList.size() > 0) {
						List<CatogaryBrilador> list = new ArrayList<CatogaryBrilador>();
						for (CatogaryBrilador info : originalList) {
							if (info.getName().toLowerCase().contains(text.toLowerCase())) {
								list.add(info);
							}
						}
						adapterList = list;
					}
				} else {
					// Empty text shows the full list again.
					adapterList = originalList;
					tvc_cross.setVisibility(View.GONE);
				}
				// based on text filters the listview
				if (adapterList != null && categoriesAdapter != null) {
					categoriesAdapter.updateListForCategories(adapterList);
					categoriesAdapter.notifyDataSetChanged();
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
		ll_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which already restores the full list; the
				// list is then sorted again and handed to the adapter.
				et_search.setText(null);
				Utils.shortListWithCategories(originalList);
				adapterList = originalList;
				tvc_cross.setVisibility(View.GONE);
				// based on text filters the listview
				if (adapterList != null && categoriesAdapter != null) {
					categoriesAdapter.updateListForCategories(adapterList);
					categoriesAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * On a successful send, a background thread sets the global progress flags and creates the
	 * sync account. setNavigation then runs at once on the callback thread without waiting for
	 * that thread.
	 */
	CallbackResponse<String> callbackResForSendingSelectedCategories = new CallbackResponse<String>() {
		@Override
		public void complete(String success) {
			try {
				new Thread(
						new Runnable() {
							public void run() {
								try {
									// Both flags are set before the sync account is created.
									ApplicationBrilador.isServerHitInProgressing = true;
									ApplicationBrilador.isDataStoringInProgressOnLan = true;
									ApplicationBrilador.getInstance();
									SyncUtils.CreateSyncAccount(ApplicationBrilador.getContext());
								} catch (Exception e) {
								}
							}
						}).start();
			} catch (Exception e1) {
			}
			setNavigation();
			pb_largeProgress.setVisibility(View.GONE);
		}

		@Override
		public void error(String error) {
			// This undoes the send state: the stored ids are cleared, the send flag is reset and
			// the button is turned back on. Two alerts follow, a general one and then the server's
			// message.
			share.setSelectedCategoriesIds(null);
			isOnClickForTitleRightBT = false;
			bt_done.setClickable(true);
			bt_done.setEnabled(true);
			dialog = Utils.getAlertBox(NewsCategoriesActivity.this,
					"Can't establish a reliable connection to the server", null, dialog);
			pb_largeProgress.setVisibility(View.GONE);
			dialog = Utils.getAlertBox(NewsCategoriesActivity.this, error, null, dialog);

		}
	};

	private void setNavigation() {
		// The full list, with its selection flags, replaces the stored categories.
		db.deleteCategories();
		db.insertCategories(originalList, null);
		// Selected names are joined with a trailing comma for the analytics label only.
		StringBuilder selectedCatogary = new StringBuilder();
		for (CatogaryBrilador catogary : originalList) {
			if (catogary.isSelected())
				selectedCatogary.append(catogary.getName() + ",");

		}
		// First setup records the calling screen and opens the home screen.
		if (!fromNewsFrag) {
			GoogleAnalytics.applyGoogleAnalyticsOnClick( tracker , "Categories" , "Done categories" , "Categories Selection successfull By "  + share.getUserAppId() + "(User app id) and the selected categories are " +  selectedCatogary.toString());
			share.setCallingActivity("BriladorHomeActivity");
			Intent intent = new Intent(NewsCategoriesActivity.this, BriladorHomeActivity.class);
			startActivity(intent);
		} else {
		 GoogleAnalytics.applyGoogleAnalyticsOnClick( tracker , "Categories" , "Update Categories" , "Categories update successfull By "  + share.getUserAppId() + "(User app id) and the selected categories are " +  selectedCatogary.toString());
			// In update mode, the selected category and state ids are read back from the database
			// that was just rewritten.
			ArrayList<String> listcat= db.getSelectedCatogaryIdList();
			ArrayList<String> listloc= db.getSelectedStateIdList();
			
			// Feed entries whose category ids and location ids both fall outside the current
			// selections are deleted.
			String where = "CatogarieIds NOT IN "
							+ UtilBrilador.getSelectedIdList(listcat) + " AND "
							+ "LocationIds NOT IN "+ UtilBrilador.getSelectedIdList(listloc);
			
			getContentResolver().delete(FeedNextContract.Entry.CONTENT_URI,where, null);
			 
			// The sync refresh is requested off the main thread.
			new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					SyncUtils.TriggerRefresh(true);
					return null;
				}
				
			}.execute();
		}

		// The screen closes in both modes; the slide direction depends on the mode.
		finish();// finish activity

		if (fromNewsFrag) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}

	}
}
