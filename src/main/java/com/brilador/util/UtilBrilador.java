/*
 * Static helpers that load the language-code properties from assets, split delimited strings, pick
 * pixel sizes for a few views by screen density, and turn database cursors into lists. The main
 * path reads news rows from a cursor into FlipCardNewsDetail cards, fills missing images from a
 * category-to-image map cached on the application object, and filters cards by category or
 * location. getSelectedIdList builds a quoted, comma-separated SQL value list such as ('1','2')
 * from ids. None of the cursor helpers closes its cursor, so the caller keeps ownership of it.
 */
package com.brilador.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.widget.LinearLayout.LayoutParams;

import com.brilador.ApplicationBrilador;
import com.brilador.datastore.DatabaseHelper;
import com.brilador.typeclasses.FlipCardNewsDetail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class UtilBrilador {
    private static Object object = new Object();

    /**
     * To get the language code properties from the assets
     */
    public static Properties getProperties(Context context) {
        // On any failure the stack trace is printed and an empty or partly loaded Properties is
        // returned instead of an exception.
        Properties properties = new Properties();
        AssetManager assets = context.getAssets();
        try {
            InputStream ims = assets.open("language_code.properties");
            properties.load(ims);
            ims.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;

    }

    /**
     * To get the token from the given string
     *
     * @param src        : input string
     */
    public static String[] getArrayFromString(String src, String delimiters) {
        // Every character in delimiters is a separator, and empty tokens are skipped: "a,,b" with
        // "," gives ["a","b"], and an empty string gives a zero-length array.
        StringTokenizer tokenizer = new StringTokenizer(src, delimiters);
        String[] token = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreElements()) {
            token[i] = (String) tokenizer.nextElement();
            i++;
        }
        return token;
    }

    public static LayoutParams getLayoutParamsTakthyLogo(Context context) {
        // Sizes are raw pixels, growing with the density bucket from a base of 100 at medium
        // density (75, 150, 200, 300, 400). A density that matches no bucket exactly, such as 420,
        // takes the default 200x200 rather than the 300x300 of the next bucket.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        LayoutParams layoutParams;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                layoutParams = new LayoutParams(75, 75);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                layoutParams = new LayoutParams(100, 100);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                layoutParams = new LayoutParams(150, 150);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                layoutParams = new LayoutParams(200, 200);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                layoutParams = new LayoutParams(300, 300);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                layoutParams = new LayoutParams(400, 400);
                break;
            default:
                layoutParams = new LayoutParams(200, 200);
                break;
        }
        return layoutParams;

    }

    public static android.widget.FrameLayout.LayoutParams getLayoutParamsForSetting(Context context) {
        // Same bucket scheme with a base of 110 at medium density; low density gets 82, and
        // unlisted densities get 220x220, the extra-high size.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        android.widget.FrameLayout.LayoutParams layoutParams;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                layoutParams = new android.widget.FrameLayout.LayoutParams(82, 82);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                layoutParams = new android.widget.FrameLayout.LayoutParams(110, 110);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(165, 165);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(220, 220);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(330, 330);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(440, 440);
                break;
            default:
                layoutParams = new android.widget.FrameLayout.LayoutParams(220, 220);
                break;
        }
        return layoutParams;

    }

    public static android.widget.FrameLayout.LayoutParams getLayoutParamsForSettingButton(Context context) {
        // Base of 24 pixels at medium density, scaling to 96 at the highest bucket; unlisted
        // densities get 40x40.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        android.widget.FrameLayout.LayoutParams layoutParams;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                layoutParams = new android.widget.FrameLayout.LayoutParams(18, 18);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                layoutParams = new android.widget.FrameLayout.LayoutParams(24, 24);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(36, 36);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(48, 48);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(72, 72);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                layoutParams = new android.widget.FrameLayout.LayoutParams(96, 96);
                break;
            default:
                layoutParams = new android.widget.FrameLayout.LayoutParams(40, 40);
                break;
        }
        return layoutParams;

    }

    /**
     * To get list of newsdetail from cursor, filtered by category or else by location
     */
    public static List<FlipCardNewsDetail> getListNewStoragedeatil(Cursor cursor, Context contex, String cateNamePara,
                                                                   String locationParm) {
        DatabaseHelper db = DatabaseHelper.getDatabaseInstance();
        String link, cateNameCom, tilte, newsId, cateNameForFilter = null, locNameForFilter = null, newsExcerpt, dateTime, typeNews, restImages;
        List<FlipCardNewsDetail> listnews = new ArrayList<FlipCardNewsDetail>();
        FlipCardNewsDetail flipCardNewsdeatail;
        String[] token;
        // The category-to-image map is loaded from the database only once and stored on the
        // application, so later calls reuse it.
        Map<String, String> map = ApplicationBrilador.getInstance().getCategoriesLinkMap();
        if (map == null) {
            map = db.getCategoriesLinkMap();
            ApplicationBrilador.getInstance().setCategoriesLinkMap(map);
        }
        try {
            // A null or empty cursor skips the loop and yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    flipCardNewsdeatail = new FlipCardNewsDetail();
                    // Reset for every row so that a row failing early is filtered on its own
                    // values, never on the previous row's.
                    cateNameForFilter = locNameForFilter = null;
                    // If a row fails partway, the card keeps the fields set so far and still goes
                    // through the filter below, on its own values only.
                    try {
                        tilte = cursor.getString(cursor.getColumnIndex("Title"));
                        if (tilte != null)
                            flipCardNewsdeatail.setNewsTitle(tilte.trim());
                        else
                            flipCardNewsdeatail.setNewsTitle("");
                        // Author from database to the class
                        String author = cursor.getString(cursor.getColumnIndex("Author"));
                        if (author != null)
                            flipCardNewsdeatail.setNewsAuthor(author.trim());
                        else
                            flipCardNewsdeatail.setNewsAuthor("");
                        // News body from database to the class
                        String newsBody = cursor.getString(cursor.getColumnIndex("Body"));
                        if (newsBody != null)
                            flipCardNewsdeatail.setNewsBody(newsBody.trim());
                        else
                            flipCardNewsdeatail.setNewsBody("");
                        link = cursor.getString(cursor.getColumnIndex("ImageLink"));
                        cateNameForFilter = cateNameCom = cursor.getString(cursor
                                .getColumnIndex("Catogaries"));
                        // A null category string makes the tokenizer throw, ending the row in the
                        // catch below with only the title, author and body set.
                        token = UtilBrilador.getArrayFromString(cateNameCom, ",");

                        // Fall back to the image of the first category
                        if (link == null || link.trim().isEmpty() || link.equalsIgnoreCase("null")) {
                            // Uses the first listed category, trimmed: "Sports, World" looks up
                            // "Sports". A category absent from the map leaves link null, and the
                            // card gets an empty URL.
                            link = map.get(token[0].trim());
                        }
                        if (link != null) {
                            flipCardNewsdeatail.setNewsImageUrl(link.trim());
                        } else
                            flipCardNewsdeatail.setNewsImageUrl("");
                        newsId = cursor.getString(cursor.getColumnIndex("NewsId"));

                        if (newsId != null)
                            flipCardNewsdeatail.setNewsId(newsId.trim());
                        else
                            flipCardNewsdeatail.setNewsId("");

                        if (cateNameCom != null)
                            flipCardNewsdeatail.setNewsCategories(cateNameCom.trim());
                        else
                            flipCardNewsdeatail.setNewsCategories("");

                        newsExcerpt = cursor.getString(cursor.getColumnIndex("Excerpt"));
                        if (newsExcerpt != null)
                            flipCardNewsdeatail.setNewsExcerpt(newsExcerpt.trim());
                        else
                            flipCardNewsdeatail.setNewsExcerpt("");

                        dateTime = cursor.getString(cursor.getColumnIndex("DateNews"));
                        if (dateTime != null)
                            flipCardNewsdeatail.setNewsDateTime(dateTime.trim());
                        else
                            flipCardNewsdeatail.setNewsDateTime("");
                        typeNews = cursor.getString(cursor.getColumnIndex("type"));
                        if (typeNews != null)
                            flipCardNewsdeatail.setNewsType(typeNews.trim());
                        else
                            flipCardNewsdeatail.setNewsType("");

                        locNameForFilter = cursor.getString(cursor
                                .getColumnIndex("Locations"));

                        if (locNameForFilter != null)
                            flipCardNewsdeatail.setNewsLocations(locNameForFilter.trim());
                        else
                            flipCardNewsdeatail.setNewsLocations("");

                        restImages = cursor.getString(cursor.getColumnIndex("newsRestImages"));
                        if (restImages != null)
                            flipCardNewsdeatail.setNewsRestImages(restImages.trim());
                        else
                            flipCardNewsdeatail.setNewsRestImages("");

                    } catch (Exception e) {
                    }

                    // A category filter wins over a location filter when both are given, and
                    // neither given keeps every row. Matching is by substring, so "Sport" keeps a
                    // row whose categories are "Sports,World". A row with no value in the filtered
                    // column is dropped.
                    if (cateNamePara != null) {
                        if (cateNameForFilter != null) {
                            if (cateNameForFilter.trim().contains(cateNamePara.trim()))
                                listnews.add(flipCardNewsdeatail);
                        }
                    } else if (locationParm != null) {
                        if (locNameForFilter != null) {
                            if (locNameForFilter.trim().contains(locationParm.trim()))
                                listnews.add(flipCardNewsdeatail);
                        }
                    } else
                        listnews.add(flipCardNewsdeatail);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {

        }
        // Reversed so the last cursor row comes first in the returned list.
        Collections.reverse(listnews);
        return listnews;
    }


    public static ArrayList<String> getDatainList(Cursor cursor, String columnName) {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            // A null cursor throws inside the try and gives an empty list. A failure partway
            // returns the values read so far, and null column values go into the list as null.
            if (cursor.moveToFirst()) {
                String name;
                do {
                    name = cursor.getString(cursor.getColumnIndex(columnName));
                    arrayList.add(name);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        }


        return arrayList;
    }
    
    /**
     * To get the string from the given list This method return the ids for
     * query
     */
    public static String getSelectedIdList(ArrayList<String> list_string) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        // An empty list still yields "()". One id gives ('a'), and ["a","b"] gives ('a','b').
        if (list_string.size() == 1) {
            stringBuilder.append(("'" + escapeQuotes(list_string.get(0)) + "'"));

        } else if (list_string.size() > 1) {
            for (String string : list_string) {
                // Only "(" written so far means this is the first id
                if (stringBuilder.length() == 1) {
                    stringBuilder.append("'" + escapeQuotes(string) + "'");
                } else {
                    stringBuilder.append("," + "'" + escapeQuotes(string) + "'");
                }
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    // Doubles single quotes so an id can't end the SQL string literal
    private static String escapeQuotes(String value) {
        // A null id comes back as null, which string concatenation in the caller writes as 'null'.
        return value == null ? null : value.replace("'", "''");
    }

}
