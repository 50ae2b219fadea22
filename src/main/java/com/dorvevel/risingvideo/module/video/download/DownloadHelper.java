/*
 * Sets up the Aliyun download manager once and reports the app's signing certificate fingerprint.
 * init builds the single instance. Its constructor points the download config at the player cache
 * directory, creating the directory if it is missing, then logs getCertificateSha1.
 * getCertificateSha1 parses the first package signature as an X.509 certificate, hashes its
 * encoding with SHA-1 and formats the bytes through bytesToHex. copyAssetToFile copies a bundled
 * asset into the app's files directory.
 */
package com.dorvevel.risingvideo.module.video.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DownloadHelper {

    /**
     * Set by the first init call and never replaced, so the context passed to any later call is
     * ignored.
     */
    private static DownloadHelper     instance;
    private        Context   context;

    /**
     * Double-checked locking lets concurrent first calls build only one instance, and once it
     * exists the outer check returns without locking.
     */
    public static void init( Context context) {
        if ( instance == null) {
            synchronized (DownloadHelper.class) {
                if ( instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
    }

    private DownloadHelper( Context context) {

        this.context = context;

        AliyunDownloadConfig config = new AliyunDownloadConfig();
        config.setSecretImagePath(""); // 密钥图片路径留空
        // 下载目录设置
        File file = new File(Constants.CacheConfig.PLAYER_CACHE_DIR);
        // 判断路径的是否存在
        if (!file.exists()) {
            file.mkdirs();
        }
        // 指定路径
        config.setDownloadDir(file.getAbsolutePath());

        AliyunDownloadManager.getInstance(context).setDownloadConfig(config);
        // Uses the same context, and a null fingerprint is concatenated as the text null.
        Logger.logError("CertificateSHA1=========>" + getCertificateSha1( context ));

    }

    /**
     * Returns the absolute path of the asset's copy under getFilesDir, or null if opening, reading
     * or writing fails. An existing copy of nonzero length is reused as is, so an empty file left
     * behind is written again.
     */
    private String copyAssetToFile(Context context, String assetName) {
        String targetPath;
        try {
            targetPath = context.getFilesDir().getAbsolutePath() + File.separator + assetName;
            InputStream input = context.getAssets().open(assetName);
            File targetFile = new File(targetPath);
            if (targetFile.exists() && targetFile.length() != 0L) {
                return targetPath;
            }

            FileOutputStream output = new FileOutputStream(targetFile);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];

            int read;
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            targetPath = null;
        }

        return targetPath;
    }


    /**
     * 获取当前应用签名的SHA1值
     */
    public static String getCertificateSha1(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Signature[] signs = packageInfo.signatures;
        // Only the first signature is used, so for an app signed with several certificates the
        // others are not considered.
        Signature sign = signs[0];

        String certHexString = null;
        byte[] cert = sign.toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole encoded certificate, giving the 20-byte SHA-1
            // certificate fingerprint.
            byte[] publicKey = md.digest(c.getEncoded());
            certHexString = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        // Null when the SHA1 digest is unavailable or the certificate cannot be encoded.
        return certHexString;
    }

    /**
     * Formats bytes as uppercase two-digit hex pairs joined by colons, e.g. {0x0A, 0xFF} becomes
     * 0A:FF, and 20 bytes give 59 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // toHexString sign-extends negative bytes, so -1 gives ffffffff and is cut to its last
            // two digits ff, while a one-digit result such as a for 10 is padded to 0a.
            String hex = Integer.toHexString(bytes[i]);
            int len = hex.length();
            if (len == 1) {
                hex = "0" + hex;
            }
            if (len > 2) {
                hex = hex.substring(len - 2, len);
            }
            ret.append(hex.toUpperCase());
            if (i < (bytes.length - 1)) {
                ret.append(':');
            }
        }
        return ret.toString();
    }
}
