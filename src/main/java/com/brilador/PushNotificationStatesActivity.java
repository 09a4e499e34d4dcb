/*
 * Shows a grid of states read from the local database for the stored language id, and opens the
 * city screen for the tapped state. The list is reloaded on every resume, and the adapter is
 * created once and then fed new lists through updateList. The isClickOnItem flag lets only one tap
 * start the city screen until this screen resumes again. A callback merges server states with the
 * stored ones, rewrites the states table, and refreshes the grid the same way getData does.
 */
package com.brilador;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brilador.adapter.LocCateGridViewAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

import java.util.List;

/**
 * Class: PushNotificationStatesActivity(Activity).
 *
 * <p>Used to show list of the states or to update the list of the states 
 * when server hit completed or show result on the basis of local database. 
 */
public class PushNotificationStatesActivity extends FragmentActivity {
	private LinearLayout ll_leftTitleArrow, ll_selectStatesPush ;
	private GridView gv_statesPush;
	private DatabaseHelper db;
	private LocCateGridViewAdapter locationAdapter;
	/**
	 * List behind the grid; the click handler indexes it by position, so it must be the same list
	 * last given to the adapter.
	 */
	private List<LocationBrilador> liststateAsLocationBrilador;
	private Dialog dialog;
	private ProgressBar pb_largeProgress;
	/**
	 * Set on the first tap and cleared in onResume, so quick repeated taps start only one city
	 * screen.
	 */
	private boolean isClickOnItem;
	private Thread thread ;
	private SharePreferenceBrilador share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_notification_states);
		initialization();
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Allow the next item click after coming back to this screen
		isClickOnItem = false ;
		// Reloading here shows any changes made on the city screen when the user comes back.
		getData(db);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverse slide, mirroring the slide used when this screen was opened.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	private void initialization() {
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress) ;
		gv_statesPush = (GridView) findViewById(R.id.gv_statesPush);
		ll_selectStatesPush = (LinearLayout) findViewById(R.id.ll_selectStatesPush) ;
		pb_largeProgress.setVisibility(View.GONE);
		db = DatabaseHelper.getDatabaseInstance() ;
		share = SharePreferenceBrilador.getInstance() ;
		ll_leftTitleArrow = (LinearLayout) findViewById(R.id.ll_leftTitleArrow);
	}

	private void listener() {
		
		gv_statesPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isClickOnItem) return  ;
				isClickOnItem = true ;
				// Position maps straight to the list index because the adapter was built from this
				// same list.
				LocationBrilador locationBrilador = liststateAsLocationBrilador.get(position);
				Intent intent = new Intent(PushNotificationStatesActivity.this,
						PushNotificationCityActivity.class);
				// Only the translation string is passed on, under the key "pushLocation".
				intent.putExtra("pushLocation", locationBrilador.getTransalation());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		ll_leftTitleArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				
			}
		});
	}

	/**
	 * Reads the selected states for the current language, stores them in the field, then either
	 * builds and attaches the adapter on the first call or swaps the list into the existing one.
	 */
	private void getData(DatabaseHelper db) {		
		List<LocationBrilador> liststateAsLocationBrilador = db.getSelectedState(share.getLanguageId()) ;
		// The local list shadows the field, so it is copied into the field here for the click
		// handler to use.
		this.liststateAsLocationBrilador = liststateAsLocationBrilador ;
		if (locationAdapter == null) {
			locationAdapter = new LocCateGridViewAdapter(PushNotificationStatesActivity.this,liststateAsLocationBrilador, true);
			gv_statesPush.setAdapter(locationAdapter);
		}else {
			locationAdapter.updateList(liststateAsLocationBrilador) ;
		}
		// Runs on both branches, so a new adapter and an updated one both redraw.
		locationAdapter.notifyDataSetChanged();
		pb_largeProgress.setVisibility(View.GONE);
	}

	CallbackResponse<List<LocationBrilador>> callbackResForSelectedState = new CallbackResponse<List<LocationBrilador>>() {

		// Merges against the rows already stored before deleting them, so the merge must come
		// first or the existing data would be lost.
		@Override
		public void complete(List<LocationBrilador> serverList) {
			List<LocationBrilador> existList = db.getStateList(share.getLanguageId()) ;
			List<LocationBrilador> updatedList = Utils.getUpdateLocationList(existList,serverList);
			db.deleteStates() ;
			db.insertState(updatedList) ;
			// The grid shows what getSelectedState returns after the rewrite, not the whole merged
			// list.
			liststateAsLocationBrilador = db.getSelectedState(share.getLanguageId()) ;
			// Called for its effect on the list; any return value is not used.
			Utils.shortListWithLocation(liststateAsLocationBrilador);
			thread.interrupt() ;
			if (locationAdapter == null) {
				locationAdapter = new LocCateGridViewAdapter(PushNotificationStatesActivity.this,liststateAsLocationBrilador, true);
				gv_statesPush.setAdapter(locationAdapter);
			}else {
				locationAdapter.updateList(liststateAsLocationBrilador) ;
			}
			locationAdapter.notifyDataSetChanged();
			pb_largeProgress.setVisibility(View.GONE);
			
		}

		@Override
		public void error(List<LocationBrilador> error) {
			// On error only the progress bar is hidden, so the grid keeps its previous contents.
			pb_largeProgress.setVisibility(View.GONE);
		}
	} ;
	
	
	
}
