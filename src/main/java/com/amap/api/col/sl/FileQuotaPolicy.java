/*
 * Allows an upload only when the cache folder holds at least minFiles entries, and then only if
 * the next condition also holds.
 */
package com.amap.api.col.sl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Uploads only once the cache holds at least a number of entries.
 */
final class FileQuotaPolicy extends TrafficQuota {

    private final int minFiles;
    private final String cacheDir;

    FileQuotaPolicy(int minFiles, String cacheDir, TrafficQuota next) {
        super(next);
        this.minFiles = minFiles;
        this.cacheDir = cacheDir;
    }

    @Override
    protected boolean allows() {
        String[] entries = new File(cacheDir).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches only committed "<id>.0" names; temporary "<id>.0.tmp" files end
                // differently and are not counted.
                return name.endsWith(".0");
            }
        });
        // list returns null when the folder is missing or unreadable, which blocks the upload.
        return entries != null && entries.length >= minFiles;
    }
}
