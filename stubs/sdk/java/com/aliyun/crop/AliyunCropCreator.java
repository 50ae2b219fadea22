// Stand-in for Aliyun's short-video SDK: the cropper; the app only releases it, and nothing is held here.
package com.aliyun.crop;

public class AliyunCropCreator {
    public static void destroyCropInstance() {
    }
}
