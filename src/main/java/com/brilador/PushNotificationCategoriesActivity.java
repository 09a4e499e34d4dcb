/*
 * Shows the user's selected states for the current language in a grid and fetches them from the
 * server when the local table has none. Each onResume calls getData, which reads the database and
 * either fills the adapter or, for an empty result, starts a thread that requests the data when
 * online or shows an alert when offline. The server callback merges the response into the stored
 * state list, rewrites the table and reloads the selection before filling the same adapter.
 */
package com.brilador;

import android.app.Dialog;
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
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

import java.util.List;

public class PushNotificationCategoriesActivity extends FragmentActivity {

	private ProgressBar pb_largeProgress;
	private LinearLayout ll_leftTitleArrow;
	private GridView gv_categoriesPush;
	private LinearLayout ll_selectCategoriesPush;
	private DatabaseHelper db;
	private SharePreferenceBrilador share;
	/**
	 * Set to true on the first grid item click and left true afterwards.
	 */
	private boolean isClickOnItem;
	private Dialog dialog;
	/**
	 * Written both by getData's local path and by the server callback; the adapter is built from
	 * it or updated with it.
	 */
	private List<LocationBrilador> liststateAsLocationBrilador;
	private LocCateGridViewAdapter locationAdapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_notification_categories);
		initialization();
		listener();
	}

	/**
	 * Reloads on every resume, so each return to the screen re-reads the database.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData(db);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
	
	// >=========================Initialization
	private void initialization() {
		pb_largeProgress = (ProgressBar) findViewById(R.id.pb_largeProgress);
		gv_categoriesPush = (GridView) findViewById(R.id.gv_categoriesPush);
		ll_selectCategoriesPush = (LinearLayout) findViewById(R.id.ll_selectCategoriesPush);

		pb_largeProgress.setVisibility(View.GONE);
		db = DatabaseHelper.getDatabaseInstance();
		share = SharePreferenceBrilador.getInstance();
		ll_leftTitleArrow = (LinearLayout) findViewById(R.id.ll_leftTitleArrow);
	}
	
	// >=========================Listener
	private void listener() {
		// The title-bar back arrow finishes with the same slide-right animation as onBackPressed.
		ll_leftTitleArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});
		
		gv_categoriesPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				if(!isClickOnItem){
					isClickOnItem = true;
				}
			}
		});
	}

	/**
	 * Kept so that the server callback can interrupt the thread that made the request.
	 */
	private Thread thread;
	private void getData(DatabaseHelper db) {
		List<LocationBrilador> liststateAsLocationBrilador = db.getSelectedState(share.getLanguageId());
		
		// Only an empty, non-null list triggers a server fetch; any other result, null included,
		// goes to the adapter as it is.
		if ((liststateAsLocationBrilador!=null && liststateAsLocationBrilador.size()==0)) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (Utils.isOnline(PushNotificationCategoriesActivity.this)) {
						DALRemort.getSellectedStatesDataFromServer(share
								.getUserAppId(), share.getUserAppToken(),
								callbackResForSelectedState);
					} else {
						dialog = Utils.getAlertBox(
								PushNotificationCategoriesActivity.this,
								"Please check internet connection", null, dialog);
					}
				}
			});
			thread.start();
			
		}else{
			// The local variable shadows the field, so it is copied into the field here.
			this.liststateAsLocationBrilador = liststateAsLocationBrilador;
			// The adapter is created once and reused; later loads pass the new list to updateList.
			if(locationAdapter ==null){
				locationAdapter = new LocCateGridViewAdapter(
						PushNotificationCategoriesActivity.this, liststateAsLocationBrilador,true);
				gv_categoriesPush.setAdapter(locationAdapter);
			}else{
				locationAdapter.updateList(liststateAsLocationBrilador);
			}
			locationAdapter.notifyDataSetChanged();
			pb_largeProgress.setVisibility(View.GONE);
		}
	}
	
	CallbackResponse<List<LocationBrilador>> callbackResForSelectedState= new CallbackResponse<List<LocationBrilador>>() {

		@Override
		public void complete(List<LocationBrilador> serverList) {
			// Merges the server response into every stored state for the language, then deletes
			// and reinserts the whole table, so the selection read next comes from the merged
			// rows.
			List<LocationBrilador> allList =db.getStateList(share.getLanguageId());
			List<LocationBrilador> updated = Utils.getUpdateLocationList(allList, serverList);
			db.deleteStates();
			db.insertState(updated);
			liststateAsLocationBrilador = db.getSelectedState(share.getLanguageId());
			Utils.shortListWithLocation(liststateAsLocationBrilador);
			
			// The request has completed, so the worker thread is interrupted before the grid is
			// updated.
			thread.interrupt();
			if(locationAdapter ==null){
				locationAdapter = new LocCateGridViewAdapter(
						PushNotificationCategoriesActivity.this, liststateAsLocationBrilador,true);
				gv_categoriesPush.setAdapter(locationAdapter);
			}else{
				locationAdapter.updateList(liststateAsLocationBrilador);
			}
			locationAdapter.notifyDataSetChanged();
			pb_largeProgress.setVisibility(View.GONE);
			
		}
		
		@Override
		public void error(List<LocationBrilador> error) {
			// On error the grid keeps whatever it showed before; only the progress bar is hidden.
			pb_largeProgress.setVisibility(View.GONE);
		}
	};
}
