/*
 * Supplies device facts: IMEI and IMSI when phone-state permission is granted, model and OS
 * strings, the app version code, and a random UUID kept in files on internal and external storage.
 * The device ID is the MD5 of IMEI, IMSI and that UUID joined together. The Context and
 * TelephonyManager are taken from ThisApp when this class first loads, so ThisApp's context must
 * be ready before any method here runs. Most getters swallow failures and return an empty string,
 * while getDeviceId may return null.
 */
package com.dorvevel.risingvideo.utils.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceUtils {

    private static Context context = ThisApp.getContext();
    private static TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    public static String getDeviceId() {
        String deviceId = null;
        try {
            // Without READ_PHONE_STATE, IMEI and IMSI are both empty, so the hash then depends
            // only on the persistent UUID. Any exception leaves the result null.
            deviceId = md5(getImei() + getImsi() + getPersistentId(context));
        } catch (Exception ignored) {
        }
        return deviceId;
    }

    public static String getImei() {
        String result = "";
        try {
            if (!PermissionManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                result = "";
            } else {
                result = telephonyManager.getDeviceId();
                // A null from the platform becomes "", so the concatenation in getDeviceId never
                // contains the text "null".
                result = result == null ? "" : result;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static String getImsi() {
        String result = "";
        try {
            if (!PermissionManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                result = "";
            } else {
                result = telephonyManager.getSubscriberId();
                result = result == null ? "" : result;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static String getDeviceModel() {
        String result = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            manufacturer = manufacturer == null ? "" : manufacturer;
            String model = Build.MODEL;
            model = model == null ? "" : model;

            // startsWith is case-sensitive: manufacturer "acme" with model "acme X1" gives "Acme
            // X1", and model "X1" gives "Acme X1" by prefixing. An empty manufacturer always takes
            // this branch, since every string starts with "".
            if (model.startsWith(manufacturer)) {
                result = capitalize(model).trim();
            } else {
                result = (capitalize(manufacturer) + " " + model).trim();
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        version = version == null ? "" : version;

        return version;
    }

    private static String capitalize(String s) {
        String capitalString;
        if (null == s || 0 == s.length()) {
            capitalString = "";
        } else {
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                capitalString = s;
            } else {
                // Only the first char is upper-cased, so "acme" becomes "Acme" and the rest is
                // kept as is.
                capitalString = Character.toUpperCase(first) + s.substring(1);
            }
        }

        return capitalString;
    }

    public synchronized static String getPersistentId(Context context) {
        // The package name with its dots removed names both files; for example, com.example.app
        // becomes comexampleapp.
        String packageName = context.getPackageName().replace(".", "");
        String filename = packageName;
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Before API 19 the file lives in a hidden dot-file at the storage root. From API 19 it
        // lives in the app-specific external directory, unless getExternalFilesDir returns null
        // while storage is unavailable; then only the internal copy is used.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        File sd = null;
        if (sdkVersion < 19) {
            sd = new File(external + File.separator, "." + filename);
        }
        String uuid = null;
        File installation = new File(context.getFilesDir(), filename);
        if (sdkVersion >= 19) {
            File externalDir = context.getExternalFilesDir(null);
            sd = externalDir == null ? null : new File(externalDir, filename);
        }
        String sdState = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED. When both copies exist, the
        // external one wins and is written over the internal one, so the two files converge on one
        // UUID.
        if (sd != null && sdState.equals("mounted")) {
            if (!sd.exists()) {// sd卡上没有uuid存储文件
                // The internal copy is read or created first and then copied out. A failed
                // external write is ignored, and the internal value is still returned.
                uuid = internalGet(installation, filename);
                try {
                    writeFile(sd, uuid);//放在外部存储一份
                } catch (Exception ignored) {
                }
            } else {//sd卡上有uuid存储文件
                // readFileSafely returns null on failure; the internal UUID is used then.
                uuid = readFileSafely(sd);
                if (uuid == null) {
                    uuid = internalGet(installation, filename);
                } else {
                    try {
                        writeFile(installation, uuid);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {//sd卡处于非mounted状态 ，直接从内部读取
            uuid = internalGet(installation, filename);
        }
        return uuid;
    }

    public static String md5(String string) {
        String s = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on that charset.
            md.update(string.getBytes());
            byte[] md5Bytes = md.digest();
            StringBuffer hexValue = new StringBuffer();
            for (int j = 0; j < md5Bytes.length; j++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). Values below
                // 16 get a leading zero, so 10 gives "0a" and the 16-byte digest always becomes 32
                // hex chars.
                int value = ((int) md5Bytes[j]) & 0xFF;
                if (value < 0x10) hexValue.append("0");
                hexValue.append(Integer.toHexString(value));
            }
            s = hexValue.toString();
        } catch (Exception ignored) {
        }

        return s;
    }

    private static String internalGet(File installation, String filename) {
        String uuid = "";
        try {
            if (!installation.exists()) {
                uuid = generateUuid();
                writeFile(installation, uuid);
            } else {
                uuid = readFile(installation);
            }
        } catch (IOException ignored) {
            // A write that fails after generating a UUID also lands here, so the generated value
            // is discarded and "" is returned.
            uuid = "";
        }
        return uuid;
    }

    /**
     * Returns a random UUID with its hyphens removed, which leaves 32 hex characters.
     */
    private static String generateUuid() {
        //  生成一个新的uuid并返回不带－的字符串
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void writeFile(File file, String content) throws IOException {
        // FileOutputStream truncates an existing file, so this replaces any earlier content.
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes());
        } finally {
            out.close();
        }
    }

    private static String readFile(File file) throws IOException {

        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes;
        try {
            // Reads the whole file into one buffer sized by its length, then decodes it with the
            // default charset.
            bytes = new byte[(int) f.length()];

            f.readFully(bytes);
        } finally {
            f.close();
        }

        return new String(bytes);
    }
    /**
     * 尽最大努力的去sd卡上读UUid文件
     **/
    private static String readFileSafely(File sd) {
        String uuid = null;
        try {
            uuid = readFile(sd);
        } catch (IOException ignored) {
        }
        return uuid;
    }


    public static int getVersionCode() {
        int mVersion_code = 0;
        try {
            PackageManager mPackageManager = context.getPackageManager();
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            // Stays 0 when the package lookup fails.
            mVersion_code = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mVersion_code;
    }
}
