// Stand-in for Aliyun's short-video SDK: the crop scale modes by name.
package com.aliyun.struct.common;

public class CropKey {
    public static final ScaleMode SCALE_CROP = ScaleMode.PS;
    public static final ScaleMode SCALE_FILL = ScaleMode.LB;
}
