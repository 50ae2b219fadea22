// Stand-in for Aliyun's short-video SDK: the SDK's HTTP layer, which shares the one OkHttp client
// of the VOD SDK's stand-in (com.aliyun.vod.common.httpfinal.QupaiHttpFinal).
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal instance = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return instance;
    }

    public void initOkHttpFinal() {
        com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();
    }
}
