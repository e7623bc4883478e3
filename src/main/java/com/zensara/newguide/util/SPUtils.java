/*
 * Reads and writes a single preferences file named "newguide", fetched through the app context.
 * There are typed getters and put overloads for boolean and string values.
 */
package com.zensara.newguide.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensara.newguide.App;

/**
 * The app's SharedPreferences. Missing keys read as false or an empty string unless a default is
 * given.
 */
public class SPUtils {
    private static final String NAME = "newguide";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on each call. Android returns the same instance for the same name, so this does not
     * reopen the file.
     */
    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk later, so a get right after a put already
     * sees the new value.
     */
    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
