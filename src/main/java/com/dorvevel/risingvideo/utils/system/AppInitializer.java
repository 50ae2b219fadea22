/*
 * Runs the app's startup work in a fixed order. It opens the database and publishes its DAO
 * session, configures the analytics and sharing SDKs, and sets up crash reporting. Then it loads
 * the native libraries and initialises the HTTP and download helpers. Each step is a private
 * static method called only from initialize, which passes the same Context to every step.
 */
package com.dorvevel.risingvideo.utils.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.db.AppOpenHelper;
import com.dorvevel.risingvideo.db.DbHelper;
import com.dorvevel.risingvideo.db.greendao.DaoMaster;
import com.dorvevel.risingvideo.module.video.download.DownloadHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class AppInitializer {

    /**
     * @param context 上下文
     */
    public static void initialize(Context context) {
        initDatabase(context);
        initShareSdks(context);
        initCrashReport(context);
        initReserved(context);
        initNativeLibs(context);
    }

    /**
     * Initialize the daos in database.
     *
     * @param context Context
     */
    private static void initDatabase(Context context) {
        AppOpenHelper appOpenHelper = new AppOpenHelper(context, context.getString(
                R.string.app_db), null);
        SQLiteDatabase sqLiteDatabase = appOpenHelper.getWritableDatabase();
        // getWritableDatabase opens the database named by the app_db string resource. The session
        // built on it is stored in the DbHelper singleton for DAO access elsewhere.
        DbHelper.getInstance().setDaoSession(new DaoMaster(sqLiteDatabase).createSession());
    }

    /**
     * Initialize the share sdks.
     *
     * @param context Context
     */
    private static void initShareSdks(Context context) {
        UMConfigure.init(context, 1, null);
        UMConfigure.setLogEnabled(true);

        /**
         * 微信 appID appsecret
         **/
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "https://api.weibo.com/oauth2/default.html");
    }

    /**
     * Crash report.
     *
     * @param context Context
     */
    private static void initCrashReport(Context context) {
        String packageName = context.getPackageName();
        String processName = ActivityStack.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash upload is enabled in the main process, whose name equals the package name, and
        // also when the process name could not be read. Other processes of the app do not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        /**
         * Bugly的App ID
         **/
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private static void initReserved(Context context) {

    }

    private static void initNativeLibs(Context context) {
        // The four native libraries load in this order before the two HTTP finals (from different
        // packages) are initialised and the download helper is set up. A missing library throws
        // UnsatisfiedLinkError and stops initialize.
        System.loadLibrary("live-openh264");
        System.loadLibrary("QuCore-ThirdParty");
        System.loadLibrary("QuCore");
        System.loadLibrary("fdk-aac");
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();
        DownloadHelper.init(context);
    }

}
