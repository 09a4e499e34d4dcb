/*
 * Keeps the local news table in step with the server when the platform runs a sync for this
 * adapter. onPerformSync picks one of four POST requests from the Bundle flags, the account name
 * and stored preferences: articles by id for a push notification, live news, filtered articles or
 * the plain article feed. It returns as soon as that request is queued. Each response is parsed on
 * a new thread into NewsElement objects by getparseNewElement, and one of two CallbackResponse
 * fields then hands them to setDataFromLocaleCallbackResponse, which updates matching rows,
 * inserts the rest, prunes old news and broadcasts to the visible tab. The syncResult field must
 * be set by updateLocalnewsOnNotification or updateLocalFeedDataJSON before a merge runs, and the
 * callbacks clear the shared in-progress flags on ApplicationBrilador.
 */
package com.brilador.adapter;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brilador.ApplicationBrilador;
import com.brilador.server.ConstantApi;
import com.brilador.sync.provider.FeedNextContract;
import com.brilador.sync.provider.FeedNextContract.Entry;
import com.brilador.sync.provider.FeedNextProvider;
import com.brilador.util.CallbackResponse;
import com.brilador.util.Constants;
import com.brilador.util.DateTimeUtil;
import com.brilador.util.FeedNextParser.NewsElement;
import com.brilador.util.SharePreferenceBrilador;
import com.brilador.util.Utils;
import com.brilador.widget.PagerSlidingFollowInnerTabStrip;
import com.brilador.widget.PagerSlidingHomeInnerTabStrip;
import com.brilador.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public static final String TAG = "SyncAdapter";
    /**
     * Taken once when the adapter is built; every request, parser and callback below reads and
     * writes sync state through this one instance.
     */
    SharePreferenceBrilador preferenceBrilador = SharePreferenceBrilador.getInstance();
    /**
     * Used for the batch apply and the change notification at the end of
     * setDataFromLocaleCallbackResponse.
     */
    private final ContentResolver mContentResolver;
    /**
     * Set by the two update methods and read later, on a response thread, by
     * setDataFromLocaleCallbackResponse to count entries, updates, inserts and deletes, so one of
     * those methods must run before any merge.
     */
    private SyncResult syncResult;
    /** The article requests that failed in a row and were sent again during a language change. */
    private int languageChangeResends;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Passes allowParallelSyncs through to the base class; both constructors share the single
     * syncResult field and the callback fields below.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Columns asked for when the stored news is scanned; the merge reads only NewsId from each
     * row.
     */
    private static final String[] PROJECTIONEXT = new String[]
            {"NewsId",
                    "Title",
                    "Excerpt",
                    "Body",
                    "Author",
                    "Translator",
                    "LanguageID",
                    "Length",
                    "ImageBlob",
                    "ImageLink",
                    "DateCreated",
                    "Catogaries", "Locations",
                    "CatogarieIds", "LocationIds",
                    "DateNews",
                    "type"};

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.i(TAG, "Beginning network synchronization");
        // Nothing is requested unless this preference is set, so a sync the platform starts before
        // it is set does no work.
        if (preferenceBrilador.isSyncHitOnAppOpen()) {
            try {
                boolean isPushNotification = extras.getBoolean("isPushNotification", false);
                // Each flag is read and then reset in the Bundle, so the same Bundle, if handed in
                // again, no longer carries the push or filter request.
                extras.putBoolean("isPushNotification", false);
                boolean isForFilter = extras.getBoolean("boolFilter", false);
                extras.putBoolean("boolFilter", false);
                if (isPushNotification) {

                    String articleIds = extras.getString("pushNotiArticleId");
                    extras.putString("pushNotiArticleId", null);

                    updateLocalnewsOnNotification(syncResult, articleIds, account);

                } else {
                    // Returns once a request is queued; parsing and the database merge happen
                    // later on a response thread, so onPerformSync ends before any data is stored.
                    updateLocalFeedDataJSON(syncResult, account, isForFilter);

                }
            } catch (RemoteException e) {
                // These come from the declared throws of the two update methods; they are printed
                // and the sync ends without marking an error in syncResult.
                System.out.println("exception:" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("exception:" + e.getMessage());
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                System.out.println("OperationApplicationException:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSyncCanceled() {
        // Only delegates to the base class; Volley requests already queued by this adapter are not
        // cancelled here.
        super.onSyncCanceled();
    }

    @Override
    public void onSyncCanceled(Thread thread) {
        super.onSyncCanceled(thread);
    }

    @SuppressLint("SimpleDateFormat")
    public void updateLocalnewsOnNotification(SyncResult syncResult, String articleIds, Account account) throws IOException, RemoteException, OperationApplicationException {

        // Kept for the merge that runs after the response arrives on another thread.
        this.syncResult = syncResult;

        // With no ids nothing is fetched; the error path still merges an empty list, which scans
        // the stored rows, prunes old news and sends the pushNotificationSync broadcast.
        if (articleIds != null)
            getReadArticlesByIds(articleIds, account, callbackResponseForNotification);
        else
            callbackResponseForNotification.error(null);
    }

    @SuppressLint("SimpleDateFormat")
    public void updateLocalFeedDataJSON(SyncResult syncResult, Account account, boolean isForFilter) throws IOException, RemoteException,
            OperationApplicationException {
        this.syncResult = syncResult;
        System.out.println("account.name:::" + account.name);
        // Live news runs under the account named sync_live_news, and for that account nothing is
        // requested while isLiveSyncAlive is false; any other account name, or a null one, takes
        // the filtered or plain feed path.
        if (account.name != null && account.name.trim().equals("sync_live_news")) {
            if (preferenceBrilador.isLiveSyncAlive()) {
                getLiveNewsFromServer(preferenceBrilador.getUserAppId(), isForFilter, account, callbackResponse);
            }
        } else {

            // Filter syncs send the stored state and category ids and no last sync date.
            if (isForFilter) {
                getArticleFilteredDatafromServer(preferenceBrilador.getSelectedStateIds(), preferenceBrilador.getSelectedCategoriesIds(),
                        preferenceBrilador.getUserAppId(), isForFilter, account, callbackResponse);
            } else {
                getArticleDatafromServer(preferenceBrilador.getUserAppId(), isForFilter, account, callbackResponse);
            }
        }
    }

    private void getArticleDatafromServer(final String userid, final boolean isForFilter, final Account account, final CallbackResponse<List<NewsElement>> callbackResponse) {

        System.out.println("getArticleDatafromServer");
        // Posts the stored user id, token, last sync time, device id and OS as form fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadArticles(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String string) {
                        // A response ends the run of failures, so the next language change starts
                        // again with three resends.
                        languageChangeResends = 0;
                        // Parsing and the merge run on a new thread rather than the one that
                        // delivered the response; an exception escaping either is swallowed here.
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<NewsElement> listNewsElements = getparseNewElement(string, account, false);
                                    callbackResponse.complete(listNewsElements);
                                } catch (Exception exception) {
                                }
                            }
                        });
                        th.start();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // While ApplicationBrilador.isLanguageChanged stays true, a failure re-sends the
                // same request, up to three times in a row. The callback is told of the failure
                // after that.
                if (ApplicationBrilador.isLanguageChanged && languageChangeResends++ < 3) {
                    // Trace while the flag stays true: failures one to three find the counter at
                    // 0, 1 and 2, bump it and queue the same request again; the fourth finds 3 and
                    // falls to the else branch.
                    getArticleDatafromServer(userid, isForFilter, account, callbackResponse);
                } else {
                    // Resetting here lets a later language change start its resends from zero.
                    languageChangeResends = 0;
                    // The error callback merges an empty list, so stored rows are still pruned and
                    // the visible tab refreshed.
                    callbackResponse.error(null);
                }
                System.out.println("error::" + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userid);
                params.put("token", preferenceBrilador.getUserAppToken());
                // Written by getparseNewElement after each non-empty, non-push response for an
                // account other than sync_live_news.
                String lastSyncTime = preferenceBrilador.getLastSync();

                params.put("lastSyncDate", lastSyncTime);
                params.put("device_Id", Utils.getDeviceId(ApplicationBrilador.getInstance()));
                params.put("os", ConstantApi.getOsOfPhone());
                System.out.println("synck time::" + lastSyncTime);
                return params;
            }
        };

        // Timeout of Constants.TIME_OUT ms and one retry inside Volley; with a multiplier of 1
        // Volley adds the timeout to itself, so the retry waits twice as long as the first try.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT, 1, 1f));

        // The tag names these requests in the app queue, shared with the filtered feed.
        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "article");

    }

    private void getArticleFilteredDatafromServer(final String stateids, final String categoriesIds, final String userid, final boolean isForFilter,
                                                  final Account account, final CallbackResponse<List<NewsElement>> callbackResponse) {

        // Unlike the plain feed, no lastSyncDate is sent and a failure is reported at once with no
        // resend.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadFilteredArticles(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String string) {
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<NewsElement> listNewsElements = getparseNewElement(string, account, false);
                                    callbackResponse.complete(listNewsElements);
                                } catch (Exception exception) {
                                }
                            }
                        });
                        th.start();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callbackResponse.error(null);
                System.out.println("error filter::" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userid);
                // Null id lists are left out of the form rather than sent.
                if (categoriesIds != null) {
                    params.put("categoryIds", categoriesIds);
                }
                if (stateids != null) {
                    params.put("stateIds", stateids);
                }

                params.put("token", preferenceBrilador.getUserAppToken());
                params.put("device_Id", Utils.getDeviceId(ApplicationBrilador.getInstance()));
                params.put("os", ConstantApi.getOsOfPhone());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT, 1, 1f));

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "article");

    }

    private void getLiveNewsFromServer(final String userid, final boolean isForFilter, final Account account, final CallbackResponse<List<NewsElement>> callbackResponse) {

        // Live news sends its own last sync time and uses its own queue tag; a failure is reported
        // at once.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadLiveArticles(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String string) {
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<NewsElement> listNewsElements = getparseNewElement(string, account, false);
                                    callbackResponse.complete(listNewsElements);
                                } catch (Exception exception) {
                                }
                            }
                        });
                        th.start();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callbackResponse.error(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userid);
                params.put("token", preferenceBrilador.getUserAppToken());
                // Written by getparseNewElement after every non-empty response that did not come
                // from a push, from the feed requests as well as this one.
                params.put("lastSyncDate", preferenceBrilador.getLastSyncTimeForLiveNews());
                params.put("device_Id", Utils.getDeviceId(ApplicationBrilador.getInstance()));
                params.put("os", ConstantApi.getOsOfPhone());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT, 1, 1f));

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "getReadLiveArticles");

    }

    /**
     * Shared by the plain, filtered and live requests.
     */
    CallbackResponse<List<NewsElement>> callbackResponse = new CallbackResponse<List<NewsElement>>() {
        @Override
        public void complete(List<NewsElement> success) {
            try {
                setDataFromLocaleCallbackResponse(success);

            } catch (Exception exception) {


            } finally {

                // Cleared in finally so the in-progress flags drop even if the merge threw; only
                // this success path also clears the language-change preference and turns live sync
                // back on.
                ApplicationBrilador.isServerHitInProgressing = false;
                ApplicationBrilador.isServerHitInProgressingForLN = false;
                ApplicationBrilador.isDataStoringInProgressOnLan = false;
                preferenceBrilador.setLanguageChange(false);
                preferenceBrilador.setLiveSyncAlive(true);
            }
        }

        @Override
        public void error(List<NewsElement> error) {
            try {
                // A failure still runs the merge with no entries, so stored rows are scanned, old
                // news pruned and the visible tab refreshed.
                setDataFromLocaleCallbackResponse(new ArrayList<NewsElement>());


            } catch (Exception exception) {


            } finally {

                // Unlike complete, the language-change preference and the live-sync switch are
                // left as they were.
                ApplicationBrilador.isServerHitInProgressing = false;
                ApplicationBrilador.isServerHitInProgressingForLN = false;
                ApplicationBrilador.isDataStoringInProgressOnLan = false;
            }
        }
    };

    private void getReadArticlesByIds(final String articleIds, final Account account, final CallbackResponse<List<NewsElement>> callbackResponse) {

        // Fetches the articles named in a push notification; parsed with isPush true so neither
        // stored sync time moves.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ConstantApi.getReadArticlesByIds(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String string) {
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<NewsElement> listNewsElements = getparseNewElement(string, account, true);
                                    callbackResponse.complete(listNewsElements);
                                } catch (Exception exception) {
                                }
                            }
                        });
                        th.start();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callbackResponse.error(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userId", preferenceBrilador.getUserAppId());
                params.put("token", preferenceBrilador.getUserAppToken());
                params.put("articleIds", articleIds);
                params.put("device_Id", Utils.getDeviceId(ApplicationBrilador.getInstance()));
                params.put("os", ConstantApi.getOsOfPhone());
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.TIME_OUT, 1, 1f));

        ApplicationBrilador.getInstance().addToRequestQueue(stringRequest, "readArticlesByIds");

    }

    /**
     * Used only for push-notification fetches.
     */
    CallbackResponse<List<NewsElement>> callbackResponseForNotification = new CallbackResponse<List<NewsElement>>() {
        @Override
        public void complete(List<NewsElement> success) {
            try {
                setDataFromLocaleCallbackResponse(success);


            } catch (Exception exception) {

            } finally {
                // Sent on success and failure alike, so listeners for pushNotificationSync hear
                // that the fetch ended either way.
                getContext().sendBroadcast(new Intent("pushNotificationSync"));
                ApplicationBrilador.isServerHitNotiInProgressing = false;
            }
        }

        @Override
        public void error(List<NewsElement> error) {
            try {
                setDataFromLocaleCallbackResponse(new ArrayList<NewsElement>());


            } catch (Exception exception) {

            } finally {
                getContext().sendBroadcast(new Intent("pushNotificationSync"));
                ApplicationBrilador.isServerHitNotiInProgressing = false;
            }
        }
    };

    /**
     * Synchronized on the adapter, as is the merge, so threads started by overlapping responses
     * parse and merge one at a time.
     */
    private synchronized List<NewsElement> getparseNewElement(String string, Account account, boolean isPush) {
        List<NewsElement> list_newselement = new ArrayList<NewsElement>();

        System.out.println("string:json:" + string);
        if (string != null) {

            try {
                // An object with an error key gives the empty list at once; an array body makes
                // this parse throw, and the exception is ignored so the array parse below runs.
                JSONObject jsonObj = new JSONObject(string);
                if (jsonObj != null && jsonObj.has("error")) {
                    return list_newselement;
                }

            } catch (Exception exception) {
            }

            JSONArray jsonArray = null;
            try {
                // If this parse fails too, jsonArray stays null and the empty list is returned, so
                // an object without an error key also yields nothing.
                jsonArray = new JSONArray(string);
            } catch (Exception exception) {

            }

            System.out.println("start::");
            if (jsonArray != null && jsonArray.length() > 0) {
                // The feed sync time moves only for accounts other than sync_live_news outside
                // push fetches, and not when the account name is null.
                if (account.name != null && !account.name.trim().equals("sync_live_news") && !isPush) {
                    preferenceBrilador.setLastSync(DateTimeUtil.getCurrentTimeinUTC());
                }


                if (!isPush) {
                    // The live-news time moves on any non-push response, so a plain or filtered
                    // feed response also advances it.
                    preferenceBrilador.setLastSyncTimeForLiveNews(DateTimeUtil.getCurrentTimeinUTC());
                }

                ApplicationBrilador.isNewsComeFromServerLN = true;
                for (int i = 0; i < jsonArray.length(); i++) {

                    NewsElement newsElement = new NewsElement();
                    try {

                        // getString throws when a key is absent, so an element missing any of the
                        // twelve keys read with getString below is dropped whole by the catch,
                        // while the other elements still parse.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String s = "";
                        String id = jsonObject.getString("id");
                        // Each field follows the same rule: an empty value or the text null in any
                        // letter case becomes the empty string s, and anything else is trimmed.
                        if (id != null && !id.isEmpty() && !id.equalsIgnoreCase("null")) {

                            newsElement.setNews_id(id.trim());
                        } else
                            newsElement.setNews_id(s);


                        String title = jsonObject.getString("title");
                        if (title != null && !title.isEmpty() && !title.equalsIgnoreCase("null")) {


                            newsElement.setNews_title(title.trim());
                        } else
                            newsElement.setNews_title(s);


                        String article = jsonObject.getString("article");
                        if (article != null && !article.isEmpty() && !article.equalsIgnoreCase("null")) {
                            newsElement.setNews_body(article.trim());
                        } else
                            newsElement.setNews_body(s);

                        String excerpt = jsonObject.getString("excerpt");
                        if (excerpt != null && !excerpt.isEmpty() && !excerpt.equalsIgnoreCase("null")) {

                            newsElement.setNews_excerpt(excerpt.trim());
                        } else
                            newsElement.setNews_excerpt(s);

                        String date = jsonObject.getString("newsdate");
                        if (date != null && !date.isEmpty() && !date.equalsIgnoreCase("null")) {

                            // The date is kept both as its trimmed text and as milliseconds; a
                            // missing or null date stores the empty text and 0.
                            newsElement.setNews_dateTimeInMS(DateTimeUtil.getMillisecond(date.trim()));

                            newsElement.setNews_datetimestamp(date.trim());

                        } else {
                            newsElement.setNews_datetimestamp(s);
                            newsElement.setNews_dateTimeInMS(0L);
                        }

                        String image = jsonObject.getString("image");
                        if (image != null && !image.isEmpty() && !image.equalsIgnoreCase("null")) {

                            newsElement.setNews_imagelink(image.trim());
                        } else
                            newsElement.setNews_imagelink(s);

                        String location = jsonObject.getString("states");
                        if (location != null && !location.isEmpty() && !location.equalsIgnoreCase("null")) {

                            newsElement.setNews_locations(location.trim());
                        } else
                            newsElement.setNews_locations(s);

                        String categories = jsonObject.getString("categories");
                        if (categories != null && !categories.isEmpty() && !categories.equalsIgnoreCase("null")) {

                            newsElement.setNews_categories(categories.trim());
                        } else
                            newsElement.setNews_categories(s);

                        String categoriesid = jsonObject.getString("categoryIds");
                        if (categoriesid != null && !categoriesid.isEmpty() && !categoriesid.equalsIgnoreCase("null")) {

                            newsElement.setNews_categorieIds(categoriesid.trim());
                        } else
                            newsElement.setNews_categorieIds(s);

                        String locationid = jsonObject.getString("stateIds");
                        if (locationid != null && !locationid.isEmpty() && !locationid.equalsIgnoreCase("null")) {

                            newsElement.setNews_locationIds(locationid.trim());
                        } else
                            newsElement.setNews_locationIds(s);

                        String articleType = jsonObject.getString("article_type");
                        if (articleType != null && !articleType.isEmpty() && !articleType.equalsIgnoreCase("null")) {

                            newsElement.setNews_type(articleType.trim());
                        } else
                            newsElement.setNews_type(s);


                        String author = jsonObject.getString("author");
                        if (author != null && !author.isEmpty() && !author.equalsIgnoreCase("null")) {

                            newsElement.setNews_author(author.trim());
                        } else
                            newsElement.setNews_author(s);


                        // languageId is optional; when the key is absent no language id is set on
                        // the element at all.
                        if (jsonObject.has("languageId")) {
                            String languageId = jsonObject.getString("languageId");

                            if (languageId != null) {

                                newsElement.setNews_languageId(languageId.trim());
                            } else {
                                newsElement.setNews_languageId("");
                            }
                        }


                        JSONArray imagesJsonArray = null;

                        // isNull is true for a missing key and for a JSON null alike, so either
                        // leaves the array null and the rest images empty.
                        if (!jsonObject.isNull("rest_images")) {
                            imagesJsonArray = jsonObject.getJSONArray("rest_images");
                        }

                        // join the extra image urls into one comma separated value
                        String newsRestImage = null;
                        if (imagesJsonArray != null) {
                            for (int j = 0; j < imagesJsonArray.length(); j++) {
                                String urlString = imagesJsonArray.getString(j);
                                if (newsRestImage == null) {
                                    newsRestImage = urlString;
                                } else {
                                    // Example: urls u1, u2, u3 build u1, then u1, u2, then u1, u2,
                                    // u3.
                                    newsRestImage = newsRestImage + ", " + urlString;
                                }
                            }
                        }


                        // A null result, from no array or an empty one, is stored as the empty
                        // string.
                        if (newsRestImage != null && !newsRestImage.isEmpty() && !newsRestImage.equalsIgnoreCase("null")) {

                            newsElement.setNews_restImages(newsRestImage);
                        } else
                            newsElement.setNews_restImages("");


                        list_newselement.add(newsElement);

                    } catch (Exception exception) {
                        // One bad element is logged and dropped, and the loop goes on to the next.
                        System.out.println("on parsing::" + exception);
                    }
                }
            }
        }
        return list_newselement;
    }

    /**
     * Merges the parsed list into the stored news; the error callbacks reach this same path with
     * an empty list.
     */
    private synchronized void setDataFromLocaleCallbackResponse(List<NewsElement> entries) {

        String to_date;
        int rowdaleted;
        int tabPos, tabParentPos;

        ContentResolver contentResolver = getContext().getContentResolver();

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        Map<String, NewsElement> entryMap = new HashMap<String, NewsElement>();
        for (NewsElement e : entries) {
            // Keyed by news id: with duplicate ids the later element wins, and all elements whose
            // id came back empty share the one empty key.
            entryMap.put(e.getNews_id(), e);
        }
        Uri uri = Entry.CONTENT_URI;

        // drop stored news after a language change, before the stored rows are read
        if (ApplicationBrilador.isLanguageChanged) {
            try {
                FeedNextProvider.deleteAllNews();
            } catch (Exception exception) {
            }
            // Reset even when the delete threw, so the wipe happens once per language change; the
            // plain feed's resend rule reads this same flag.
            ApplicationBrilador.isLanguageChanged = false;
        }
        // Every stored row is read after any wipe, so after a language change all parsed entries
        // end up as inserts.
        Cursor c = contentResolver.query(uri, PROJECTIONEXT, null, null, null);
        assert c != null;

        // update rows that already exist
        if (c.moveToFirst()) {
            do {


                // numEntries counts stored rows scanned, not entries received.
                syncResult.stats.numEntries++;
                try {
                    String news_id = c.getString(c.getColumnIndex("NewsId"));
                    NewsElement match = entryMap.get(news_id);
                    if (match != null) {
                        // Removing the match leaves entryMap holding only ids with no stored row,
                        // which the insert loop below relies on.
                        entryMap.remove(news_id);
                        // Example: a stored id 42 is updated through the content URI with path 42
                        // appended.
                        Uri existingUri = Entry.CONTENT_URI.buildUpon().appendPath(news_id).build();
                        if (match.news_id != null) {
                            try {
                                // Writes twenty columns, among them newsMilliSecond,
                                // newsRestImages and newsLanguageId, which the projection does not
                                // list.
                                batch.add(ContentProviderOperation.newUpdate(existingUri)
                                        .withValue("NewsId", match.news_id)
                                        .withValue("Title", match.news_title)
                                        .withValue("Author", match.news_author)
                                        .withValue("Body", match.news_body)
                                        .withValue("Excerpt", match.news_excerpt)
                                        .withValue("Translator", match.news_translator)
                                        .withValue("LanguageID", match.news_language)
                                        .withValue("Length", match.news_length)
                                        .withValue("ImageBlob", match.news_imageblob)
                                        .withValue("ImageLink", match.news_imagelink)
                                        .withValue("DateCreated", match.news_datetimeCreated)
                                        .withValue("DateNews", match.news_datetimestamp)
                                        .withValue("Catogaries", match.news_categories)
                                        .withValue("Locations", match.news_locations)
                                        .withValue("type", match.news_type)
                                        .withValue("CatogarieIds", match.news_categorieIds)
                                        .withValue("LocationIds", match.news_locationIds)
                                        .withValue("newsMilliSecond", match.news_dateTimeInMS)
                                        .withValue("newsRestImages", match.news_restImages)
                                        .withValue("newsLanguageId", match.news_languageId)
                                        .build());
                            } catch (Exception e) {
                                System.out.println("update news::" + match.news_id + "::" + e);
                            }

                            syncResult.stats.numUpdates++;
                        } else {
                            Log.i(TAG, "No action: " + existingUri);
                        }
                    }

                } catch (Exception exception) {
                    System.out.println("update outer news:::" + exception);
                }

            } while (c.moveToNext());

        }
        // Closed before inserts are built, since only the scan needs it.
        c.close();

        // add data
        for (NewsElement e : entryMap.values()) {
            try {

                // Inserts carry the same twenty columns as the update, in a different order.
                batch.add(ContentProviderOperation.newInsert(Entry.CONTENT_URI)
                        .withValue("NewsId", e.news_id)
                        .withValue("Title", e.news_title)
                        .withValue("Author", e.news_author)
                        .withValue("Excerpt", e.news_excerpt)
                        .withValue("Body", e.news_body)
                        .withValue("Translator", e.news_translator)
                        .withValue("LanguageID", e.news_language)
                        .withValue("Length", e.news_length)
                        .withValue("ImageBlob", e.news_imageblob)
                        .withValue("ImageLink", e.news_imagelink)
                        .withValue("DateCreated", e.news_datetimeCreated)
                        .withValue("DateNews", e.news_datetimestamp)
                        .withValue("Catogaries", e.news_categories)
                        .withValue("Locations", e.news_locations)
                        .withValue("LocationIds", e.news_locationIds)
                        .withValue("CatogarieIds", e.news_categorieIds)
                        .withValue("type", e.news_type)
                        .withValue("newsMilliSecond", e.news_dateTimeInMS)
                        .withValue("newsRestImages", e.news_restImages)
                        .withValue("newsLanguageId", e.news_languageId)
                        .build());
            } catch (Exception exception) {
                System.out.println("adding news " +
                        "news " +
                        ":" +
                        "" + exception);
            }

            syncResult.stats.numInserts++;
        }

        Log.i(TAG, "Merge solution ready. Applying batch update");
        try {

            // All updates and inserts go in one batch under the "com.brilador" authority. If it
            // throws, the finally block still prunes and broadcasts.
            mContentResolver.applyBatch("com.brilador", batch);
            // The false last argument tells the resolver not to request a sync to the network for
            // this change.
            mContentResolver.notifyChange(Entry.CONTENT_URI, null, false);

        } catch (Exception exception) {
            System.out.println("exception:" + exception);
        } finally {
            // remove news older than seven days and refresh the visible tab
            to_date = DateTimeUtil.getPreviousSevenDaysAgoTimeinUTC();
            rowdaleted = contentResolver.delete(FeedNextContract.Entry.CONTENT_URI,
                    "DateNews" + "< date('" + to_date + "')", null);
            // Assigned rather than added, so this replaces any earlier delete count in the same
            // SyncResult.
            syncResult.stats.numDeletes = rowdaleted;

            tabPos = PagerSlidingHomeInnerTabStrip.getCurrentPositionForOut();
            tabParentPos = PagerSlidingTabStrip.getCurrentPositionForOut();
            // Outer tab 0 with inner tab 0, 1, 2 or 3 gets quickiesBrodCast, fliperBrodCast,
            // liveNewsBrodCast or graffitiesBrodCast; outer tab 1 with follow tab 0 or 1 gets
            // flipCardLocation or flipCardCategories; any other position gets no broadcast.
            if (tabParentPos == 0) {
                if (tabPos == 1) {
                    getContext().sendBroadcast(new Intent("fliperBrodCast"));
                } else if (tabPos == 0) {
                    getContext().sendBroadcast(new Intent("quickiesBrodCast"));
                } else if (tabPos == 2) {
                    getContext().sendBroadcast(new Intent("liveNewsBrodCast"));
                } else if (tabPos == 3) {
                    getContext().sendBroadcast(new Intent("graffitiesBrodCast"));
                }
            } else if (tabParentPos == 1) {

                int followingTabPos = PagerSlidingFollowInnerTabStrip.getCurrentPos();
                if (followingTabPos == 0) {
                    getContext().sendBroadcast(new Intent("flipCardLocation"));
                } else if (followingTabPos == 1) {
                    getContext().sendBroadcast(new Intent("flipCardCategories"));
                }
            }
        }
    }
}
