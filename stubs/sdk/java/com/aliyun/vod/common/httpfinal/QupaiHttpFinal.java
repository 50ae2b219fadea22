// Stand-in for Aliyun's VOD SDK: the SDK's HTTP layer. initOkHttpFinal() builds the one
// OkHttp client that the SDK's other stand-ins send their requests with.
package com.aliyun.vod.common.httpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal instance = new QupaiHttpFinal();

    private OkHttpClient client;

    public static QupaiHttpFinal getInstance() {
        return instance;
    }

    public synchronized void initOkHttpFinal() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    /** The client made by initOkHttpFinal(); made then if nothing has called it yet. */
    public synchronized OkHttpClient getOkHttpClient() {
        initOkHttpFinal();
        return client;
    }
}
