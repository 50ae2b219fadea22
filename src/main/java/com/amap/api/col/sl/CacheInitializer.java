/*
 * Builds the upload configuration on a background executor and then starts an upload of cached
 * logs. scheduleInit submits one task that, under the class lock, obtains a config through
 * CacheReader from the weakly held cachedConfig. The task fills in the merge strategy, expiry, key
 * name and traffic limiter where they are missing, then hands the config to
 * CacheManager.flushPending. resolveDeviceId supplies the device id that goes into the header
 * strategy.
 */
package com.amap.api.col.sl;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 日志文件上传初始化类，主要负责初始化上传参数，并选择上传的日志内容
 */
public class CacheInitializer {

    /**
     * Read by CacheReader.obtainConfig; because the reference is weak, the config it points to can
     * be collected when nothing else holds it.
     */
    static WeakReference<CacheConfig> cachedConfig;

    // 依次尝试多个设备标识来源，取第一个非空值
    private static String resolveDeviceId(Context context) {
        String id = DeviceInfo.getPrimaryId(context);
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.getSecondaryId(context);
            if (TextUtils.isEmpty(id)) {
                id = DeviceInfo.getTertiaryId(context);
                if (TextUtils.isEmpty(id)) {
                    id = DeviceInfo.getFallbackId(context);
                }
            }
        }
        // If all four sources are empty, the fallback's value is returned as it is, so the result
        // may still be empty.
        return id;
    }

    /**
     * Returns at once and the work runs later on the ErrorLogger executor, so callers must not
     * expect the config to be ready when this returns.
     */
    public static void scheduleInit(final Context context) {
        ErrorLogger.getExecutor()
                .submit(new Runnable() {
                    @Override
                    public final void run() {
                        // The class lock keeps two scheduled runs from filling the same config or
                        // uploading at the same time, because both the build and the flush happen
                        // inside it.
                        synchronized (CacheInitializer.class) {
                            CacheConfig config = CacheReader.obtainConfig(cachedConfig);
                            CacheReader.initConfig(context, config,
                                          LogConstants.LOG_DIR, 50, //log试验数量
                                          102400, //log文件最大值
                                          "10");
                            // Only missing parts are built, so a config that already has a
                            // strategy or a limiter keeps it.
                            if (config.cacheStrategy == null) {
                                String deviceId = resolveDeviceId(context);
                                config.cacheStrategy = new JsonStrategy(
                                        new HeaderStrategy(context,
                                                           new ZipStrategy(),
                                                           new Base64Codec(new AesCodec(
                                                               new GzipCodec())),
                                                           "WImFwcG5hbWUiOiIlcyIsInBrZyI6IiVzIiwiZGl1IjoiJXMi",
                                                           AppInfo.getAppName(context),
                                                           AppInfo.getPackageName(context),
                                                           deviceId
                                                          ));
                            }

                            config.expireTime = 14400000;//过期时间
                            if (TextUtils.isEmpty(config.keyName)) {
                                config.keyName = "eKey";
                            }

                            // Built after expireTime and keyName are assigned, because the limiter
                            // takes both values when it is constructed.
                            if (config.limiter == null) {
                                config.limiter = new FlowController(context,
                                                                    config.expireTime,
                                                                    config.keyName,
                                                                    new FileQuotaPolicy(5,
                                                                                        config.cacheDir,
                                                                                        new NetworkPolicy(context))); //流量保护策略
                            }
                            CacheManager.flushPending(config);
                        }

                    }
                });
    }

}
