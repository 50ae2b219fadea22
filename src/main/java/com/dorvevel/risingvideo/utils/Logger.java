/*
 * Static debug, info and error logging that prints nothing until debugEnabled is set. Each line is
 * tagged with the version and with the calling class, method and line found on the current stack.
 * Single-argument messages are split into slices of maxChunkLength characters, logged in order
 * under one tag. The Throwable and explicit-tag overloads log in a single call.
 */
package com.dorvevel.risingvideo.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Helper class for logging.
 * The logs will only be printed when debugEnabled=true.
 */
public class Logger {
    /**
     * Prefix of every generated tag; it is public and mutable, and an empty value drops the
     * prefix.
     */
    public static String VERSION = "1.0.1";
    private static final String CALLBACK_TAG = "callback";
    private static final boolean VERBOSE = false;

    /**
     * Package-private switch read by every gated method; it is false by default, so code in this
     * package must enable it before anything prints.
     */
    static boolean debugEnabled = false;
    static int maxChunkLength = 3000;

    private static String formatTag(StackTraceElement element) {
        String className = element.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        String tag = String.format("%s.%s(L:%d)", className, element.getMethodName(), element.getLineNumber());
        if (!TextUtils.isEmpty(VERSION))
            tag = VERSION + ":" + tag;
        return tag;
    }

    public static void logQuiet(String message) {
    }

    /**
     * Null, empty or disabled means no output. A 7000-character message runs i = 0, 1, 2 and logs
     * the slices 0–3000, 3000–6000 and 6000–7000.
     */
    public static void logDebug(String message) {
        if (message != null && !"".equals(message) && debugEnabled) {
            StackTraceElement element = getCallerElement();
            String tag = formatTag(element);
            for(int i = 0; i <= message.length() / maxChunkLength; i ++) {
                int start = i * maxChunkLength;
                int end = (i + 1) * maxChunkLength;
                end = end > message.length() ? message.length() : end;
                Log.d(tag, message.substring(start, end));
            }
        }
    }

    public static void logDebug(String message, Throwable throwable) {
        if (message != null && !"".equals(message) && debugEnabled) {
            StackTraceElement element = getCallerElement();
            String tag = formatTag(element);
            Log.d(tag, message, throwable);
        }
    }

    /**
     * The fixed index assumes this is called directly by a public log method that the logging code
     * calls itself. An extra wrapper layer would shift which frame is reported.
     */
    private static StackTraceElement getCallerElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void logInfo(String message) {
        if (message != null && !"".equals(message) && debugEnabled) {
            StackTraceElement element = getCallerElement();
            String tag = formatTag(element);
            for(int i = 0; i <= message.length() / maxChunkLength; i ++) {
                int start = i * maxChunkLength;
                int end = (i + 1) * maxChunkLength;
                end = end > message.length() ? message.length() : end;
                Log.i(tag, message.substring(start, end));
            }
        }
    }

    public static void logInfo(String message, Throwable throwable) {
        if (message != null && !"".equals(message) && debugEnabled) {
            StackTraceElement element = getCallerElement();
            String tag = formatTag(element);
            Log.i(tag, message, throwable);
        }
    }

    /**
     * Uses the given tag as is and skips the stack lookup.
     */
    public static void logInfo(String tag, String msg) {
        if (msg != null && !"".equals(msg) && debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String message) {
        if (message != null && !"".equals(message) && debugEnabled) {
            StackTraceElement element = getCallerElement();
            String tag = formatTag(element);
            for(int i = 0; i <= message.length() / maxChunkLength; i ++) {
                int start = i * maxChunkLength;
                int end = (i + 1) * maxChunkLength;
                end = end > message.length() ? message.length() : end;
                Log.e(tag, message.substring(start, end));
            }
        }
    }

    public static void logError(String message, Throwable throwable) {
        if (message != null && !"".equals(message) && debugEnabled) {
            StackTraceElement element = getCallerElement();
            String tag = formatTag(element);
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Unlike the other gated methods, this checks only debugEnabled and passes msg through without
     * a null or empty test.
     */
    public static void logError(String tag, String msg) {
        if(debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void logTagged(String tag, String message) {
    }

    public static void logWithLevel(String tag, int level, String message, Throwable e) {
    }

    public static void logWithLevel(String tag, int level, String message) {
    }
}
