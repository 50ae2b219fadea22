// Stand-in for Umeng's common SDK (analytics). The served jar fails the JVM's bytecode verifier
// under Robolectric, so this keeps the settings the app gives it and sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static boolean logEnabled;

    /** Reads the app key and channel from the manifest's UMENG_APPKEY and UMENG_CHANNEL. */
    public static void init(Context context, int type, String pushSecret) {
        deviceType = type;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appKey = info.metaData.getString("UMENG_APPKEY");
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
    }

    /**
     * Only kept; the real SDK then writes its logs to logcat.
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
