/*
 * Stores encrypted log entries in a disk cache opened with the config's size and file-count
 * limits, and later uploads them in batches. writeEntry stores one entry unless a file named
 * "<id>.0" already exists. flushPending runs when the limiter allows a sync: it uses
 * collectPending to merge stored entries through the config's strategy up to the quota, sends
 * them, and removes what was sent when the response code is 1. The config supplies the directory,
 * limits, encoder, strategy, key and limiter that every step shares.
 */
package com.amap.api.col.sl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * 日志磁盘缓存与读取类，负责将日志内容转为字节数组并写入磁盘缓存中。
 */
public final class CacheManager {

    /**
     * 将数据写入本地缓存，写入时数据加密
     */
    public static void writeEntry(String entryId, byte[] data,
                                  CacheConfig config) throws IOException,
            CertificateException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidKeySpecException {
        DiskCacheStore store = null;
        OutputStream os = null;

        try {
            // A duplicate id is dropped rather than overwritten, so an existing entry keeps its
            // first content.
            if (fileExists(config.cacheDir, entryId)) { //判断文件是否存在
                return;
            }
            File cacheDir = new File(config.cacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The store is opened for each write and closed in finally, so no store stays open
            // between calls.
            store = DiskCacheStore.open(cacheDir, config.maxSize); //最大缓存大小
            store.setMaxFileCount(config.maxFileCount);   //最大条目数量
            // Only the bytes returned by config.encoder reach the disk.
            byte[] finalData = config.encoder.encrypt(data);   //加密内容
            DiskCacheStore.CacheEditor editor = store.edit(entryId);
            os = editor.newOutputStream();
            os.write(finalData);
            editor.commit();
            store.flush();

        } finally {
            // Stream and store are closed in separate try blocks so that a failing close of one
            // still lets the other close; close errors are printed, not thrown, while errors from
            // the write itself still reach the caller.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (store != null) {
                    store.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上传本地未上传完的缓存内容（当前缓存和以前缓存一次上传），并判断是否要删除
     */
    public static void flushPending(CacheConfig config) {
        // Every failure is caught and logged below, so this method never throws; entries stay on
        // disk unless the server answers with code 1.
        DiskCacheStore store = null;
        try {

            //是否同步过超过上限了,超过则同步一次
            if (config.limiter.shouldSync()) {
                config.limiter.setSyncing(true);
                DiskCacheStore transmitter = DiskCacheStore.open(new File(
                                                                      config.cacheDir), config.maxSize);
                store = transmitter;
                List<String> dList = new ArrayList<String>();
                //组合多个缓存为一个
                byte[] data = collectPending(transmitter, config, dList);
                // An empty result means there was no entry, no directory, or a failure while
                // merging; the finally block still closes the store.
                if (data == null || data.length == 0) {
                    return;
                }
                // 获取数据上传
                EncryptedPayload encryptedPayload = new EncryptedPayload(data,
                        config.encryptKey);
                byte[] finalData = LogUploadService.getInstance().send(encryptedPayload);
                // The response is decoded with the platform default charset and parsed as JSON; an
                // answer that is not JSON throws, is logged, and leaves every entry in place.
                JSONObject res = new JSONObject(new String(finalData));
                if (res.has("code") && res.getInt("code") == 1) {
                    //对数据同步成功的清空数据,上传结束清楚流量记录
                    if (config.limiter != null && data != null) {
                        // Traffic is charged with the size of the merged bytes before they were
                        // wrapped in EncryptedPayload.
                        config.limiter.addTraffic(data.length);
                    }
                    // Against a quota this large the int total in collectPending can never exceed
                    // it, so every ".0" entry was merged and the whole store is deleted instead of
                    // removing ids one by one.
                    if (config.limiter.getQuota() >= Integer.MAX_VALUE) {
                        if (transmitter != null) {
                            try {
                                transmitter.delete();
                            } catch (Throwable e) {
                                ErrorLogger.logError(e, "ofm", "dlo");
                            }
                        }
                    } else {
                        deleteEntries(transmitter, dList);
                    }
                    // 缓存已在上面删除或关闭，不再重复关闭
                    store = null;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, "leg", "uts");
        } finally {
            if (store != null) {
                try {
                    store.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 合并多个本地缓存
     */
    private static byte[] collectPending(DiskCacheStore store,
                                         CacheConfig config, List<String> deleteList) {
        try {
            File cacheDir = store.getDirectory();
            // A missing directory yields an empty array, which flushPending treats as nothing to
            // send.
            if (cacheDir == null || !cacheDir.exists()) {
                return new byte[0];
            }

            // File.list gives no defined order, so which entries fit under the quota is not fixed.
            String[] fileNames = cacheDir.list();
            int writeSize = 0;
            for (String fileName : fileNames) {
                if (fileName.contains(".0")) {
                    // The id is the text before the first dot, e.g. "abc.0" gives "abc", which
                    // matches the name that writeEntry checks.
                    String entryId = fileName.split("\\.")[0];
                    byte[] data = CacheReader.readEntry(store, entryId);
                    // Only an entry that is appended is recorded for deletion, so the entry that
                    // crosses the quota stays on disk for a later upload.
                    writeSize += data.length;
                    // Example: with a quota of 100 and entries of 60 and 50, the second entry
                    // brings the total to 110, so only the first 60 bytes are sent and only the
                    // first id is deleted.
                    if (writeSize > config.limiter.getQuota()) {
                        break;
                    }
                    deleteList.add(entryId);  //记录上传数据要删除的名称
                    config.cacheStrategy.append(data);
                }
            }

            // Making the bytes empties the strategy, so the next call starts from nothing.
            byte[] finalData = config.cacheStrategy.toByteArray();

            return finalData;

        } catch (Throwable e) {
            // On any failure an empty array is returned, so ids already added to deleteList are
            // not removed, because flushPending stops before sending.
            ErrorLogger.logError(e, "leg", "gCo");
        }
        return new byte[0];

    }

    /**
     * 删除上传完的数据
     */
    private static void deleteEntries(DiskCacheStore cache, List<String> deleteList) {
        // A failing removal ends the loop early; the remaining ids stay on disk and the error is
        // logged here.
        try {
            if (cache != null) {
                try {
                    for (String name : deleteList) {
                        cache.remove(name);
                    }
                } finally {
                    // The store is closed here, even when a removal fails, so the caller must not
                    // close it again.
                    cache.close();
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, "ofm", "dlo");
        }
    }

    /**
     * 根据配置文件查询本地是否已经存在相应文件,log文件命名规则即为1.0
     */
    private static boolean fileExists(String cacheDir, String entryId) {
        try {
            File cacheFile = new File(cacheDir, entryId + ".0");  //如果文件存在，上传
            return cacheFile.exists();
        } catch (Throwable e) {
            // A check that throws reports the entry as absent, so writeEntry then goes on to write
            // it.
            ErrorLogger.logError(e, "leg", "fet");
        }
        return false;
    }

}
