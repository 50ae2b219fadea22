package com.amap.api.col.sl;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's error log: each error is written, once per distinct content, to the log cache on the
 * log executor, which CacheInitializer then uploads.
 */
final class ErrorLogger {

    /**
     * A single thread, so entries are written in submission order and never at the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Records the error under the class and method tags. Nothing is written before the log
     * cache knows its folder (CacheInitializer.scheduleInit).
     */
    static void logError(Throwable error, String className, String methodName) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        // The text is built on the caller's thread, so the task holds only bytes.
        final byte[] entry = (className + "#" + methodName + "\n" + trace).getBytes(StandardCharsets.UTF_8);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Context context = CacheReader.getContext();
                // Errors logged before initConfig has run are dropped, not queued.
                if (context == null) {
                    return;
                }
                try {
                    CacheConfig config = CacheReader.obtainConfig(CacheInitializer.cachedConfig);
                    // Every call sets the folder and the limits again: at most 50 entries and
                    // 102400 bytes.
                    CacheReader.initConfig(context, config, LogConstants.LOG_DIR, 50, 102400, "10");
                    if (config.encoder == null) {
                        config.encoder = new GzipCodec();
                    }
                    // The entry id is the MD5 of the content, so the same error twice maps to one
                    // id.
                    CacheManager.writeEntry(digest(entry), entry, config);
                } catch (Throwable e) {
                    // Failures are printed and never rethrown from the executor task.
                    e.printStackTrace();
                }
            }
        });
    }

    private static String digest(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Each byte becomes two hex digits with a leading zero, so 16 digest bytes give 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
