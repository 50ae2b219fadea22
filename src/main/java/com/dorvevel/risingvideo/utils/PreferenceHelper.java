/*
 * Reads and writes strings in one private shared-preferences file through a singleton, fetching
 * the file from the app context on each call. Writes use apply, so they reach memory at once and
 * disk in the background. A missing key reads as null, and remove deletes a key.
 */
package com.dorvevel.risingvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvevel.risingvideo.ThisApp;

/**
 * SharedPreferences读写
 */
public class PreferenceHelper {

    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return ThisApp.getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
