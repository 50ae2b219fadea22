package com.dorvevel.risingvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvevel.risingvideo.ThisApp;

/**
 * SharedPreferences读写
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(ThisApp.getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
