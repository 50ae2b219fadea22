/*
 * Reads the app's display label and its package name from a Context.
 */
package com.amap.api.col.sl;

import android.content.Context;

/**
 * The app's label and package name.
 */
final class AppInfo {

    static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // A null label becomes an empty string, so this method never returns null.
        return label == null ? "" : label.toString();
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
