/*
 * Shows the user's selected locations in a grid and keeps them in step with the server. On each
 * resume, except the one right after a grid item was opened, getData reads the selected states
 * from the local database. If none are stored, it starts a thread that asks DALRemort for them,
 * and the callback merges the reply into the database before filling the grid. The adapter, its
 * backing list and the add button's clickable state are shared by getData, the callback and the
 * click listeners.
 */
package com.brilador.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilador.LocationActivity;
import com.brilador.LocationFlipCardActivity;
import com.brilador.R;
import com.brilador.adapter.LocCateGridViewAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends Fragment {

    private Activity activity;
    private TextView tv_messageLocation;
    private SharePreferenceBrilador share;
    private List<LocationBrilador> liststateAsLocationBrilador;
    private GridView gv_location;
    private LinearLayout ll_addMoreLocation;
    private Dialog dialog;
    private DatabaseHelper db;
    private ProgressBar pb_largeProgress;
    private boolean isClickOnItem;
    private Thread thread;


    /**
     * Stores the int in the arguments Bundle under followingLocationAttForInstance, so it survives
     * fragment re-creation.
     */
    public static LocationFragment newInstance(int followingLocationAttForInstance) {

        LocationFragment f = new LocationFragment();
        Bundle b = new Bundle();
        b.putInt("followingLocationAttForInstance", followingLocationAttForInstance);

        f.setArguments(b);

        return f;
    }

    // inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        return view;
    }

    // keeps a reference to the container activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Runs after onCreateView, so the layout is already attached and initialization can find its
     * views through the activity. The list starts empty so the item listener has a list before
     * data arrives, and listener must follow initialization because it uses the views found there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        initialization();
        liststateAsLocationBrilador = new ArrayList<LocationBrilador>();
        listener();

    }

    /**
     * The reload is skipped once when the item-click flag is still set, so returning from the
     * flip-card screen keeps the grid while returning from the add-more screen reloads it. The add
     * button stays disabled until the load ends or fails.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isClickOnItem) {
            pb_largeProgress.setVisibility(View.VISIBLE);
            ll_addMoreLocation.setClickable(false);
            getData(db, activity);
        } else {
            isClickOnItem = false;
        }
    }

    // this method used to get all selected data.
    private void getData(DatabaseHelper db, Activity activity) {
        List<LocationBrilador> liststateAsLocationBrilador = db.getSelectedState(share.getLanguageId());
        if (liststateAsLocationBrilador != null && liststateAsLocationBrilador.size() == 0) {
            tv_messageLocation.setText("Please wait...");
            tv_messageLocation.setVisibility(View.VISIBLE);
            gv_location.setVisibility(View.GONE);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DALRemort.getSellectedStatesDataFromServer(share.getUserAppId(), share.getUserAppToken(), callbackResForSelectedState);
                }
            });
            thread.start();
        } else {
            ll_addMoreLocation.setClickable(true);
            this.liststateAsLocationBrilador = liststateAsLocationBrilador;
            // The adapter is attached once, then refilled through updateList on later resumes.
            if (locationAdapter == null) {
                locationAdapter = new LocCateGridViewAdapter(activity, liststateAsLocationBrilador, false);
                gv_location.setAdapter(locationAdapter);
            } else {
                locationAdapter.updateList(liststateAsLocationBrilador);
            }
            locationAdapter.notifyDataSetChanged();
            gv_location.setVisibility(View.VISIBLE);
            tv_messageLocation.setVisibility(View.GONE);
            pb_largeProgress.setVisibility(View.GONE);
        }
    }

    // used for initialize variables
    private void initialization() {
        if (activity == null) {
            activity = getActivity();
        }
        pb_largeProgress = (ProgressBar) activity.findViewById(R.id.pb_largeProgress);
        gv_location = (GridView) activity.findViewById(R.id.gv_location);
        ll_addMoreLocation = (LinearLayout) activity.findViewById(R.id.ll_addMoreLocation);
        pb_largeProgress.setVisibility(View.GONE);
        db = DatabaseHelper.getDatabaseInstance();
        share = SharePreferenceBrilador.getInstance();
        tv_messageLocation = (TextView) activity.findViewById(R.id.tv_messageLocation);
    }

    // used for setting listener
    private void listener() {
        // go to other screen on item click
        gv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The flag drops further taps until onResume clears it. It also makes onResume
                // skip one reload. The position indexes the field list, which is the list last
                // handed to the adapter.
                if (!isClickOnItem) {
                    isClickOnItem = true;
                    LocationBrilador locationBrilador = liststateAsLocationBrilador.get(pos);
                    Intent intent = new Intent(activity, LocationFlipCardActivity.class);
                    intent.putExtra("Location", locationBrilador.getTransalation());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });

        //go to other screen to select more items
        ll_addMoreLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add-more screen opens only when Utils.isOnline is true, flagged by the
                // fromLocFrag extra.
                if (Utils.isOnline(activity)) {
                    Intent intent = new Intent(activity, LocationActivity.class);
                    intent.putExtra("fromLocFrag", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    // The returned dialog is kept and passed back in on the next offline tap.
                    dialog = Utils.getAlertBox(activity, "Please check internet connection", null, dialog);
                }
            }
        });

    }

    // call back response from server for selected state
    CallbackResponse<List<LocationBrilador>> callbackResForSelectedState = new CallbackResponse<List<LocationBrilador>>() {

        @Override
        public void complete(
                List<LocationBrilador> listStateFromServer) {
            // Merges stored and server states through Utils.getUpdateLocationList, then deletes
            // before inserting so the table holds exactly the merged list. The selected states are
            // then read back from the database, not from the reply.
            List<LocationBrilador> listStatesFromDatabase = db.getStateList(share.getLanguageId());
            List<LocationBrilador> stateList = Utils.getUpdateLocationList(listStatesFromDatabase, listStateFromServer);
            db.deleteStates();
            db.insertState(stateList);
            liststateAsLocationBrilador = db.getSelectedState(share.getLanguageId());
            Utils.shortListWithLocation(liststateAsLocationBrilador);
            // From here the grid is bound the same way as in the display branch of getData.
            thread.interrupt();
            if (locationAdapter == null) {
                locationAdapter = new LocCateGridViewAdapter(activity, liststateAsLocationBrilador, false);
                gv_location.setAdapter(locationAdapter);
            } else
                locationAdapter.updateList(liststateAsLocationBrilador);
            locationAdapter.notifyDataSetChanged();
            gv_location.setVisibility(View.VISIBLE);
            tv_messageLocation.setVisibility(View.GONE);
            pb_largeProgress.setVisibility(View.GONE);
            ll_addMoreLocation.setClickable(true);
        }

        @Override
        public void error(List<LocationBrilador> error) {
            // The add button is re-enabled even on failure, so the add-more screen stays
            // reachable.
            pb_largeProgress.setVisibility(View.GONE);
            ll_addMoreLocation.setClickable(true);
            tv_messageLocation.setText("Can't establish a reliable connection to the server");
            gv_location.setVisibility(View.GONE);
            tv_messageLocation.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Null until getData or the callback first has data to show.
     */
    private LocCateGridViewAdapter locationAdapter;
}
