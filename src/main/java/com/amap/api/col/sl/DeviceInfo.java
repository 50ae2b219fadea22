package com.amap.api.col.sl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identifiers, from the most to the least stable.
 */
final class DeviceInfo {

    /** The Android id. */
    static String getPrimaryId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The hardware serial, where the platform still gives it. */
    @SuppressWarnings("deprecation")
    static String getSecondaryId(Context context) {
        // Build.UNKNOWN is mapped to null, so callers test for null, not for "unknown".
        return Build.UNKNOWN.equals(Build.SERIAL) ? null : Build.SERIAL;
    }

    /** The build fingerprint's device name. */
    static String getTertiaryId(Context context) {
        return Build.DEVICE;
    }

    /** An id made once for this install and kept. */
    static String getFallbackId(Context context) {
        // The id is kept in its own private preferences file, so clearing the app's data makes a
        // new id.
        SharedPreferences prefs = context.getSharedPreferences("amap_device", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background. Two calls racing before the write lands can each
            // make a different id.
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
