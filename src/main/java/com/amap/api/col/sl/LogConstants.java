package com.amap.api.col.sl;

/**
 * Names shared by the log cache.
 */
final class LogConstants {
    /** Folder of the error log cache, under the app's files. */
    static final String LOG_DIR = "amap_log";
}
