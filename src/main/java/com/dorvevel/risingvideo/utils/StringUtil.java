package com.dorvevel.risingvideo.utils;

import java.util.Locale;

/**
 * 字符串格式化
 */
public class StringUtil {

    /**
     * A duration in milliseconds as "mm:ss".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Minutes do not wrap at an hour: 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
