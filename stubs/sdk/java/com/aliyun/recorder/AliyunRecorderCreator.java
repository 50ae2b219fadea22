// Stand-in for Aliyun's short-video SDK: hands out the one recorder.
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

public class AliyunRecorderCreator {
    private static AliyunRecorder recorder;

    public static synchronized AliyunIRecorder getRecorderInstance(Context context) {
        if (recorder == null) {
            recorder = new AliyunRecorder(context);
        }
        return recorder;
    }

    public static synchronized void destroyRecorderInstance() {
        // Only clears the reference; the SDK releases it.
        recorder = null;
    }
}
