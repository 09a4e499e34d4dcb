/*
 * Keeps the app's local data in one SQLite database: a user profile, languages, states,
 * categories, and push-notification rows with their own state, city and category tables. Callers
 * share one helper from getDatabaseInstance, and the framework builds or rebuilds the schema
 * through onCreate and onUpgrade. List writers compile one INSERT OR REPLACE statement and bind
 * each item inside a single non-exclusive transaction, storing empty strings for null fields and
 * skipping any row that throws so the rest still commit. Readers map rows to the app's model
 * objects or string maps, by column position or by name, and most methods close the database when
 * done. State and category rows carry a language id that falls back to the one in
 * SharePreferenceBrilador, and the selected-id helpers filter by that same stored id.
 */
package com.brilador.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import com.brilador.ApplicationBrilador;
import com.brilador.typeclasses.CatogaryBrilador;
import com.brilador.typeclasses.LanguageBrilador;
import com.brilador.typeclasses.LocationBrilador;
import com.brilador.typeclasses.UserProfile;
import com.brilador.util.CallbackResponse;
import com.brilador.util.SharePreferenceBrilador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate the first time the file is opened and
 * onUpgrade when the stored schema version is lower than the one given to the constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The single lazily created helper. It is written only inside the synchronized getter below.
     */
    private static DatabaseHelper databaseHelper;

    /**
     * Private, so every caller goes through getDatabaseInstance and shares one helper for the
     * file. The null argument selects the default cursor factory.
     */
    private DatabaseHelper(Context context) {
        // This is the database file name and schema version 10. Raising the version runs
        // onUpgrade, which drops and recreates every table.
        super(context, ConstantDatabase.DB_NAME, null, ConstantDatabase.DB_VERSION);
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each build a helper for the
     * same file. The object from ApplicationBrilador.getInstance() is passed as the Context.
     */
    public static synchronized DatabaseHelper getDatabaseInstance() {
        // Only the first call constructs the helper. Later calls return the same object.
        if (null == databaseHelper) { // There is no instance so create one
            databaseHelper = new DatabaseHelper(ApplicationBrilador.getInstance());
        }
        return databaseHelper;
    }

    /**
     * Each table has an autoincrement _ID as column 0, so readers that use positions start their
     * data at index 1. Every other column is TEXT except pushNotiTime, which is INTEGER so that
     * ORDER BY sorts it numerically rather than as text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Apart from _ID there is no unique column, so every insertProfile call adds a row.
        // getUserProfile reads only the first row.
        String TABLE_PROFILE = "CREATE TABLE UserProfile(_ID INTEGER PRIMARY KEY AUTOINCREMENT,userName TEXT,email TEXT,socialId TEXT,socialImageLink TEXT,socialAuthToken TEXT,userAppToken TEXT,userAppId TEXT,language TEXT,gcmId TEXT,loginType TEXT)";

        // langIsSelected holds the text "true" or "false", produced by String.valueOf on a
        // boolean.
        String TABLE_LANGUAGE = "CREATE TABLE Language(_ID INTEGER PRIMARY KEY AUTOINCREMENT,langId TEXT,langCode TEXT,langName TEXT,langDesc TEXT, langIsSelected TEXT)";

        // Column positions matter. getStateList and getSelectedState read 1 stateId, 2 stateCode,
        // 3 stateName, 4 stateDesc, 5 image, 6 stateIsSelected, 7 translation and 8
        // stateLanguageId by index.
        String TABLE_STATE = "CREATE TABLE States(_ID INTEGER PRIMARY KEY AUTOINCREMENT,stateId TEXT,stateCode TEXT,stateName TEXT,stateDesc TEXT, image TEXT, stateIsSelected TEXT, translation TEXT, stateLanguageId TEXT)";

        // Readers take positions 1 to 7 in this order, with cateLanguageId last. Since _ID is the
        // only key and inserts never bind it, INSERT OR REPLACE into this table always adds a new
        // row.
        String TABLE_CATEGORY = "CREATE TABLE Categories(_ID INTEGER PRIMARY KEY AUTOINCREMENT,cateId TEXT,cateName TEXT,cateTranslation TEXT,cateImage TEXT,cateMapId TEXT, cateIsSelected TEXT, cateLanguageId TEXT)";

        // pushNotiTime is the only INTEGER column. insertPushNotification binds it with bindLong,
        // and getPushNotificationMessage orders by it.
        String TABLE_PUSH_NOTIFICATION = "CREATE TABLE PushNotification(_ID INTEGER PRIMARY KEY AUTOINCREMENT,pushArticleId TEXT,pushArticleMessage TEXT,pushArticleType TEXT,pushArticleLanguageId TEXT,pushNotiId TEXT,pushType TEXT,pushNotiTime INTEGER)";

        String TABLE_PUSH_NOTI_STATE = "CREATE TABLE PushNotiStates(_ID INTEGER PRIMARY KEY AUTOINCREMENT,pushNotiStateId TEXT,pushNotiStateCode TEXT,pushNotiStateName TEXT,pushNotiStateDesc TEXT, pushNotiImage TEXT, pushNotiStateIsSelected TEXT, pushNotiStateTranslation TEXT)";

        // The last two columns link a city to its state by name and id. getPushNotiCityList reads
        // them at positions 8 and 9.
        String TABLE_PUSH_NOTI_CITY = "CREATE TABLE PushNotiCity(_ID INTEGER PRIMARY KEY AUTOINCREMENT,pushNotiCityId TEXT,pushNotiCityCode TEXT,pushNotiCityName TEXT,pushNotiCityDesc TEXT, pushNotiImage TEXT, pushNotiCityIsSelected TEXT, pushNotiCityTranslation TEXT, pushNotiCityStateName TEXT,pushNotiCityStateId TEXT)";

        String TABLE_PUSH_NOTI_CATEGORY = "CREATE TABLE PushNotiCategories(_ID INTEGER PRIMARY KEY AUTOINCREMENT,pushNotiCateId TEXT,pushNotiCateName TEXT,pushNotiCateTranslation TEXT,pushNotiCateImage TEXT,pushNotiCateMapId TEXT, pushNotiCateIsSelected TEXT)";

        // The statements run in this order. If one throws, the remaining ones are skipped and the
        // exception is swallowed, so tables created earlier exist and later ones do not.
        try {
            db.execSQL(TABLE_PROFILE);
            db.execSQL(TABLE_STATE);
            db.execSQL(TABLE_LANGUAGE);
            db.execSQL(TABLE_CATEGORY);
            db.execSQL(TABLE_PUSH_NOTIFICATION);
            db.execSQL(TABLE_PUSH_NOTI_STATE);
            db.execSQL(TABLE_PUSH_NOTI_CITY);
            db.execSQL(TABLE_PUSH_NOTI_CATEGORY);

        } catch (Exception ignored) {
        }
    }

    /**
     * Stored data is not migrated. Every table is dropped and onCreate rebuilds the empty schema,
     * so the profile, selections and notifications are all lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        if (newVersion > oldVersion) {
            try {
                // IF EXISTS lets the drop succeed even when an earlier onCreate failed before
                // creating a given table.
                db.execSQL("DROP TABLE IF EXISTS UserProfile");
                db.execSQL("DROP TABLE IF EXISTS Categories");
                db.execSQL("DROP TABLE IF EXISTS Language");
                db.execSQL("DROP TABLE IF EXISTS States");
                db.execSQL("DROP TABLE IF EXISTS PushNotification");
                db.execSQL("DROP TABLE IF EXISTS PushNotiCategories");
                db.execSQL("DROP TABLE IF EXISTS PushNotiCity");
                db.execSQL("DROP TABLE IF EXISTS PushNotiStates");
                // Create tables again
                onCreate(db);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps each UserProfile getter to its column by name through ContentValues. A null getter
     * value is stored as SQL NULL, not as an empty string as the list writers do.
     */
    public void insertProfile(UserProfile cpUserData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userName", cpUserData.getUserName());
        values.put("language", cpUserData.getUserLanguage());
        values.put("socialId", cpUserData.getUserSocialId());
        values.put("socialImageLink", cpUserData.getUserSocialImageUrl());
        values.put("email", cpUserData.getUserEmail());
        values.put("userAppId", cpUserData.getUserAppId());
        values.put("socialAuthToken", cpUserData.getUserSocialAuthToken());
        values.put("userAppToken", cpUserData.getUserAppToken());
        values.put("gcmId", cpUserData.getGcmResitrationId());
        values.put("loginType", cpUserData.getLoginType());

        // Inserting Row
        db.insert("UserProfile", null, values);
        // The next call to getWritableDatabase or getReadableDatabase on this helper reopens the
        // database.
        db.close(); // Closing database connection

    }

    /**
     * Columns are read by name, so their order in the table does not matter. When the table is
     * empty, moveToFirst is false and the caller gets a newly constructed UserProfile with no
     * fields set, never null.
     */
    public UserProfile getUserProfile() {
        String selectQuery = "SELECT  * FROM UserProfile";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        UserProfile profile = new UserProfile();

        try {
            // Only the first row is read. Any later rows from repeated insertProfile calls are
            // ignored.
            if (cursor.moveToFirst()) {
                profile.setUserSocialId(cursor.getString(cursor.getColumnIndex("socialId")));
                profile.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                profile.setUserEmail(cursor.getString(cursor.getColumnIndex("email")));
                profile.setUserSocialImageUrl(cursor.getString(cursor.getColumnIndex("socialImageLink")));
                profile.setUserSocialAuthToken(cursor.getString(cursor.getColumnIndex("socialAuthToken")));
                profile.setUserLanguage(cursor.getString(cursor.getColumnIndex("language")));
                profile.setUserAppToken(cursor.getString(cursor.getColumnIndex("userAppToken")));
                profile.setGcmResitrationId(cursor.getString(cursor.getColumnIndex("gcmId")));
                profile.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
                profile.setUserAppId(cursor.getString(cursor.getColumnIndex("userAppId")));
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return profile;
    }

    /**
     * Returns userAppId from the first row, or "" when there are no rows. getString gives null if
     * that column holds SQL NULL, which insertProfile stores for a null app id.
     */
    public String getUserAppId() {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT userAppId FROM UserProfile";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("userAppId"));
        } else {
            return "";
        }

    }

    /**
     * Removes every profile row but keeps the table. Any exception is swallowed and the database
     * is still closed.
     */
    public void deleteProfile() {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM UserProfile";

        try {
            db.execSQL(deleteQuery);
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * One compiled statement is reused for every item. Null fields are replaced with "" because
     * SQLiteStatement.bindString throws IllegalArgumentException on a null value.
     */
    public void insertLanguage(List<LanguageBrilador> data) {
        SQLiteDatabase db = this.getWritableDatabase();

        String statementString = "INSERT OR REPLACE INTO Language (" +
                "langId," +
                "langCode," +
                "langName," +
                "langDesc," +
                "langIsSelected" +
                ")VALUES (?, ?, ?, ?, ?)";

        // All rows go into one transaction and one commit, instead of a separate commit for each
        // insert.
        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (LanguageBrilador inserData : data) {
            // The try is per item. A row that throws is skipped, the loop moves on, and the rows
            // already executed still commit at the end.
            try {
                if (inserData.getId() != null) {
                    stmt.bindString(1, inserData.getId());
                } else {
                    stmt.bindString(1, "");
                }
                if (inserData.getCode() != null) {
                    stmt.bindString(2, inserData.getCode());
                } else {
                    stmt.bindString(2, "");
                }
                if (inserData.getName() != null) {
                    stmt.bindString(3, inserData.getName());
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.getDescription() != null) {
                    stmt.bindString(4, inserData.getDescription());
                } else {
                    stmt.bindString(4, "");
                }
                // The boolean is stored as "true" or "false". getLanguageList turns it back with
                // Boolean.parseBoolean, so any other text reads as false.
                stmt.bindString(5, String.valueOf(inserData.isSelected()));

                stmt.execute();
                // Resets the bound parameters before the next item binds its own values.
                stmt.clearBindings();
            } catch (Exception e) {

            }
        }
        // Marking the transaction successful before endTransaction is what commits it; without
        // this call endTransaction rolls everything back. An empty list commits an empty
        // transaction.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns every language row, in the order SQLite yields them without an ORDER BY. An empty
     * table gives an empty list, and an exception part way through returns the rows read so far.
     */
    public List<LanguageBrilador> getLanguageList() {

        String selectQuery = "SELECT  * FROM Language";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<LanguageBrilador> searchList = new ArrayList<>();

        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    LanguageBrilador lang = new LanguageBrilador();
                    // Index 1 is langId because index 0 is the autoincrement _ID.
                    lang.setId(cursor.getString(1));
                    lang.setCode(cursor.getString(2));
                    lang.setName(cursor.getString(3));
                    lang.setDescription(cursor.getString(4));
                    lang.setSelected(Boolean.parseBoolean(cursor.getString(5)));
                    searchList.add(lang);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }

        return searchList;
    }

    /**
     * Delete all language
     */
    public void deleteLanguage() {
        // Empties the Language table but keeps it. Any exception is swallowed and the database is
        // still closed.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM Language";
        try {
            db.execSQL(deleteQuery);
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * Same batch pattern as insertLanguage, with eight columns. It adds two rules: a translation
     * spelled "null" is stored as "", and the language id is trimmed or replaced by the preference
     * value.
     */
    public void insertState(List<LocationBrilador> data) {
        SQLiteDatabase db = this.getWritableDatabase();

        String statementString = "INSERT OR REPLACE INTO States (" +
                "stateId," +
                "stateCode," +
                "stateName," +
                "stateDesc," +
                "image," +
                "stateIsSelected," +
                "translation," +
                "stateLanguageId" +
                ")VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (LocationBrilador inserData : data) {
            try {
                if (inserData.getId() != null) {
                    stmt.bindString(1, inserData.getId());
                } else {
                    stmt.bindString(1, "");
                }
                if (inserData.getStateCode() != null) {
                    stmt.bindString(2, inserData.getStateCode());
                } else {
                    stmt.bindString(2, "");
                }
                if (inserData.getName() != null) {
                    stmt.bindString(3, inserData.getName());
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.getDescription() != null) {
                    stmt.bindString(4, inserData.getDescription());
                } else {
                    stmt.bindString(4, "");
                }
                if (inserData.getUrlOfBackground() != null) {
                    stmt.bindString(5, inserData.getUrlOfBackground());
                } else {
                    stmt.bindString(5, "");
                }

                stmt.bindString(6, String.valueOf(inserData.isSelected()));

                // The literal text "null", in any letter case, is treated like a real null. Either
                // way "" is stored, so readers fall back to the state name.
                if (inserData.getTransalation() != null && !inserData.getTransalation().equalsIgnoreCase("null")) {
                    stmt.bindString(7, inserData.getTransalation());
                } else {
                    stmt.bindString(7, "");
                }

                // Example: a language id of " 5 " is stored as "5". Null, "" or "NULL" take the id
                // from SharePreferenceBrilador instead, so every row gets a language id that
                // getStateList can filter on.
                if (inserData.getLanguageId() != null && !inserData.getLanguageId().isEmpty() && !inserData.getLanguageId().equalsIgnoreCase("null")) {
                    stmt.bindString(8, inserData.getLanguageId().trim());
                } else {
                    // If the preference returns null, trim throws, and the catch below skips this
                    // row.
                    stmt.bindString(8, SharePreferenceBrilador.getInstance().getLanguageId().trim());
                }
                stmt.execute();
                stmt.clearBindings();
            } catch (Exception e) {

            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Matches stateLanguageId exactly. insertState trims what it stores, so an argument with
     * surrounding spaces finds nothing. A null argument becomes the text "null" through
     * String.valueOf.
     */
    public List<LocationBrilador> getStateList(String languageId) {

        String selectQuery = "SELECT  * FROM States WHERE stateLanguageId=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageId)});

        List<LocationBrilador> searchList = new ArrayList<>();

        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    LocationBrilador state = new LocationBrilador();
                    state.setId(cursor.getString(1));
                    state.setStateCode(cursor.getString(2));
                    state.setName(cursor.getString(3));
                    state.setDescription(cursor.getString(4));
                    state.setUrlOfBackground(cursor.getString(5));
                    state.setSelected(Boolean.parseBoolean(cursor.getString(6)));
                    // An empty or missing translation falls back to the state name at index 3. For
                    // example, translation "" with name "X" sets translation to "X".
                    if (cursor.getString(7) != null && !cursor.getString(7).isEmpty()) {
                        state.setTransalation(cursor.getString(7));
                    } else {
                        state.setTransalation((cursor.getString(3)));
                    }
                    state.setLanguageId(cursor.getString(8));
                    searchList.add(state);
                } while (cursor.moveToNext());
            }


        } catch (Exception e) {
        } finally {
            db.close();
        }

        return searchList;
    }

    /**
     * Called to check whether any of the comma separated ids is present in the Location table.
     */
    public boolean filterQueryLocation(String filter) {
        // Splits the filter on commas without trimming. "3,7" gives ["3","7"], but "3, 7" gives
        // ["3"," 7"], and the second entry can only match an _ID that begins with a space. A null
        // filter throws at contains.
        List<String> items = new ArrayList<>();
        if (filter.contains(",")) {
            String[] filterLocations = filter.split(",");
            items = new ArrayList<>(Arrays.asList(filterLocations));
        } else {
            items.add(filter);
        }
        // No selection arguments are bound. Every _ID in the table is read as text and compared
        // below.
        String selectQuery = "SELECT _ID FROM Location";


        Cursor cursor = getWritableDatabase().rawQuery(selectQuery, null);

        List<String> array = new ArrayList<>();

        // moveToNext on a new cursor moves to the first row, so this loop visits every row and
        // ends immediately for an empty result.
        while (cursor.moveToNext()) {

            array.add(cursor.getString(cursor.getColumnIndex("_ID")));

        }
        // Returns true on the first filter entry found among the ids, otherwise false. The check
        // compares strings exactly and scans the list once per entry.
        for (String item : items) {
            if (array.contains(item)) {
                return true;
            }


        }
        return false;
    }

    /**
     * Ids of the selected states for the current language.
     */
    public ArrayList<String> getSelectedStateIdList() {

        // The cast works because getSelectedState builds an ArrayList. The ids come back in
        // stateName order, for the language currently stored in preferences.
        ArrayList<LocationBrilador> states = (ArrayList<LocationBrilador>) getSelectedState(SharePreferenceBrilador.getInstance().getLanguageId());

        ArrayList<String> list_string = new ArrayList<>();

        for (LocationBrilador state : states) {
            list_string.add(state.getId());
        }
        return list_string;

    }

    /**
     * Selected rows are found by comparing against the text "true", which is what insertState
     * writes through String.valueOf(true).
     */
    public List<LocationBrilador> getSelectedState(String languageId) {

        // In SQLite a double-quoted token is read as an identifier only if a column of that name
        // exists. There is no column named true, so "true" is taken as a string literal. ORDER BY
        // stateName uses SQLite's default case-sensitive BINARY text ordering.
        String selectQuery = "SELECT  * FROM States" +
                " WHERE stateIsSelected=\"true\"" +
                " AND stateLanguageId=?" +
                " ORDER BY stateName";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageId)});

        List<LocationBrilador> searchList = new ArrayList<>();
        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    LocationBrilador state = new LocationBrilador();
                    state.setId(cursor.getString(1));
                    state.setStateCode(cursor.getString(2));
                    state.setName(cursor.getString(3));
                    state.setDescription(cursor.getString(4));
                    state.setUrlOfBackground(cursor.getString(5));
                    state.setSelected(Boolean.parseBoolean(cursor.getString(6)));
                    // Same name fallback as getStateList, so the translation is never empty when
                    // the name is present.
                    if (cursor.getString(7) != null && !cursor.getString(7).isEmpty()) {
                        state.setTransalation(cursor.getString(7));
                    } else {
                        state.setTransalation((cursor.getString(3)));
                    }
                    state.setLanguageId(cursor.getString(8));
                    searchList.add(state);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }

        return searchList;
    }

    /**
     * Delete all states
     */
    public void deleteStates() {
        // Removes states for every language, not only the current one.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM States";
        try {
            db.execSQL(deleteQuery);
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * Delete all news
     */
    public void deleteAllNews() {
        // Any exception from the DELETE is swallowed, and the database is closed either way.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM News";
        try {
            db.execSQL(deleteQuery);
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }


    /**
     * Inserts the categories and reports "success" to the callback after the last one.
     */
    public void insertCategories(List<CatogaryBrilador> data, CallbackResponse<String> callBack) {
        // Same batch pattern as insertState, over seven category columns with the same language-id
        // fallback. It also posts the callback once, after the last item has been handled.
        SQLiteDatabase db = this.getWritableDatabase();
        int counter = 0;
        String statementString = "INSERT OR REPLACE INTO Categories (" +
                "cateId," +
                "cateName," +
                "cateTranslation," +
                "cateImage," +
                "cateMapId," +
                "cateIsSelected," +
                "cateLanguageId" +
                ") VALUES (?, ?, ?, ?, ?, ?, ?)";

        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (CatogaryBrilador inserData : data) {
            try {
                if (inserData.getId() != null) {
                    stmt.bindString(1, inserData.getId());
                } else {
                    stmt.bindString(1, "");
                }
                if (inserData.getName() != null) {
                    stmt.bindString(2, inserData.getName());
                } else {
                    stmt.bindString(2, "");
                }
                if (inserData.getTranslation() != null) {
                    stmt.bindString(3, inserData.getTranslation());
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.getUrlBackground() != null) {
                    stmt.bindString(4, inserData.getUrlBackground());
                } else {

                    stmt.bindString(4, "");
                }
                if (inserData.getMapId() != null) {
                    stmt.bindString(5, inserData.getMapId());
                } else {
                    stmt.bindString(5, "");
                }

                stmt.bindString(6, String.valueOf(inserData.isSelected()));
                // Example: " 5 " is stored as "5". Null, "" or any case of "null" uses the trimmed
                // id from SharePreferenceBrilador, the same id getSelectedCatogaryIdList later
                // filters on.
                if (inserData.getLanguageId() != null && !inserData.getLanguageId().isEmpty() && !inserData.getLanguageId().equalsIgnoreCase("null")) {
                    stmt.bindString(7, inserData.getLanguageId().trim());
                } else {
                    stmt.bindString(7, SharePreferenceBrilador.getInstance().getLanguageId().trim());
                }
                stmt.execute();
                stmt.clearBindings();

            } catch (Exception exception) {
                // A failing row is reported on standard output and skipped. The loop and the
                // counter below still advance.
                System.out.println("categories exceptipn::" + exception);
            }

            // The counter increases for every item, failed or not. With three items where the
            // second throws, counter still reaches 3 on the third, and the callback is posted.
            counter += 1;
            try {
                // An empty list never enters the loop, so counter never equals size and no
                // callback is posted.
                if (counter == data.size()) {
                    if (null != callBack) {
                        // new Handler() binds to the calling thread's Looper and throws on a
                        // thread without one. That exception is caught below, and the callback is
                        // then not delivered. The callback is posted 500 ms later rather than
                        // called, so on a looper thread it runs only after this method returns and
                        // the transaction has been committed.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callBack.complete("success");
                            }
                        }, 500);
                    }
                }
            } catch (Exception e) {
            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }


    public ArrayList<String> getSelectedCatogaryIdList() {

        // The cast relies on getSelectedCategories returning an ArrayList. There is no ORDER BY,
        // so the ids come in whatever order SQLite returns them.
        ArrayList<CatogaryBrilador> catogaryArray = (ArrayList<CatogaryBrilador>) getSelectedCategories(SharePreferenceBrilador.getInstance().getLanguageId());

        ArrayList<String> list_string = new ArrayList<>();

        for (CatogaryBrilador category : catogaryArray) {
            list_string.add(category.getId());
        }
        return list_string;

    }

    /**
     * Select the stored category list.
     * Note:it only select that row where languageId of category is same with the given language.
     */
    public List<CatogaryBrilador> getCategoriesList(String languageId) {
        // Returns both selected and unselected categories for one language. The language id is
        // matched exactly, and a null argument becomes "null" through String.valueOf.
        String selectQuery = "SELECT  * FROM Categories WHERE cateLanguageId=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageId)});

        List<CatogaryBrilador> searchList = new ArrayList<>();

        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    CatogaryBrilador category = new CatogaryBrilador();
                    // Positions follow the Categories columns: 1 cateId through 7 cateLanguageId.
                    category.setId(cursor.getString(1));
                    category.setName(cursor.getString(2));
                    category.setTranslation(cursor.getString(3));
                    category.setUrlBackground(cursor.getString(4));
                    category.setMapId(cursor.getString(5));
                    category.setSelected(Boolean.parseBoolean(cursor.getString(6)));
                    category.setLanguageId(cursor.getString(7));
                    searchList.add(category);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }
        return searchList;
    }

    /**
     * Create a hashmap of <image link as value and category translation as key>
     */
    public Map<String, String> getCategoriesLinkMap() {
        // Reads every category across all languages into a map from trimmed translation to trimmed
        // image link. When two rows trim to the same translation, the later row overwrites the
        // earlier one.
        String selectQuery = "SELECT  * FROM Categories";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        Map<String, String> map = new HashMap<>();
        String cateTranslation;
        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    cateTranslation = cursor.getString(3);
                    String link = cursor.getString(4);
                    // Null link or translation becomes "", so rows without a translation all share
                    // the key "", and the last such row wins.
                    if (null == link)
                        link = "";
                    if (null == cateTranslation)
                        cateTranslation = "";
                    map.put(cateTranslation.trim(), link.trim());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }

        return map;
    }


    /**
     * Same text "true" comparison as getSelectedState, but with no ORDER BY.
     */
    public List<CatogaryBrilador> getSelectedCategories(String languageId) {

        String selectQuery = "SELECT  * FROM Categories WHERE "
                + "cateIsSelected=\"true\" AND "
                + "cateLanguageId=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageId)});

        List<CatogaryBrilador> searchList = new ArrayList<>();

        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // The try is per row. A row that fails to map is dropped and the loop
                    // continues.
                    try {
                        CatogaryBrilador category = new CatogaryBrilador();
                        category.setId(cursor.getString(1));
                        // Prints each category name to standard output while mapping.
                        System.out.println("cursor.getString(2):" + cursor.getString(2));
                        category.setName(cursor.getString(2));
                        category.setTranslation(cursor.getString(3));
                        category.setUrlBackground(cursor.getString(4));
                        category.setMapId(cursor.getString(5));
                        category.setSelected(Boolean.parseBoolean(cursor.getString(6)));
                        category.setLanguageId(cursor.getString(7));
                        searchList.add(category);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            System.out.println("exception:slect:" + e);
        } finally {
            db.close();
        }

        return searchList;
    }


    /**
     * Gets the image link of the category with the given translated name.
     */
    public String getLinkOfCategoties(String categoryName) {

        // Matches cateTranslation exactly, without the trimming that getCategoriesLinkMap applies
        // to its keys. When several rows match, only the first row's link is returned.
        String selectQuery = "SELECT  * FROM Categories WHERE cateTranslation=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryName)});
        // Stays "" when no category has that translation or the query throws.
        String link = "";
        try {
            if (cursor.moveToFirst()) {
                link = cursor.getString(4);
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }

        return link;
    }


    /**
     * Delete all categories.
     */
    public void deleteCategories() {
        // Removes categories for every language.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM Categories";
        try {
            db.execSQL(deleteQuery);
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }


    /**
     * Returns the compiled-in constant, the same one passed to the constructor, not a value read
     * from the database file.
     */
    public int getDatabaseVersion() {
        return ConstantDatabase.DB_VERSION;
    }

    /**
     * Insert push notification rows.
     */

    public void insertPushNotification(List<Map<String, String>> data) {
        // Each map uses the column names as keys. The first four values fall back to "", but
        // pushNotiId and pushType are bound as given, so a missing key makes bindString throw and
        // the row is skipped.
        SQLiteDatabase db = this.getWritableDatabase();
        String statementString = "INSERT OR REPLACE INTO PushNotification (" +
                "pushArticleId," +
                "pushArticleMessage," +
                "pushArticleType," +
                "pushArticleLanguageId," +
                "pushNotiId," +
                "pushType," +
                "pushNotiTime" +
                ")VALUES (?, ?, ?, ?, ?, ?, ?)";

        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (Map<String, String> inserData : data) {
            try {
                if (inserData.get("pushArticleId") != null) {
                    stmt.bindString(1, inserData.get("pushArticleId"));
                } else {
                    stmt.bindString(1, "");
                }
                if (inserData.get("pushArticleMessage") != null) {
                    stmt.bindString(2, inserData.get("pushArticleMessage"));
                } else {
                    stmt.bindString(2, "");
                }
                if (inserData.get("pushArticleType") != null) {
                    stmt.bindString(3, inserData.get("pushArticleType"));
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.get("pushArticleLanguageId") != null) {
                    stmt.bindString(4, inserData.get("pushArticleLanguageId"));
                } else {
                    stmt.bindString(4, "");
                }
                stmt.bindString(5, inserData.get("pushNotiId"));
                stmt.bindString(6, inserData.get("pushType"));
                // pushNotiTime must be decimal text such as "42". A missing or non-numeric value
                // makes Long.parseLong throw, and the row is skipped.
                stmt.bindLong(7, Long.parseLong(inserData.get("pushNotiTime")));

                stmt.execute();
                stmt.clearBindings();
            } catch (Exception e) {

            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Rows are filtered by exact language id and sorted ascending by the INTEGER pushNotiTime.
     * Each row becomes a map whose keys are the same as the ones insertPushNotification reads.
     */
    public List<Map<String, String>> getPushNotificationMessage(String languageID) {
        String selectQuery = "SELECT  * FROM PushNotification"
                + " WHERE pushArticleLanguageId=? ORDER BY " +
                "pushNotiTime";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(languageID)});

        List<Map<String, String>> searchList = new ArrayList<>();
        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("pushArticleId", cursor.getString(cursor.getColumnIndex("pushArticleId")));
                        map.put("pushArticleMessage", cursor.getString(cursor.getColumnIndex("pushArticleMessage")));
                        map.put("pushArticleType", cursor.getString(cursor.getColumnIndex("pushArticleType")));
                        map.put("pushArticleLanguageId", cursor.getString(cursor.getColumnIndex("pushArticleLanguageId")));
                        map.put("pushNotiId", cursor.getString(cursor.getColumnIndex("pushNotiId")));
                        map.put("pushType", cursor.getString(cursor.getColumnIndex("pushType")));
                        // getString on the INTEGER column returns its decimal text, so every map
                        // value is a String, as the map type requires.
                        map.put("pushNotiTime", cursor.getString(cursor.getColumnIndex("pushNotiTime")));
                        searchList.add(map);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }

        return searchList;
    }

    /**
     * Deletes every notification with this article id, passed as a bound argument rather than
     * joined into the SQL.
     */
    public void deletePushNotification(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM PushNotification" +
                " WHERE pushArticleId=?";
        try {
            db.execSQL(deleteQuery, new Object[]{String.valueOf(id)});
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * The argument is compared against pushType, not an article id, so every notification of that
     * type is removed.
     */
    public void deletePromoPushNotification(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM PushNotification" +
                " WHERE pushType=?";
        try {
            db.execSQL(deleteQuery, new Object[]{String.valueOf(id)});
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    // ------------------------------------- PUSH NOTIFICATION STATE------------------------------------------------------

    public void insertPushNotiState(List<LocationBrilador> data) {
        // Same binding rules as insertState, but this table has no language column, so there is no
        // preference fallback.
        SQLiteDatabase db = this.getWritableDatabase();

        String statementString = "INSERT OR REPLACE INTO PushNotiStates (" +
                "pushNotiStateId," +
                "pushNotiStateCode," +
                "pushNotiStateName," +
                "pushNotiStateDesc," +
                "pushNotiImage," +
                "pushNotiStateIsSelected," +
                "pushNotiStateTranslation" +
                ")VALUES (?, ?, ?, ?, ?, ?, ?)";

        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (LocationBrilador inserData : data) {
            try {
                if (inserData.getId() != null) {
                    stmt.bindString(1, inserData.getId());
                } else {
                    stmt.bindString(1, "");
                }
                if (inserData.getStateCode() != null) {
                    stmt.bindString(2, inserData.getStateCode());
                } else {
                    stmt.bindString(2, "");
                }

                if (inserData.getName() != null) {
                    stmt.bindString(3, inserData.getName());
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.getDescription() != null) {
                    stmt.bindString(4, inserData.getDescription());
                } else {
                    stmt.bindString(4, "");
                }
                if (inserData.getUrlOfBackground() != null) {
                    stmt.bindString(5, inserData.getUrlOfBackground());
                } else {
                    stmt.bindString(5, "");
                }

                stmt.bindString(6, String.valueOf(inserData.isSelected()));

                if (inserData.getTransalation() != null && !inserData.getTransalation().equalsIgnoreCase("null")) {
                    stmt.bindString(7, inserData.getTransalation());
                } else {
                    stmt.bindString(7, "");
                }

                stmt.execute();
                stmt.clearBindings();
            } catch (Exception e) {

            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns every stored row. The model's language id is never set here because the table has no
     * such column.
     */
    public List<LocationBrilador> getPushNotiStateList() {

        String selectQuery = "SELECT  * FROM PushNotiStates";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<LocationBrilador> searchList = new ArrayList<>();

        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    try {
                        LocationBrilador state = new LocationBrilador();
                        state.setId(cursor.getString(1));
                        state.setStateCode(cursor.getString(2));
                        state.setName(cursor.getString(3));
                        state.setDescription(cursor.getString(4));
                        state.setUrlOfBackground(cursor.getString(5));
                        state.setSelected(Boolean.parseBoolean(cursor.getString(6)));
                        // An empty translation falls back to the name at index 3, as in the States
                        // readers.
                        if (cursor.getString(7) != null && !cursor.getString(7).isEmpty()) {
                            state.setTransalation(cursor.getString(7));
                        } else {
                            state.setTransalation((cursor.getString(3)));
                        }

                        searchList.add(state);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return searchList;
    }
    // ------------------------------------- END: PUSH NOTIFICATION STATE------------------------------------------------------

    // ------------------------------------- PUSH NOTIFICATION CATEGORY------------------------------------------------------

    /**
     * Insert the push notification categories.
     */
    public void insertPushNotiCategories(List<CatogaryBrilador> data) {
        // Same as insertCategories minus the language column and the callback. A failing row is
        // printed to standard output and skipped.
        SQLiteDatabase db = this.getWritableDatabase();

        String statementString = "INSERT OR REPLACE INTO PushNotiCategories (" +
                "pushNotiCateId," +
                "pushNotiCateName," +
                "pushNotiCateTranslation," +
                "pushNotiCateImage," +
                "pushNotiCateMapId," +
                "pushNotiCateIsSelected" +
                ") VALUES (?, ?, ?, ?, ?, ?)";

        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (CatogaryBrilador inserData : data) {
            try {
                if (inserData.getId() != null) {
                    stmt.bindString(1, inserData.getId());
                } else {
                    stmt.bindString(1, "");
                }
                if (inserData.getName() != null) {
                    stmt.bindString(2, inserData.getName());
                } else {
                    stmt.bindString(2, "");
                }
                if (inserData.getTranslation() != null) {
                    stmt.bindString(3, inserData.getTranslation());
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.getUrlBackground() != null) {
                    stmt.bindString(4, inserData.getUrlBackground());
                } else {

                    stmt.bindString(4, "");
                }
                if (inserData.getMapId() != null) {
                    stmt.bindString(5, inserData.getMapId());
                } else {
                    stmt.bindString(5, "");
                }
                stmt.bindString(6, String.valueOf(inserData.isSelected()));
                stmt.execute();
                stmt.clearBindings();

            } catch (Exception exception) {
                System.out.println("categories exceptipn::" + exception);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    // ------------------------------------- END: PUSH NOTIFICATION CATEGORY------------------------------------------------------

    // ------------------------------------- PUSH NOTIFICATION CITY------------------------------------------------------

    public void insertPushNotiCity(List<LocationBrilador> data) {
        // The city code is taken from getStateCode. Translation, state name and state id each
        // store "" when null or the text "null" in any case.
        SQLiteDatabase db = this.getWritableDatabase();

        String statementString = "INSERT OR REPLACE INTO PushNotiCity (" +
                "pushNotiCityId," +
                "pushNotiCityCode," +
                "pushNotiCityName," +
                "pushNotiCityDesc," +
                "pushNotiImage," +
                "pushNotiCityIsSelected," +
                "pushNotiCityTranslation," +
                "pushNotiCityStateName," +
                "pushNotiCityStateId" +
                ")VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

        db.beginTransactionNonExclusive();
        SQLiteStatement stmt = db.compileStatement(statementString);
        for (LocationBrilador inserData : data) {
            try {
                if (inserData.getId() != null) {
                    stmt.bindString(1, inserData.getId());
                } else {
                    stmt.bindString(1, "");
                }

                if (inserData.getStateCode() != null) {
                    stmt.bindString(2, inserData.getStateCode());
                } else {
                    stmt.bindString(2, "");
                }
                if (inserData.getName() != null) {
                    stmt.bindString(3, inserData.getName());
                } else {
                    stmt.bindString(3, "");
                }
                if (inserData.getDescription() != null) {
                    stmt.bindString(4, inserData.getDescription());
                } else {
                    stmt.bindString(4, "");
                }
                if (inserData.getUrlOfBackground() != null) {
                    stmt.bindString(5, inserData.getUrlOfBackground());
                } else {
                    stmt.bindString(5, "");
                }

                stmt.bindString(6, String.valueOf(inserData.isSelected()));

                if (inserData.getTransalation() != null && !inserData.getTransalation().equalsIgnoreCase("null")) {
                    stmt.bindString(7, inserData.getTransalation());
                } else {
                    stmt.bindString(7, "");
                }

                if (inserData.getCityStateName() != null && !inserData.getCityStateName().equalsIgnoreCase("null")) {
                    stmt.bindString(8, inserData.getCityStateName());
                } else {
                    stmt.bindString(8, "");
                }

                if (inserData.getCityStateId() != null && !inserData.getCityStateId().equalsIgnoreCase("null")) {
                    stmt.bindString(9, inserData.getCityStateId());
                } else {
                    stmt.bindString(9, "");
                }

                stmt.execute();
                stmt.clearBindings();
            } catch (Exception e) {

            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Filters on pushNotiCityId. That column is not unique, so a list is returned, and it is empty
     * when nothing matches.
     */
    public List<LocationBrilador> getPushNotiCityList(String cityId) {

        String selectQuery = "SELECT  * FROM PushNotiCity WHERE pushNotiCityId=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cityId)});

        List<LocationBrilador> searchList = new ArrayList<>();

        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    try {
                        LocationBrilador state = new LocationBrilador();
                        state.setId(cursor.getString(1));
                        state.setStateCode(cursor.getString(2));
                        state.setName(cursor.getString(3));
                        state.setDescription(cursor.getString(4));
                        state.setUrlOfBackground(cursor.getString(5));
                        state.setSelected(Boolean.parseBoolean(cursor.getString(6)));
                        if (cursor.getString(7) != null && !cursor.getString(7).isEmpty()) {
                            state.setTransalation(cursor.getString(7));
                        } else {
                            state.setTransalation((cursor.getString(3)));
                        }

                        // A null or empty state name or state id is set as "", so callers never
                        // get null for these two fields.
                        if (cursor.getString(8) != null && !cursor.getString(8).isEmpty()) {
                            state.setCityStateName(cursor.getString(8));
                        } else {
                            state.setCityStateName("");
                        }

                        if (cursor.getString(9) != null && !cursor.getString(9).isEmpty()) {
                            state.setCityStateId(cursor.getString(9));
                        } else {
                            state.setCityStateId("");
                        }

                        searchList.add(state);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return searchList;
    }

    // ------------------------------------- PUSH NOTIFICATION CITY------------------------------------------------------

}
