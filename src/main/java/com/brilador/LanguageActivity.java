/*
 * Shows a selectable list of languages, first from the local database and then refreshed from a
 * server, and submits the chosen one. onCreate loads and sorts the stored list, binds it to the
 * adapter and, when online, posts a token to fetch server languages, which are merged, re-sorted
 * and written back to the database. Two flags gate the UI: isLanguageUpdateProg blocks selection
 * while the refresh runs, and isOnClickForTitleRightBT blocks back, selection and resubmission
 * while a submit is in flight. The Done button either sends a first-time choice and moves to
 * LocationActivity, or, in edit mode, requests a language change and finishes.
 */
package com.brilador;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.graphics.Color;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.Tracker;
import com.brilador.accounts.GenericAccountService;
import com.brilador.adapter.LocLanCatListAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.ConstantApi;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.LanguageBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.GoogleAnalytics;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.EditTextSearch;
import com.brilador.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageActivity extends Activity {

	private Properties properties;
	private LinearLayout ll_cross;
	private IconTextView tvc_cross;
	private DatabaseHelper db;
	private ListView lv_language;
	private EditTextSearch et_search;
	/**
	 * originalList holds every language; adapterList is what the list view shows, either the same
	 * list object or a filtered list holding the same element objects, so selection flags set
	 * through one are seen in the other.
	 */
	private List<LanguageBrilador> originalList, adapterList;
	private LocLanCatListAdapter languageAdapter;
	private Animation animScale;
	private Button bt_done;
	private SharePreferenceBrilador share;
	/**
	 * Id of the language currently marked selected; set by a list tap or by the server response,
	 * and looked up in originalList on submit.
	 */
	private String selectedLanguageId;
	private Dialog dialog;
	private Tracker tracker;
	/**
	 * isLanguageUpdateProg starts true and is cleared when the server refresh ends or when there
	 * is no connection; isOnClickForTitleRightBT is true from a submit until its callback resets
	 * it; fromEdit picks the edit-mode flow.
	 */
	private boolean isLanguageUpdateProg = true, fromEdit, isOnClickForTitleRightBT;
	private ProgressBar pb_largeProgress;
	/**
	 * Static, assigned in initialization and read by the language-change callbacks.
	 */
	public static ApplicationBrilador application;
	private String fontForBold, fontForRegular;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_language);

		originalList = new ArrayList<LanguageBrilador>();
		Intent intent = getIntent();
		// The extra is cleared on the intent after reading, so later getIntent() reads in this
		// activity see false. A screen recreated (after a rotation) keeps the mode it saved.
		fromEdit = intent.getBooleanExtra("FromEdit", false)
				|| savedInstanceState != null && savedInstanceState.getBoolean("FromEdit");
		intent.putExtra("FromEdit", false);
		tracker = ApplicationBrilador.getInstance().getTracker(ApplicationBrilador.TrackerName.APP_TRACKER);
		initialization();
		listener();
		// The stored list is shown at once, sorted, before any server data arrives; adapterList
		// starts as the same list object.
		originalList = db.getLanguageList();
		Utils.shortListWithLanguage(originalList);
		adapterList = originalList;
		languageAdapter = new LocLanCatListAdapter(this, adapterList);
		lv_language.setAdapter(languageAdapter);
		languageAdapter.notifyDataSetChanged();

		// Offline, no refresh is made and the flag is cleared at once so the stored list can be
		// used.
		if (Utils.isOnline(this)) {
			pb_largeProgress.setVisibility(View.VISIBLE);
			getlanguagefromServer();
		} else {
			dialog = Utils.getAlertBox(this, "Please check internet connection", null, dialog);
			isLanguageUpdateProg = false;
		}

		if (fromEdit)
			bt_done.setText("Update");
		else
			bt_done.setText("Done");

		// Done starts disabled and greyed; a list tap or a server entry matching the saved
		// language enables it.
		bt_done.setEnabled(false);
		bt_done.setBackgroundColor(Color.TRANSPARENT);
		bt_done.setTextColor(getResources().getColor(R.color.tv_unselected_title));

		Utils.hideKeyBoard(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps edit mode across recreation, because onCreate cleared the intent extra.
		outState.putBoolean("FromEdit", fromEdit);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a submit request is in flight; in edit mode the exit uses the
		// right-slide transition.
		if (!isOnClickForTitleRightBT) {
			super.onBackPressed();
			if (fromEdit)
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Get language data from server and update the existing list of language */
	private void getlanguagefromServer() {
		StringRequest request = new StringRequest(Request.Method.POST, ConstantApi.getReadLanguages(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Stays empty if the response is not a JSON array; the merge and database
						// rewrite below still run with it.
						List<LanguageBrilador> serverList = new ArrayList<LanguageBrilador>();

						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(response);
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each entry has its own try, so an entry missing "id", "name",
								// "code" or "description" is skipped and the rest are still read.
								try {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									LanguageBrilador language = new LanguageBrilador();

									String langugeId = jsonObject.getString("id");
									language.setId(langugeId);
									language.setName(jsonObject.getString("name"));
									String name = jsonObject.getString("name");
									// The entry whose name equals the saved language, ignoring
									// case, is preselected and enables Done; saved "english"
									// matches a server "English".
									if (name != null && name.equalsIgnoreCase(share.getSelectedLanguage())) {
										language.setSelected(true);
										selectedLanguageId = langugeId;
										bt_done.setEnabled(true);
										bt_done.setBackgroundResource(R.drawable.bt_round_corner_style);
										bt_done.setTextColor(getResources().getColor(R.color.tv_selected_title));
									} else
										language.setSelected(false);
									language.setCode(jsonObject.getString("code"));
									language.setDescription(jsonObject.getString("description"));
									serverList.add(language);
								} catch (Exception e) {
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
						}

						// The server list and the current list are merged, sorted and made the new
						// originalList, and the database table is replaced with it.
						List<LanguageBrilador> updateList = Utils.getUpdateLanguageList(serverList, originalList);
						Utils.shortListWithLanguage(updateList);
						originalList.clear();
						originalList = updateList;
						adapterList = originalList;
						// The adapter is rebuilt on the new list object so positions in later taps
						// index the same list the view shows.
						if (languageAdapter != null) {
							languageAdapter = new LocLanCatListAdapter(LanguageActivity.this, adapterList);
							lv_language.setAdapter(languageAdapter);
						} else
							languageAdapter.updateList(adapterList);
						db.deleteLanguage();
						db.insertLanguage(originalList);
						languageAdapter.notifyDataSetChanged();
						pb_largeProgress.setVisibility(View.GONE);
						// The refresh is over on success and on error alike, so list taps and Done
						// stop showing the wait dialog.
						isLanguageUpdateProg = false;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pb_largeProgress.setVisibility(View.GONE);
						isLanguageUpdateProg = false;

						dialog = Utils.getAlertBox(LanguageActivity.this, "Can't establish a reliable connection to the server",
								null, dialog);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", share.getUserAppToken());
				return params;
			}
		};
		// Queued on the application's request queue under the tag "language".
		ApplicationBrilador.getInstance().addToRequestQueue(request, "language");
	}

	private void initialization() {
		bt_done = (Button) findViewById(R.id.bt_done);
		share = SharePreferenceBrilador.getInstance();
		tvc_cross = (IconTextView) findViewById(R.id.tvc_cross);
		ll_cross = (LinearLayout) findViewById(R.id.ll_cross);
		application = ApplicationBrilador.getInstance();
		db = DatabaseHelper.getDatabaseInstance();
		et_search = (EditTextSearch) findViewById(R.id.et_search);
		lv_language = (ListView) findViewById(R.id.ll_language);
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		bt_done.setTypeface(ApplicationBrilador.getTypeFaceRegular());
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		// Font names per language are read from this properties set when Done is pressed.
		properties = Utils.getProperties(this, "language_fonts");
	}

	@SuppressLint("DefaultLocale")
	private void listener() {
		bt_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done is disabled first so repeated taps do nothing; it is re-enabled only
				// offline here, or later by a callback.
				v.startAnimation(animScale);
				bt_done.setClickable(false);
				bt_done.setEnabled(false);
				if (Utils.isOnline(LanguageActivity.this))
					if (!isLanguageUpdateProg) {
						if (!isOnClickForTitleRightBT) {
							// The selected entry is looked up by id in the full list, not in the
							// filtered one.
							LanguageBrilador languageBrilador = Utils.getLanguageBrilador(selectedLanguageId, originalList);
							String langName = languageBrilador.getName();
							// Editing to the language already saved just closes the screen with no
							// request; ids are trimmed before comparing.
							if (fromEdit && share.getLanguageId().trim().equals(languageBrilador.getId().trim())) {
								LanguageActivity.this.finish();
								LanguageActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
							} else {
								ApplicationBrilador applicationBrilador = ApplicationBrilador.getInstance();
								try {
									// Stops the sync service and cancels requests queued under
									// three article and search tags, and the cached search word
									// and list are cleared, before the change is sent.
									Intent intent = new Intent(LanguageActivity.this, SyncService.class);
									stopService(intent);
								} catch (Exception e) {
								}
								applicationBrilador.cancelPendingRequests("article");
								applicationBrilador.cancelPendingRequests("readSearchedArticles");
								applicationBrilador.cancelPendingRequests("getReadLiveArticles");

								try {
									Thread.currentThread().interrupt();
								} catch (Exception e) {
								}
								ApplicationBrilador.lastSearchWord = null;
								applicationBrilador.setSearchLastList(null);
								// Marks a submit in flight; the success or error callback clears
								// it.
								isOnClickForTitleRightBT = true;
								pb_largeProgress.setVisibility(View.VISIBLE);

								// Fonts are keyed by trimmed language name, for example
								// "Hindi_Bold" and "Hindi_Regular", and fall back to
								// "Language_Bold" and "Language_Regular" when no key exists.
								fontForBold = properties.getProperty(langName.trim() + "_Bold");
								fontForRegular = properties.getProperty(langName.trim() + "_Regular");
								if (fontForBold == null)
									fontForBold = properties.getProperty("Language_Bold");
								if (fontForRegular == null)
									fontForRegular = properties.getProperty("Language_Regular");

								// Edit mode cancels pending syncs on both accounts and asks for a
								// language change; first-time selection sends the chosen id with
								// the user id and token. Each request has its own callback below.
								if (fromEdit) {
									try {
										Account accountMain = GenericAccountService.GetAccount();
										Account accountLive = GenericAccountService.GetAccountForLiveNews();
										// Pending syncs on both accounts under the "com.brilador"
										// authority are cancelled before the change request.
										ContentResolver.cancelSync(accountMain, "com.brilador");
										ContentResolver.cancelSync(accountLive, "com.brilador");
									} catch (Exception e) {
									}
									GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Language", "Update language",
											"Language update click By " + share.getUserAppId() + "(User app id)");
									DALRemort.changeLanguage(getApplicationContext(), languageBrilador, share.getUserAppId(),
											callbackOnLanguageChange);
								} else {
									GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Language", "Done language",
											"Language Select done click By " + share.getUserAppId() + "(User app id)");
									DALRemort.sendSelectedlanguageDataToServer(languageBrilador.getId(), share.getUserAppId(), share.getUserAppToken(),
											callbackForSendingSelectedLanData);
								}
							}
						}
					} else {
						// Pressed during the refresh, only a wait dialog is shown.
						dialog = Utils.getAlertBox(LanguageActivity.this, "Please wait, \nlanguage updation in progress", null, dialog);
					}
				else {
					bt_done.setClickable(true);
					bt_done.setEnabled(true);
					dialog = Utils.getAlertBox(LanguageActivity.this, "Please check internet connection", null, dialog);
				}
				Utils.hideKeyBoard(LanguageActivity.this);
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The search action only hides the keyboard; filtering already happens as the text
				// changes.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideKeyBoard(LanguageActivity.this);
					handled = true;
				}
				return handled;
			}
		});

		lv_language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Taps are ignored during the refresh and while a submit is in flight.
				if (!isLanguageUpdateProg) {
					if (!isOnClickForTitleRightBT) {
						LinearLayout ff_ofWord = (LinearLayout) view.findViewById(R.id.ff_ofWord);
						ff_ofWord.startAnimation(animScale);
						// Only one language may be selected, so every flag in the full list is
						// cleared before the tapped one is set.
						for (LanguageBrilador lang : originalList)
							lang.setSelected(false);
						// pos indexes adapterList, which may be filtered; because it holds the
						// same objects, the flag lands in originalList too.
						LanguageBrilador lanuage = adapterList.get(pos);
						lanuage.setSelected(true);
						selectedLanguageId = lanuage.getId();
						languageAdapter.updateList(adapterList);
						languageAdapter.notifyDataSetChanged();
						// The Done state follows whether any language in the full list is
						// selected.
						if (Utils.isSelectedLanguage(originalList)) {
							bt_done.setEnabled(true);
							bt_done.setBackgroundResource(R.drawable.bt_round_corner_style);
							bt_done.setTextColor(getResources().getColor(R.color.tv_selected_title));
						} else {
							bt_done.setEnabled(false);
							bt_done.setBackgroundColor(Color.TRANSPARENT);
							bt_done.setTextColor(getResources().getColor(R.color.tv_unselected_title));
						}
					}
				} else {
					dialog = Utils.getAlertBox(LanguageActivity.this, "Please wait, \nlanguage updation in progress", null, dialog);
				}
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Filtering is a case-insensitive substring match on the trimmed text: "ind" keeps
				// "Hindi" and "Sindhi". Empty text shows the full list again and hides the clear
				// icon.
				String s = cs.toString().trim();
				if (s != null && !s.isEmpty()) {
					tvc_cross.setVisibility(View.VISIBLE);
					// With an empty full list, adapterList is left as it was.
					if (originalList != null && originalList.size() > 0) {
						List<LanguageBrilador> list = new ArrayList<LanguageBrilador>();
						for (LanguageBrilador languageBrilador : originalList) {
							if (languageBrilador.getName().toLowerCase().contains(s.toLowerCase()))
								list.add(languageBrilador);
						}
						adapterList = list;
					}
				} else {
					adapterList = originalList;
					tvc_cross.setVisibility(View.GONE);
				}

				if (adapterList != null && languageAdapter != null) {
					languageAdapter.updateList(adapterList);
					languageAdapter.notifyDataSetChanged();
				}
			}
		});

		ll_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires onTextChanged, which resets adapterList; the full
				// list is then re-sorted and bound again.
				et_search.setText(null);
				Utils.shortListWithLanguage(originalList);
				adapterList = originalList;
				tvc_cross.setVisibility(View.GONE);

				if (adapterList != null && languageAdapter != null) {
					languageAdapter.updateList(adapterList);
					languageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	// Once the user select the language then this function will call and it
	// will navigate to the location screen
	private void setNavigation() {

		// Runs on a successful first-time submit: it saves the chosen name and id in preferences,
		// rewrites the language table with the current selection flags and opens LocationActivity.
		LanguageBrilador languageBrilador = Utils.getLanguageBrilador(selectedLanguageId, originalList);
		GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Language", "Done language",
				"Language Selection successfull By " + share.getUserAppId() + "(User app id) and the selected language "
						+ languageBrilador.getName());

		share.setSelectedLanguage(languageBrilador.getName());
		share.setLanguageId(languageBrilador.getId());
		db.deleteLanguage();
		db.insertLanguage(originalList);
		share.setCallingActivity("LocationActivity");
		Intent intent = new Intent(LanguageActivity.this, LocationActivity.class);
		LanguageActivity.this.startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		// The flags and button are reset after finish() so no state stays blocked.
		isOnClickForTitleRightBT = false;
		bt_done.setClickable(true);
		bt_done.setEnabled(true);
	}

	/**
	 * Success leads to setNavigation; an error shows the message and re-enables Done so the user
	 * can retry.
	 */
	CallbackResponse<String> callbackForSendingSelectedLanData = new CallbackResponse<String>() {

		@Override
		public void complete(String success) {
			setNavigation();
		}

		@Override
		public void error(String error) {
			dialog = Utils.getAlertBox(LanguageActivity.this, error, null, dialog);
			isOnClickForTitleRightBT = false;
			bt_done.setClickable(true);
			bt_done.setEnabled(true);
			pb_largeProgress.setVisibility(View.GONE);
		}
	};

	/**
	 * Success rewrites the language table, clears all notifications and closes the screen through
	 * changeLnaguageCallback; an error also resets ApplicationBrilador.isLanguageChanged.
	 */
	private CallbackResponse<String> callbackOnLanguageChange = new CallbackResponse<String>() {

		@Override
		public void complete(String success) {
			LanguageBrilador languageBrilador = Utils.getLanguageBrilador(selectedLanguageId, originalList);
			db.deleteLanguage();
			db.insertLanguage(originalList);

			try {
				Utils.deleteAllNotification(application.getApplicationContext());
			} catch (Exception e) {
			}
			GoogleAnalytics.applyGoogleAnalyticsOnClick(tracker, "Language", "Update language", "Language update successfull By "
					+ share.getUserAppId() + "(User app id) and the selected language " + languageBrilador.getName());
			try {
				changeLnaguageCallback();
			}
			catch (SQLiteReadOnlyDatabaseException e) {
			}
			catch (Exception e) {
				// A failure while closing restores the button and hides the progress bar before
				// showing the connection message.
				isOnClickForTitleRightBT = false;
				bt_done.setClickable(true);
				bt_done.setEnabled(true);
				pb_largeProgress.setVisibility(View.GONE);
				dialog = Utils.getAlertBox(LanguageActivity.this, "Can't establish a reliable connection to the server", null, dialog);
			}
		}

		@Override
		public void error(String error) {
			isOnClickForTitleRightBT = false;
			bt_done.setClickable(true);
			bt_done.setEnabled(true);
			pb_largeProgress.setVisibility(View.GONE);
			ApplicationBrilador.isLanguageChanged = false;
			dialog = Utils.getAlertBox(LanguageActivity.this, error, null, dialog);
		}
	};

	/**
	 * Clears the cached search results, re-enables Done and closes the screen with the right-slide
	 * transition.
	 */
	public void changeLnaguageCallback() {
		application.setSearchLastList(null);
		ApplicationBrilador.lastSearchWord = null;
		isOnClickForTitleRightBT = false;
		bt_done.setClickable(true);
		bt_done.setEnabled(true);
		LanguageActivity.this.finish();
		LanguageActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

}
