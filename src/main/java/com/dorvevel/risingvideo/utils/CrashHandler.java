/*
 * Construct it before installing it as the default handler: the constructor captures whichever
 * handler is in place at that moment, and uncaughtException forwards to it after logging.
 */
package com.dorvevel.risingvideo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃信息写入缓存目录的crash.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File log = new File(context.getCacheDir(), "crash.log");
        // Opened in append mode, so every crash is added after the earlier ones and the log keeps
        // growing.
        try (PrintWriter writer = new PrintWriter(new FileWriter(log, true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
            // Nothing more can be done while crashing.
        }
        // Forwarding lets the earlier handler, usually the system one, end the process or report
        // the crash as usual.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
