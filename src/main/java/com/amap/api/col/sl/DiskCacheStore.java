/*
 * Keeps entries as files in one folder. CacheEditor writes an entry to a ".tmp" file and renames
 * it on commit, so a half-written entry never carries the final name. flush deletes files
 * oldest-first by modification time until both the file count and the total size are within
 * limits.
 */
package com.amap.api.col.sl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of entries, each kept as "<id>.0", limited in count and total size: the oldest entries
 * go first when a limit is passed.
 */
final class DiskCacheStore {

    private final File directory;
    /**
     * Limit in bytes on the summed length of every file in the folder.
     */
    private final long maxSize;
    /**
     * Until setMaxFileCount is called, only the size limit applies.
     */
    private int maxFileCount = Integer.MAX_VALUE;

    private DiskCacheStore(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    static DiskCacheStore open(File directory, long maxSize) throws IOException {
        // The folder is created, with any missing parents, if it does not exist; a folder that
        // cannot be made fails here.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCacheStore(directory, maxSize);
    }

    void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    File getDirectory() {
        return directory;
    }

    CacheEditor edit(String id) {
        return new CacheEditor(id);
    }

    /** Drops the oldest entries until the limits hold. */
    void flush() {
        File[] entries = directory.listFiles();
        if (entries == null) {
            return;
        }
        // Sorted ascending by last-modified time, so the loop below removes the oldest first.
        Arrays.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Counts every file listed, ".tmp" files included.
        long size = 0;
        for (File entry : entries) {
            size += entry.length();
        }
        int count = entries.length;
        for (File entry : entries) {
            // Stops as soon as both limits hold. For example, three 40 KB files with maxSize 100
            // KB total 120 KB; the oldest is deleted, leaving 80 KB and a count of 2.
            if (count <= maxFileCount && size <= maxSize) {
                break;
            }
            size -= entry.length();
            count--;
            entry.delete();
        }
    }

    void remove(String id) {
        new File(directory, id + ".0").delete();
    }

    /** Removes every entry and the folder. */
    void delete() {
        File[] entries = directory.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                entry.delete();
            }
        }
        // File.delete removes a folder only when it is empty, so this succeeds only if every entry
        // above was deleted.
        directory.delete();
    }

    void close() {
    }

    /**
     * Writes one entry; it appears under its name only on commit.
     */
    final class CacheEditor {
        private final String id;
        private final File temp;

        CacheEditor(String id) {
            this.id = id;
            this.temp = new File(directory, id + ".0.tmp");
        }

        /**
         * Writes to the temporary file; the stream must be closed before commit.
         */
        OutputStream newOutputStream() throws IOException {
            return new FileOutputStream(temp);
        }

        void commit() throws IOException {
            // renameTo returns false on failure, which is turned into an IOException.
            if (!temp.renameTo(new File(directory, id + ".0"))) {
                throw new IOException("cannot commit " + id);
            }
        }
    }
}
