package com.amap.api.col.sl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Builds the log cache's config and reads its entries.
 */
final class CacheReader {

    private static Context appContext;

    /** The context the cache was set up with, or null before that. */
    static Context getContext() {
        return appContext;
    }

    /** The referenced config, or a new one when there is none. */
    static CacheConfig obtainConfig(WeakReference<CacheConfig> reference) {
        // A null or cleared reference yields a new default config.
        CacheConfig config = reference == null ? null : reference.get();
        return config == null ? new CacheConfig() : config;
    }

    /**
     * Puts the cache in the app's files under dir, with its file count and size limits and the
     * key its uploads are sent with.
     */
    static void initConfig(Context context, CacheConfig config, String dir, int maxFileCount, int maxSize, String encryptKey) {
        // The application context is kept rather than the given one, so the static field never
        // holds an activity.
        appContext = context.getApplicationContext();
        config.cacheDir = new File(context.getFilesDir(), dir).getAbsolutePath();
        config.maxFileCount = maxFileCount;
        config.maxSize = maxSize;
        config.encryptKey = encryptKey;
    }

    /** The bytes of one entry. */
    static byte[] readEntry(DiskCacheStore store, String entryId) throws IOException {
        // This is the "<id>.0" name that DiskCacheStore commits entries under.
        File file = new File(store.getDirectory(), entryId + ".0");
        // The array is sized from the file's length at this moment. A missing file makes
        // FileInputStream throw.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int n;
            // The loop reads until the array is full or the file ends. If the file ends early, the
            // rest of the array stays zero.
            while (offset < data.length && (n = in.read(data, offset, data.length - offset)) > 0) {
                offset += n;
            }
        }
        return data;
    }
}
