/*
 * Reads and writes typed values in one private preferences file through a singleton created on
 * first use. Each call fetches the file from the application instance again.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetix.phone.MyApplicationAssistant;

/** The app's saved settings, in one SharedPreferences file. */
public class SpUtil {

    private static SpUtil sInstance;

    public static SpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string. Because putString with null removes the key, null
     * never comes back.
     */
    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so the
        // next get already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
