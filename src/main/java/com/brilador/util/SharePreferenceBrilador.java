/*
 * Keeps the app's persisted settings and sync state in the default SharedPreferences, behind one
 * shared instance that getInstance creates lazily from the application object. Each getter reads
 * one key and falls back to a fixed default when the key is unset, and each setter writes that key
 * and commits at once, so a value set is visible to the next getter on any thread. The only
 * setters that touch two keys are the category and state selection setters, which clear each
 * other's key. deleteAllSharePreference wipes the whole store, after which every getter returns
 * its default again.
 */
package com.brilador.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.brilador.ApplicationBrilador;

public class SharePreferenceBrilador {
    private Context context;
    private static SharePreferenceBrilador share;
    /**
     * Static, so every caller reads through the preferences opened by the first instance built.
     */
    private static SharedPreferences sp;
    private boolean isSyncStartOnAppLaunch;
    private boolean isLiveSyncAlive;
    private boolean isLanguageChange;
    private boolean isCategoriesDateStored;
    private boolean isStatesDataStored;
    private boolean isLiveSynStartOnAppLaunch;
    private boolean isLiveNewsSyncStartOnAppOpen;
    private boolean isPushNotificationState;
    private String jsonDataOnSocialSignOrLChange;
    private String notifictionArticleType;
    private int notificationCount;

    private SharePreferenceBrilador(Context mContext) {
        context = mContext;
        // Default preferences are per application, so the context passed only picks which app's
        // store is opened.
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);

    }

    /**
     * Synchronized so two threads can't both see share as null and build two instances. If the
     * application instance isn't available yet, the application context is used and must itself be
     * an ApplicationBrilador, or the cast throws ClassCastException.
     */
    public synchronized static SharePreferenceBrilador getInstance() {
        ApplicationBrilador app = ApplicationBrilador.getInstance();
        if (app == null)
            app = (ApplicationBrilador) ApplicationBrilador.getContext();
        // The application found on the first call is kept for good; later calls still look it up
        // but do not use it.
        if (share == null) {
            share = new SharePreferenceBrilador(app);
        }
        return share;
    }

    public String getApiUrl() {
        // Null when no API URL has ever been stored, so callers must handle a missing value.
        return (sp.getString("apiUrl", null));

    }

    public void setApiUrl(String apiUrl) {
        Editor editor = sp.edit();
        editor.putString("apiUrl", apiUrl);
        editor.commit();

    }

    public String getSelectedLanguage() {
        return (sp.getString("selectedLanguage", "English"));

    }

    public void setSelectedLanguage(String selectedLanguage) {
        Editor editor = sp.edit();
        editor.putString("selectedLanguage", selectedLanguage);
        editor.commit();
    }

    public String getTypeLogin() {
        return (sp.getString("typeLogin", ""));

    }

    public void setTypeLogin(String typeLogin) {
        Editor editor = sp.edit();
        editor.putString("typeLogin", typeLogin);
        editor.commit();
    }

    public String getCallingActivity() {
        // The key keeps its stored spelling; renaming it would hide values already saved on
        // devices.
        return (sp.getString("callingActivty", "LoginActivity"));
    }

    public void setCallingActivity(String callingActivty) {
        Editor editor = sp.edit();
        editor.putString("callingActivty", callingActivty);
        editor.commit();
    }

    public String getUserAppId() {
        // "-1" stands for no user id, as the default when nothing is stored.
        return (sp.getString("userAppId", "-1"));
    }

    public void setUserAppId(String userAppId) {
        Editor editor = sp.edit();
        editor.putString("userAppId", userAppId);
        editor.commit();
    }

    public String getLastSync() {
        // The fallback is computed on each read while the key is unset, so repeated reads before
        // the first setLastSync can return different times.
        return (sp.getString("lasttimesync", DateTimeUtil.getPreviousSevenDaysAgoTimeinUTC()));
    }

    public void setLastSync(String lastSync) {
        Editor editor = sp.edit();
        editor.putString("lasttimesync", lastSync);
        editor.commit();
    }

    public String getLanguageId() {
        return (sp.getString("languageId", "1"));
    }

    public void setLanguageId(String languageId) {
        Editor editor = sp.edit();
        editor.putString("languageId", languageId);
        editor.commit();
    }

    public String getFontForBold() {
        return (sp.getString("fontForBold", "segoeuisl.ttf"));
    }

    public void setFontForBold(String fontForBold) {
        Editor editor = sp.edit();
        editor.putString("fontForBold", fontForBold);
        editor.commit();
    }

    public String getFontForRegular() {
        return (sp.getString("fontForRegular", "segoeuil.ttf"));

    }

    public void setFontForRegular(String fontForRegular) {
        Editor editor = sp.edit();
        editor.putString("fontForRegular", fontForRegular);
        editor.commit();
    }

    public String getFontForNewsBold() {
        return (sp.getString("fontForNewsBold", "literata-regular.otf"));
    }

    public void setFontForNewsBold(String fontForNewsBold) {
        Editor editor = sp.edit();
        editor.putString("fontForNewsBold", fontForNewsBold);
        editor.commit();
    }
    
    public String getNotifictionArticleType() {
        return (sp.getString("notifictionArticleType", null));
    }

    public void setNotifictionArticleType(String notifictionArticleType) {
        Editor editor = sp.edit();
        editor.putString("notifictionArticleType", notifictionArticleType);
        editor.commit();
    }

    public String getFontForNewsRegular() {
        return (sp.getString("fontForNewsRegular", "literata-regular.otf"));
    }

    public void setFontForNewsRegular(String fontForNewsRegular) {
        Editor editor = sp.edit();
        editor.putString("fontForNewsRegular", fontForNewsRegular);
        editor.commit();
    }

    public int getDatabaseVersion() {
        // -1 when no database version has been recorded yet.
        return (sp.getInt("databaseVersion", -1));
    }

    public void setDatabaseVersion(int databaseVersion) {
        Editor editor = sp.edit();
        editor.putInt("databaseVersion", databaseVersion);
        editor.commit();
    }

    public boolean isSyncOnLaunchApp() {
        return (sp.getBoolean("isSyncOnLaunchApp", false));
    }

    public void setSyncOnLaunchApp(boolean isSyncOnLaunchApp) {
        Editor editor = sp.edit();
        editor.putBoolean("isSyncOnLaunchApp", isSyncOnLaunchApp);
        editor.commit();
    }

    public boolean isLiveSyncAlive() {
        return (sp.getBoolean("isLiveSyncAlive", false));
    }

    public void setLiveSyncAlive(boolean isLiveSyncAlive) {
        Editor editor = sp.edit();
        editor.putBoolean("isLiveSyncAlive", isLiveSyncAlive);
        editor.commit();
    }

    public boolean isLanguageChange() {
        return (sp.getBoolean("isLanguageChange", false));
    }

    public void setLanguageChange(boolean isLanguageChange) {
        Editor editor = sp.edit();
        editor.putBoolean("isLanguageChange", isLanguageChange);
        editor.commit();
    }

    public boolean isCategoriesDateStored() {
        return (sp.getBoolean("isCategoriesDateStored", false));
    }

    public void setCategoriesDateStored(boolean isCategoriesDateStored) {
        Editor editor = sp.edit();
        editor.putBoolean("isCategoriesDateStored", isCategoriesDateStored);
        editor.commit();
    }

    /**
     * Reads the key "isSyncStartOnAppLaunch", not a key named after this method;
     * setSyncHitOnAppOpen writes the same key.
     */
    public boolean isSyncHitOnAppOpen() {
        return (sp.getBoolean("isSyncStartOnAppLaunch", false));
    }

    public void setSyncHitOnAppOpen(boolean isSyncStartOnAppLaunch) {
        Editor editor = sp.edit();
        editor.putBoolean("isSyncStartOnAppLaunch", isSyncStartOnAppLaunch);
        editor.commit();
    }

    public boolean isStatesDataStored() {
        return (sp.getBoolean("isStatesDataStored", false));
    }

    public void setStatesDataStored(boolean isStatesDataStored) {
        Editor editor = sp.edit();
        editor.putBoolean("isStatesDataStored", isStatesDataStored);
        editor.commit();
    }

    public String getSelectedCategoriesIds() {
        return (sp.getString("selectedCategoriesIds", null));
    }

    /**
     * Category and state selections exclude each other: storing category ids nulls the state ids
     * in the same commit, so both change together or not at all.
     */
    public void setSelectedCategoriesIds(String selectedCategoriesIds) {
        Editor editor = sp.edit();
        editor.putString("selectedCategoriesIds", selectedCategoriesIds);
        editor.putString("selectedStateIds", null);
        editor.commit();
    }

    public String getSelectedStateIds() {
        return (sp.getString("selectedStateIds", null));
    }

    /**
     * The mirror of setSelectedCategoriesIds: storing state ids drops any stored category
     * selection in one commit.
     */
    public void setSelectedStateIds(String selectedStateIds) {
        Editor editor = sp.edit();
        editor.putString("selectedStateIds", selectedStateIds);
        editor.putString("selectedCategoriesIds", null);
        editor.commit();
    }

    public String getJsonDataOnSocialSignOrLChange() {
        return (sp.getString("jsonDataOnSocialSignOrLChange", null));
    }

    public void setJsonDataOnSocialSignOrLChange(String jsonDataOnSocialSignOrLChange) {
        Editor editor = sp.edit();
        editor.putString("jsonDataOnSocialSignOrLChange", jsonDataOnSocialSignOrLChange);
        editor.commit();
    }

    public String getLastSyncTimeForLiveNews() {
        // Same rule as getLastSync: until a live-news sync time is stored, the default is
        // recomputed on every read.
        return (sp.getString("lastSyncTimeForLiveNews", DateTimeUtil.getPreviousSevenDaysAgoTimeinUTC()));
    }

    public void setLastSyncTimeForLiveNews(String lastSyncTimeForLiveNews) {
        Editor editor = sp.edit();
        editor.putString("lastSyncTimeForLiveNews", lastSyncTimeForLiveNews);
        editor.commit();
    }

    public String getUserAppToken() {
        return (sp.getString("userAppToken", null));
    }

    public void setUserAppToken(String userAppToken) {
        Editor editor = sp.edit();
        editor.putString("userAppToken", userAppToken);
        editor.commit();
    }

    public boolean isNewUser() {
        // Defaults to true, so a fresh install or a cleared store reports a new user until
        // setNewUser(false) is called.
        return (sp.getBoolean("isNewUser", true));
    }

    public void setNewUser(boolean isNewUser) {
        Editor editor = sp.edit();
        editor.putBoolean("isNewUser", isNewUser);
        editor.commit();
    }

    public boolean isPushNotificationState() {
        // Push notifications count as on until they are explicitly turned off.
        return (sp.getBoolean("isPushNotificationState", true));
    }

    public void setPushNotificationState(boolean isPushNotificationState) {
        Editor editor = sp.edit();
        editor.putBoolean("isPushNotificationState", isPushNotificationState);
        editor.commit();
    }

    public int getNotificationId() {
        // Starts at 0 when no notification id has been stored.
        return (sp.getInt("notificationId", 0));
    }

    public void setNotificationId(int notificationId) {
        Editor editor = sp.edit();
        editor.putInt("notificationId", notificationId);
        editor.commit();
    }

    /**
     * Clears every key in the default preferences of the given context, not just the keys above.
     * Afterwards, for example, isNewUser returns true and getUserAppId returns "-1".
     */
    public void deleteAllSharePreference(Context context) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }
}
