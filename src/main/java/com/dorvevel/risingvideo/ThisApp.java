/*
 * Sets up the Android application: it publishes itself through a static context, makes
 * CrashHandler the default handler for uncaught exceptions, then runs AppInitializer. MultiDex is
 * installed in attachBaseContext, which runs before onCreate.
 */
package com.dorvevel.risingvideo;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dorvevel.risingvideo.utils.CrashHandler;
import com.dorvevel.risingvideo.utils.system.AppInitializer;

/**
 * Application入口类
 */
public class ThisApp extends Application {

    /**
     * Assigned in onCreate, so getContext returns null until then.
     */
    private static Context context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // 设置全局异常捕获
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
        // 应用组件初始化
        AppInitializer.initialize(this);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
