/*
 * Runs a keyword news search and shows the results in a FlipView. A search button or the
 * keyboard's search action calls searchingFromServer, which starts DALRemort.readSearchedArticles
 * on a new thread. callbackResponse then updates the views on the UI thread. The keyword and the
 * result list are stored in ApplicationBrilador, so onResume can restore them and the page being
 * read. The adapter grows by five pages as the user nears the end. Touch listeners switch the
 * field's cursor and the keyboard on or off.
 */
package com.brilador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilador.ApplicationBrilador;
import com.brilador.R;
import com.brilador.adapter.FlipDetailAdapter;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.FlipCardNewsDetail;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.flipper.FlipView;
import com.brilador.widget.flipper.OverFlipMode;

import java.util.List;

public class SearchFragment extends Fragment implements FlipDetailAdapter.Callback,
		FlipView.OnFlipListener, FlipView.OnOverFlipListener {

	private TextView tvc_crossForSearchNews;
	private EditText et_searchForSearchNews;
	private LinearLayout ll_searchForSearchNews;
	private TextView tv_messageForSearchNews;
	private LinearLayout ll_crossOnSearFrag;
	
	private FrameLayout ff_search;
	private FlipView fv_searchNews;
	private LinearLayout ll_searchMain;
	
	

	private SharePreferenceBrilador share;
	private Activity activity;
	private LinearLayout ll_progressDialog;
	private Dialog dialog;
	private FlipDetailAdapter searchAdapter;
	private ApplicationBrilador applicationBrilador;
	/**
	 * Static so that hideCursor can reach the search field of the last created view without an
	 * instance.
	 */
	private static EditText cursorHide;

	public SearchFragment() {
	}

	public static SearchFragment newInstance(int positon) {
		SearchFragment f = new SearchFragment();
		// Supply num input as an argument.
		Bundle b = new Bundle();
		b.putInt("searchAttForInstance", positon);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_search, container, false);
		initialization(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached here, after onCreateView has found all the views.
		listener();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Restores the results of the last search, which survive this fragment's view.
		List<FlipCardNewsDetail> list = applicationBrilador.getSearchLastList();

		if (list != null && list.size() > 0) {
			
			// The article on the current page is captured before the adapter changes, so the same
			// article can be shown again.
			int position=fv_searchNews.getCurrentPage();
			FlipCardNewsDetail flip = null;
			if(position>=0 && position<list.size())
				flip = list.get(position);
			
			if (searchAdapter == null)
				searchAdapter = new FlipDetailAdapter(activity, list);
			else
				searchAdapter.update(list);
			
			searchAdapter.setCallback(this);
			fv_searchNews.setAdapter(searchAdapter);
			fv_searchNews.setOnFlipListener(this);
			fv_searchNews.setOverFlipMode(OverFlipMode.RUBBER_BAND);
			fv_searchNews.setOnOverFlipListener(this);
			
            searchAdapter.notifyDataSetChanged();

			et_searchForSearchNews.setText(ApplicationBrilador.lastSearchWord);
			tv_messageForSearchNews.setVisibility(View.GONE);
			

			fv_searchNews.setVisibility(View.VISIBLE);
			tvc_crossForSearchNews.setVisibility(View.VISIBLE);

			 // The page is found again by news id; a negative result falls back to page 0.
			 position=0;
			 if(flip != null)
			 position = Utils.getPosFromFlipCardNewsDetail(list,flip.getNewsId());
			 
			 position = position < 0 ? 0 : position;
			 fv_searchNews.flipTo(position);

		} else {
			// With no saved results, the field is cleared and the search prompt is shown.
			et_searchForSearchNews.setText(null);
			tv_messageForSearchNews.setVisibility(View.VISIBLE);
			
			 tvc_crossForSearchNews.setVisibility(View.GONE);
			 

			fv_searchNews.setVisibility(View.GONE);
			tv_messageForSearchNews.setText("Search for sources, people, topics...");

		}
		 

	}

	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {

	}

	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {

		// Adds five items when the flipped-to page is past the third-from-last, while there are
		// fewer than 30 pages. For example, with 10 pages, flipping to page 8 (8 > 7) makes 15.
		// From 30 pages on, nothing more is added.
		if (position > fv_searchNews.getPageCount() - 3
				&& fv_searchNews.getPageCount() < 30) {
			searchAdapter.addItems(5);
		}

	}

	@Override
	public void onPageRequested(int page) {
		fv_searchNews.smoothFlipTo(page);
	}

	private void initialization(View view) {

		et_searchForSearchNews = (EditText) view
				.findViewById(R.id.et_searchForSearchNews);
		cursorHide=et_searchForSearchNews;
		tvc_crossForSearchNews = (TextView) view
				.findViewById(R.id.tvc_crossForSearchNews);
		ll_searchForSearchNews = (LinearLayout) view
				.findViewById(R.id.ll_searchForSearchNews);

		tv_messageForSearchNews = (TextView) view
				.findViewById(R.id.tv_messageForSearchNews);

		ll_crossOnSearFrag = (LinearLayout) view
				.findViewById(R.id.ll_crossOnSearFrag);
		
		ff_search=(FrameLayout)view.findViewById(R.id.ff_search);
		

		fv_searchNews = (FlipView) view.findViewById(R.id.fv_searchNews);

		ll_searchMain = (LinearLayout) view.findViewById(R.id.ll_searchMain);
		ll_progressDialog = (LinearLayout) view
				.findViewById(R.id.ll_progressDialog);

		applicationBrilador = ApplicationBrilador.getInstance();
		share = SharePreferenceBrilador.getInstance();
		
	}

	private void listener() {

		ll_crossOnSearFrag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the saved keyword and results so onResume shows the prompt. It then
				// refocuses the field and opens the keyboard.
				ApplicationBrilador.lastSearchWord = null;
				applicationBrilador.setSearchLastList(null);

				tv_messageForSearchNews.setVisibility(View.VISIBLE);
				tv_messageForSearchNews
						.setText("Search for sources, people, topics...");
				fv_searchNews.setVisibility(View.GONE);

				et_searchForSearchNews.setText(null);
				tvc_crossForSearchNews.setVisibility(View.GONE);
				
				et_searchForSearchNews.setCursorVisible(true);
				et_searchForSearchNews.requestFocus();
				showKeyboard(activity);
			}
		});

		ll_searchForSearchNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				searchingFromServer();

			}
		});

		et_searchForSearchNews.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button shows only for non-blank text; "  " trims to empty and hides
				// it.
				String value = s.toString().trim();

				if (value != null && !value.isEmpty()) 
					tvc_crossForSearchNews.setVisibility(View.VISIBLE);
				else 
					tvc_crossForSearchNews.setVisibility(View.GONE);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		et_searchForSearchNews
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						boolean handled = false;
						// Only the IME search action starts a search and consumes the event; other
						// actions return false for default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchingFromServer();
							handled = true;
						}
						return handled;
					}
				});
		
		// Touches on these views decide, in Ontouch, whether the field's cursor and the keyboard
		// stay visible.
		ll_searchMain.setOnTouchListener(new Ontouch());
		tv_messageForSearchNews.setOnTouchListener(new Ontouch());
		ff_search.setOnTouchListener(new Ontouch());
		et_searchForSearchNews.setOnTouchListener(new Ontouch());
		
	}

	/**
	 * The request is started from a background thread, so both methods move their view changes
	 * onto the UI thread.
	 */
	CallbackResponse<List<FlipCardNewsDetail>> callbackResponse = new CallbackResponse<List<FlipCardNewsDetail>>() {

		@Override
		public void complete(final List<FlipCardNewsDetail> success) {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Non-empty results are saved for onResume and shown from the first page. A
					// null or empty result shows "No news found...".
					if (success != null && success.size() > 0) {
						applicationBrilador.setSearchLastList(success);
						if (searchAdapter == null)
							searchAdapter = new FlipDetailAdapter(activity, success);
						else
							searchAdapter.update(success);
						
						searchAdapter.setCallback(SearchFragment.this);
						fv_searchNews.setAdapter(searchAdapter);
						fv_searchNews.setOnFlipListener(SearchFragment.this);
						fv_searchNews.setOverFlipMode(OverFlipMode.RUBBER_BAND);
						fv_searchNews.setOnOverFlipListener(SearchFragment.this);
						
			            searchAdapter.notifyDataSetChanged();
						fv_searchNews.flipTo(0);

						tv_messageForSearchNews.setVisibility(View.GONE);
						ll_progressDialog.setVisibility(View.GONE);
						
						fv_searchNews.setVisibility(View.VISIBLE);

					} else {
						tv_messageForSearchNews.setText("No news found...");
						tv_messageForSearchNews.setVisibility(View.VISIBLE);
						ll_progressDialog.setVisibility(View.GONE);
						fv_searchNews.setVisibility(View.GONE);

					}

				}
			});

		}

		@Override
		public void error(List<FlipCardNewsDetail> error) {
			// The saved results belong to the previous keyword, which onResume would show again.
			applicationBrilador.setSearchLastList(null);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					tv_messageForSearchNews.setText("Can't establish a reliable connection to the server");
					tv_messageForSearchNews.setVisibility(View.VISIBLE);
					ll_progressDialog.setVisibility(View.GONE);
					fv_searchNews.setVisibility(View.GONE);

				}
			});
		}
	};

	private void searchingFromServer() {

		Utils.hideKeyBoard(activity);
		
		et_searchForSearchNews.setCursorVisible(false);
			
		if (Utils.isOnline(activity)) {

			fv_searchNews.setVisibility(View.GONE);
			// Read on the UI thread before the worker starts; the worker only uses this captured
			// copy.
			final		String keyWord = et_searchForSearchNews.getText()
					.toString();

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					// A blank keyword sends no request. For example, "   " leaves the flip view
					// hidden and shows no progress.
					if (keyWord != null && !keyWord.trim().isEmpty()
							&& keyWord != "") {
						// Saved before the request, so onResume can put the keyword back in the
						// field.
						ApplicationBrilador.lastSearchWord = keyWord;
						DALRemort.readSearchedArticles(
								share.getUserAppId(), keyWord,
								callbackResponse);

					}
				}

			});
			thread.start();

			// The same check as the worker's, so the progress indicator appears only when a
			// request is actually sent.
			if (keyWord != null && !keyWord.trim().isEmpty() && keyWord != "") {
				ll_progressDialog.setVisibility(View.VISIBLE);
				tv_messageForSearchNews.setVisibility(View.VISIBLE);
				tv_messageForSearchNews.setText("Please wait...");
			}

		} else {

			// The previous dialog is passed in, and the returned one is kept for the next call.
			dialog = Utils.getAlertBox(activity,
					"Please check internet connection", null, dialog);

			tv_messageForSearchNews.setVisibility(View.VISIBLE);
			fv_searchNews.setVisibility(View.GONE);
			tv_messageForSearchNews
					.setText("Please check internet connection");

		}

	}

	private void showKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even though focus was given in code, not by a tap.
		inputMethodManager.showSoftInput(et_searchForSearchNews,
				InputMethodManager.SHOW_FORCED);
	}
	
	
	private class Ontouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
          // A touch on the field shows its cursor; a touch elsewhere hides the cursor and the
          // keyboard.
          if(v==et_searchForSearchNews){
        	  et_searchForSearchNews.setCursorVisible(true);
        	 
          }else{
        	  et_searchForSearchNews.setCursorVisible(false);
        	  Utils.hideKeyBoard(activity);
          }
          // Returning false lets the touched view handle the event as usual.
          return false;
		}
	}
	
	public static void hideCursor(){
		// Guards the case where no view has been created yet.
		if (cursorHide != null) {
			cursorHide.setCursorVisible(false);
		}
	}

}
