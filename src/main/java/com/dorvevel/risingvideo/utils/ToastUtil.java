/*
 * Shows toasts on the app context, from a string or a string resource, for a short or a given
 * length; a null message shows nothing.
 */
package com.dorvevel.risingvideo.utils;

import android.widget.Toast;

import com.dorvevel.risingvideo.ThisApp;

/**
 * Toast提示
 */
public class ToastUtil {

    public enum Result {
        SUCCESS, ERROR
    }

    public static void show(String message) {
        show(Toast.LENGTH_SHORT, message);
    }

    public static void show(int resId) {
        // getString throws for an unknown id before anything is shown.
        show(ThisApp.getContext().getString(resId));
    }

    /**
     * duration is one of Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(int duration, String message) {
        if (message != null) {
            Toast.makeText(ThisApp.getContext(), message, duration).show();
        }
    }

    public static void show(Result result, String message) {
        show(Toast.LENGTH_SHORT, message);
    }

    public static void show(Result result, int resId) {
        show(result, ThisApp.getContext().getString(resId));
    }
}
