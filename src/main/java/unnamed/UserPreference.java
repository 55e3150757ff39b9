/*
 * Reads and writes the signed-in user's details and the client's settings in one private
 * SharedPreferences file, either through an instance bound to a context or through two static
 * string helpers on the same file. Each setter saves with apply, so a new value can be read at
 * once while the disk write finishes in the background. Several getters read one key under
 * different names: all six user-name getters read "username", and the password, limit, parental
 * and child-lock getters all read "password". A key that was never written returns its default,
 * mostly "" or false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's details and the client's choices, kept in the preferences file
 * "UserPreference". Several getters read the same value under the names the screens use (the
 * user name is the phone number the user signs in with).
 */
public class UserPreference {

    /**
     * The instance and the static helpers both use this name, so putString(context, "location",
     * value) is seen by getLocation().
     */
    private static final String NAME = "UserPreference";

    private final SharedPreferences prefs;

    public UserPreference(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the file on each call, for callers that hold only a context; a missing key gives
     * defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The string and boolean overloads of get and put differ only in the type of the default or
     * the value. A key must be read with the type it was written with, because SharedPreferences
     * throws ClassCastException when, for example, getString meets a boolean.
     */
    private String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getUserName() {
        return get("username", "");
    }

    public String getUsername() {
        return get("username", "");
    }

    public String getUserId() {
        return get("username", "");
    }

    public String getPhone() {
        return get("username", "");
    }

    public String getPhoneNumber() {
        return get("username", "");
    }

    public String getAccountNum() {
        return get("username", "");
    }

    public void setUserName(String value) {
        put("username", value);
    }

    public String getPassword() {
        return get("password", "");
    }

    public void setPassword(String value) {
        put("password", value);
    }

    public void savePassword(String value) {
        put("password", value);
    }

    public String getNickName() {
        return get("nickname", "");
    }

    public String getNickname() {
        return get("nickname", "");
    }

    public void setNickname(String value) {
        put("nickname", value);
    }

    public void saveNickname(String value) {
        put("nickname", value);
    }

    /** The parental control password, which the parental control page stores (setPassword). */
    public String getLimitPassword() {
        // Uses the same key as getPassword, so setPassword, savePassword and the parental control
        // page all write one value, and isPasswordSaved becomes true once that value is non-empty.
        return get("password", "");
    }

    public String getParentalPassword() {
        return get("password", "");
    }

    public String getChildLockPassword() {
        return get("password", "");
    }

    public String getSearchHistory() {
        return get("searchhistory", "");
    }

    public void setSearchHistory(String value) {
        put("searchhistory", value);
    }

    public String getLocation() {
        return get("location", "");
    }

    public void setLocation(String value) {
        put("location", value);
    }

    public String getDeviceId() {
        return get("deviceid", "");
    }

    public void setDeviceId(String value) {
        put("deviceid", value);
    }

    public void setStbId(String value) {
        put("stbid", value);
    }

    public String getIptvAccount() {
        return get("iptvaccount", "");
    }

    public void setIptvAccount(String value) {
        put("iptvaccount", value);
    }

    public void setBoundAccount(String value) {
        put("iptvaccount", value);
    }

    public void setBindToken(String value) {
        put("bindtoken", value);
    }

    public void setBindExtra(String value) {
        put("bindextra", value);
    }

    public void setParentId(String value) {
        put("parentid", value);
    }

    /** "1" when the titles of blocked programmes are hidden. */
    public String getBlockTitle() {
        return get("blocktitle", "");
    }

    public void setBlockTitle(String value) {
        put("blocktitle", value);
    }

    /**
     * Reads the "usertype" key that setUserType writes, under the name getLoginType.
     */
    public String getLoginType() {
        return get("usertype", "");
    }

    public void setUserType(String value) {
        put("usertype", value);
    }

    public String getLuckDrawTime() {
        return get("luckdrawtime", "");
    }

    public void setLuckDrawTime(String value) {
        put("luckdrawtime", value);
    }

    public String getLuckDrawUser() {
        return get("luckdrawuser", "");
    }

    public void setLuckDrawUser(String value) {
        put("luckdrawuser", value);
    }

    /** Whether the user chose personalized tags as home page tabs. */
    public void setCustomTabEnabled(boolean value) {
        put("customtabenabled", value);
    }

    public String getCarrierName() {
        return get("carriername", "");
    }

    public String getProvinceName() {
        return get("provincename", "");
    }

    public String getPcCode() {
        return get("pccode", "");
    }

    public String getSpeedyId() {
        return get("speedyid", "");
    }

    public String getMiplimitFlag() {
        return get("miplimitflag", "");
    }

    /**
     * Unlike the other string getters, this one defaults to "0" rather than "" when the key was
     * never set.
     */
    public String getCustomEpgFlag() {
        return get("customepgflag", "0");
    }

    public String getCustomEpgIp() {
        return get("customepgip", "");
    }

    public String getStoragePath() {
        return get("storagepath", "");
    }

    public void setStoragePath(String value) {
        put("storagepath", value);
    }

    /**
     * isLoggedIn and isLogin both read "login", which stays false until setLogin(true) is stored.
     */
    public boolean isLoggedIn() {
        return get("login", false);
    }

    public boolean isLogin() {
        return get("login", false);
    }

    public void setLogin(boolean value) {
        put("login", value);
    }

    /** Whether the app market's download has been reported (DataStatisticsReporter). */
    public void setAppMarketReported(boolean value) {
        put("appmarketreported", value);
    }

    public boolean isShowGrid() {
        return get("showgrid", false);
    }

    public boolean isGridLayout() {
        return get("showgrid", false);
    }

    public void setShowGrid(boolean value) {
        put("showgrid", value);
    }

    /**
     * Defaults to true, so after a fresh install this reads true until
     * setIsFirstToHomeMagazine(false) is stored.
     */
    public boolean getIsFirstToHomeMagazine() {
        return get("firsttohomemagazine", true);
    }

    public void setIsFirstToHomeMagazine(boolean value) {
        put("firsttohomemagazine", value);
    }

    public boolean isVoicePrintOn() {
        return get("voiceprint", false);
    }

    public boolean isPasswordSaved() {
        // getPassword defaults to "", and SharedPreferences removes a key that is given null, so
        // the value here is never null; a stored "1234" has length 4 and gives true.
        return getPassword().length() > 0;
    }

    /** The parental limit level last set here, or -1. */
    public int getLimitLevel() {
        // Calls getInt directly because the private overloads cover only strings and booleans.
        return prefs.getInt("limitlevel", -1);
    }

    public void setLimitLevel(int level) {
        prefs.edit().putInt("limitlevel", level).apply();
    }

    public long getLastExchangeTime() {
        // Returns 0 when no time was ever stored; the long that setLastExchangeTime writes is
        // returned as it is and not interpreted here.
        return prefs.getLong("lastexchangetime", 0);
    }

    public void setLastExchangeTime(long time) {
        prefs.edit().putLong("lastexchangetime", time).apply();
    }
}
