/*
 * Finds, creates, reads and cleans the app's files and cache folders. A uri is turned back into a
 * path in one of three ways: by its file scheme, by this app's FileProvider authority mapped onto
 * the roots in providerRoot, or by a MediaStore query. getFileFromUri builds on that. Cache size
 * and clearing walk both the internal and the external cache folders recursively, and formatSize
 * turns a byte count into megabytes for display. Most methods take the app context from ThisApp
 * rather than from a parameter.
 */
package com.dorvevel.risingvideo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件和缓存目录
 */
public class StorageUtils {

    /**
     * Must match the authority the app's FileProvider is declared with, since getImageUri builds
     * uris with it and getDataPath recognises them by it.
     */
    private static final String AUTHORITY = "com.dorvevel.risingvideo.provider";

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static String getCacheDirPath(Context context) {
        // External storage may be unavailable, and then this is null, hence the fallback to the
        // internal folder.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A new, empty JPEG file in the image cache folder, named by the time.
     */
    public static File createImageFile() {
        File dir = new File(Constants.SessionState.IMAGE_CACHE_DIR);
        dir.mkdirs();
        // Named "IMG_" plus the current time in milliseconds, so files made at different times do
        // not clash.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            // Only an I/O failure gives null, so callers must check the result.
            return null;
        }
        return file;
    }

    /**
     * The FileProvider uri of a file of the app's, or null for no file.
     */
    public static Uri getImageUri(File file) {
        // The file must lie under one of the provider's configured roots for a uri to be made.
        return file == null ? null : FileProvider.getUriForFile(ThisApp.getContext(), AUTHORITY, file);
    }

    /**
     * The file path behind a file uri, the app's FileProvider uri or a MediaStore uri.
     */
    public static String getDataPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (AUTHORITY.equals(uri.getAuthority())) {
            String path = uri.getPath();
            // The first path segment names the root and the rest is the path below it. For
            // "/cache/img/a.jpg" the parts are "cache" and "img/a.jpg", which gives img/a.jpg
            // inside the cache folder. A path of just "/cache" has one part and maps to the root
            // itself.
            String[] parts = path.substring(1).split("/", 2);
            File root = providerRoot(context, parts[0]);
            return root == null ? null : new File(root, parts.length > 1 ? parts[1] : "").getAbsolutePath();
        }
        // Any other uri is asked for its DATA column, which gives a path for MediaStore entries;
        // no row, or a provider that throws, gives null.
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The roots named in res/xml/file_paths.xml. */
    private static File providerRoot(Context context, String name) {
        // An unknown name gives null, which getDataPath passes on as no path.
        switch (name) {
            case "external":
                return Environment.getExternalStorageDirectory();
            case "external_files":
                return context.getExternalFilesDir(null);
            case "files":
                return context.getFilesDir();
            case "cache":
                return context.getCacheDir();
            default:
                return null;
        }
    }

    public static File getFileFromUri(Context context, Uri uri) {
        String path = getDataPath(context, uri);
        return path == null ? null : new File(path);
    }

    public static boolean deleteFile(String path) {
        // A null path counts as not deleted.
        return path != null && new File(path).delete();
    }

    public static void copyFile(String src, String dst) {
        File target = new File(dst);
        // A bare file name has no parent folder, so there is nothing to create.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bytes in the app's cache folders, internal and external.
     */
    public static long getCacheSize() {
        Context context = ThisApp.getContext();
        long size = sizeOf(context.getCacheDir());
        // The external folder may be absent, and then only the internal one is counted.
        if (context.getExternalCacheDir() != null) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return size;
    }

    public static void clearCache() {
        Context context = ThisApp.getContext();
        clear(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            clear(context.getExternalCacheDir());
        }
    }

    public static String formatSize(long bytes) {
        // Divides the bytes by 1024*1024 and keeps one decimal, so 1572864 gives "1.5MB" and 0
        // gives "0.0MB". Locale.US keeps a point as the decimal mark.
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    /**
     * Free bytes where the app keeps its files.
     */
    public static long getAvailableSize() {
        // Measures the volume that holds the cache folder, which is the external one when present.
        StatFs stat = new StatFs(getCacheDirPath(ThisApp.getContext()));
        return stat.getAvailableBytes();
    }

    private static long sizeOf(File file) {
        // A folder's size is the sum over its tree; listFiles gives null for an unreadable folder,
        // which counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Empties dir depth first, deleting a folder's children before the folder itself because a
     * non-empty folder cannot be deleted; dir itself is kept.
     */
    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    clear(child);
                }
                child.delete();
            }
        }
    }
}
