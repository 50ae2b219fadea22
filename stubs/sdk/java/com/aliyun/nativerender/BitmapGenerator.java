// Stand-in for Aliyun's short-video SDK: makes the bitmap of an overlay at a size.
package com.aliyun.nativerender;

import android.graphics.Bitmap;

public interface BitmapGenerator {
    Bitmap generateBitmap(int width, int height);
}
