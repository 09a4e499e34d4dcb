/*
 * Shows the user's selected news categories in a grid, loading them from the local database and,
 * when none are stored, from the server. onResume drives the loading through getData unless a grid
 * item was just opened. An empty result starts a thread that calls DALRemort, and its callback
 * rewrites the stored categories before binding the grid. The adapter, the category list and the
 * add button's clickable state are shared between getData, the callback and the click listeners.
 * listener depends on initialization having found the views first.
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

import com.brilador.NewsCategoriesActivity;
import com.brilador.NewsCategoriesFlipCardActivity;
import com.brilador.R;
import com.brilador.adapter.LocCateGridViewAdapter;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.server.DALRemort;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;

import java.util.List;

public class NewCategoriesFragment extends Fragment {

    private Activity activity;
    private GridView gv_categories;
    private SharePreferenceBrilador share;
    private Dialog dialog;
    private DatabaseHelper db;
    /**
     * Built on the first load that has data, then reused through updateListForCategories.
     */
    private LocCateGridViewAdapter newsCategoriesGridViewAdapter;
    private LinearLayout ll_addMoreCategories;
    /**
     * Stays null until getData or the callback fills it, and the item listener reads positions
     * from it.
     */
    private List<CatogaryBrilador> listAsCatogaryBrilador;
    private ProgressBar pb_largeProgress;
    private TextView tv_messageCategories;
    private Thread thread;
    /**
     * Set on an item tap and cleared by the next onResume, which then skips its reload.
     */
    private boolean isOnClickOnItem;

    // instance created while creating fragment
    public static NewCategoriesFragment newInstance(int followingCategoryAttForInstance) {
        NewCategoriesFragment f = new NewCategoriesFragment();
        Bundle b = new Bundle();
        b.putInt("followingCategoryAttForInstance", followingCategoryAttForInstance);

        f.setArguments(b);
        return f;
    }

    // inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_categories, container, false);

        return view;
    }

    // keeps a reference to the container activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Runs after onCreateView, so the fragment's views exist when initialization looks them up
     * through the activity. listener must come after initialization because it registers on those
     * views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        initialization();
        listener();
    }

    /**
     * When the tap flag is set, the reload is skipped once and the flag is reset. So returning
     * from the flip-card screen keeps the grid, and returning from the add-more screen reloads it.
     * The add button stays disabled until the load succeeds or fails.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isOnClickOnItem) {
            pb_largeProgress.setVisibility(View.VISIBLE);
            ll_addMoreCategories.setClickable(false);
            getData(db, activity);
        } else {
            isOnClickOnItem = false;
        }
    }

    // used to get all selected data.
    private void getData(DatabaseHelper db, Activity activity) {
        // The list goes to Utils.shortCategoriesList before the null and size checks, so that
        // helper receives whatever the database returned.
        List<CatogaryBrilador> listAsCatogaryBrilador = db.getSelectedCategories(share.getLanguageId());
        Utils.shortCategoriesList(listAsCatogaryBrilador);
        // Only a non-null list with zero entries triggers the server fetch, for example a first
        // run with nothing stored. Any other result is shown directly. The local variable shadows
        // the field, which changes only in the display branch.
        if (listAsCatogaryBrilador != null && listAsCatogaryBrilador.size() == 0) {
            tv_messageCategories.setText("Please wait...");
            tv_messageCategories.setVisibility(View.VISIBLE);
            gv_categories.setVisibility(View.GONE);
            // The network call runs on its own thread, and the progress bar and disabled button
            // set in onResume stay until the callback answers.
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    DALRemort.getSelectedCategoriesDatafromServer(share.getUserAppId(), share.getUserAppToken(), callbackResForSelectedCategories);
                }
            });
            thread.start();
        } else {

            this.listAsCatogaryBrilador = listAsCatogaryBrilador;
            if (newsCategoriesGridViewAdapter == null) {
                // This constructor takes the list first and the activity second, unlike the
                // location overload, and the grid is attached only once.
                newsCategoriesGridViewAdapter = new LocCateGridViewAdapter(listAsCatogaryBrilador, activity, false);
                gv_categories.setAdapter(newsCategoriesGridViewAdapter);
            } else
                newsCategoriesGridViewAdapter.updateListForCategories(listAsCatogaryBrilador);
            tv_messageCategories.setVisibility(View.GONE);
            gv_categories.setVisibility(View.VISIBLE);
            newsCategoriesGridViewAdapter.notifyDataSetChanged();
            ll_addMoreCategories.setClickable(true);
            pb_largeProgress.setVisibility(View.GONE);
        }
    }

    // used for initialize variables
    private void initialization() {
        if (activity == null) {
            activity = getActivity();
        }
        pb_largeProgress = (ProgressBar) activity.findViewById(R.id.pb_largeProgress);
        gv_categories = (GridView) activity.findViewById(R.id.gv_categories);
        ll_addMoreCategories = (LinearLayout) activity.findViewById(R.id.ll_addMoreCategories);
        db = DatabaseHelper.getDatabaseInstance();
        share = SharePreferenceBrilador.getInstance();
        tv_messageCategories = (TextView) activity.findViewById(R.id.tv_messageCategories);
    }

    // set listeners
    private void listener() {
        // go to next screen to show details
        gv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The flag ignores further taps until onResume clears it, and the category's
                // translation is passed to the flip-card screen under the Categories key.
                if (!isOnClickOnItem) {
                    isOnClickOnItem = true;
                    CatogaryBrilador catogaryBrilador = listAsCatogaryBrilador.get(pos);
                    Intent intent = new Intent(activity, NewsCategoriesFlipCardActivity.class);
                    intent.putExtra("Categories", catogaryBrilador.getTranslation());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });

        // go to next screen to add more items
        ll_addMoreCategories.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the add-more screen only when Utils.isOnline is true, marking the launch
                // with the fromNewsFrag extra. Otherwise it shows an alert, reusing the dialog
                // field.
                if (Utils.isOnline(activity)) {
                    Intent intent = new Intent(activity, NewsCategoriesActivity.class);
                    intent.putExtra("fromNewsFrag", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    dialog = Utils.getAlertBox(activity, "Please check internet connection", null, dialog);
                }
            }
        });
    }

    // call back response from server for selected categories
    CallbackResponse<List<CatogaryBrilador>> callbackResForSelectedCategories = new CallbackResponse<List<CatogaryBrilador>>() {

        @Override
        public void complete(
                List<CatogaryBrilador> listCategoriesFromServer) {
            // The stored categories are merged with the server reply through
            // Utils.getUpdateCategoriesList. The table is then cleared and refilled with the
            // merged list, so the selected categories are read back from the database afterwards.
            List<CatogaryBrilador> listCategoriesFromDatabase = db.getCategoriesList(share.getLanguageId());
            List<CatogaryBrilador> categoriesList = Utils.getUpdateCategoriesList(listCategoriesFromDatabase, listCategoriesFromServer);
            db.deleteCategories();
            db.insertCategories(categoriesList, null);
            listAsCatogaryBrilador = db.getSelectedCategories(share.getLanguageId());
            Utils.shortCategoriesList(listAsCatogaryBrilador);
            // Stops the fetch thread once the data is stored, then binds the grid the same way as
            // the display branch of getData.
            thread.interrupt();
            if (newsCategoriesGridViewAdapter == null) {
                newsCategoriesGridViewAdapter = new LocCateGridViewAdapter(listAsCatogaryBrilador, activity, false);
                gv_categories.setAdapter(newsCategoriesGridViewAdapter);
            } else
                newsCategoriesGridViewAdapter.updateListForCategories(listAsCatogaryBrilador);
            newsCategoriesGridViewAdapter.notifyDataSetChanged();

            tv_messageCategories.setVisibility(View.GONE);
            gv_categories.setVisibility(View.VISIBLE);
            pb_largeProgress.setVisibility(View.GONE);
            ll_addMoreCategories.setClickable(true);
        }

        @Override
        public void error(List<CatogaryBrilador> error) {
            // On failure the grid is hidden behind the connection message, and the add button is
            // re-enabled so the user can still add categories.
            pb_largeProgress.setVisibility(View.GONE);
            ll_addMoreCategories.setClickable(true);
            tv_messageCategories.setText("Can't establish a reliable connection to the server");
            tv_messageCategories.setVisibility(View.VISIBLE);
            gv_categories.setVisibility(View.GONE);
        }
    };
}
