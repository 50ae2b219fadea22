/*
 * Produces bitmaps of an exact output size from an image file in two ways. cropRegion decodes only
 * a rectangle of the file and stretches it to the target size. loadFitted decodes a subsampled
 * whole image, scales it to fit inside the target while keeping its aspect ratio, and centres it
 * on a black canvas. Both read the file by path and return null instead of a bitmap when decoding
 * gives nothing.
 */
package com.aliyun.qupai.editor.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;

public class ImageCropper {
    private static final String TAG = ImageCropper.class.getName();

    /**
     * 裁剪图片
     *
     * @param image        图片路径
     * @param rect         裁剪区域
     * @param targetWidth  输出图片宽度
     * @param targetHeight 输出图片高度
     * @return 生成的图片
     */
    public Bitmap cropRegion(String image, Rect rect, int targetWidth, int targetHeight) {
        Bitmap bitmap = null, result = null;
        BitmapRegionDecoder decoder = null;

        // This only warns and the crop is still stretched: a 400x300 rect sent to 800x800 scales
        // width by 2 but height by about 2.67. The test is exact float equality, so ratios that
        // differ only slightly also warn.
        if (targetWidth * 1.0f / targetHeight != rect.width() * 1.0f / rect.height()) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent， pictures will be tensile deformation.");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels; that size is needed
        // when the rect is empty.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(image, options);

        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        // The same options object is reused for the region decode, so it is reset to ask for real
        // pixels.
        options.inJustDecodeBounds = false;

        try {
            decoder = BitmapRegionDecoder.newInstance(image, true);

            // An empty or inverted rect means the whole image, and the caller's Rect object is
            // overwritten in place with the image bounds.
            if (rect.width() <= 0 || rect.height() <= 0) {
                rect.left = 0;
                rect.right = imgWidth;
                rect.top = 0;
                rect.bottom = imgHeight;
            }

            bitmap = decoder.decodeRegion(rect, options);

            if (null == bitmap) {
                Log.e(TAG, "invalid input path");
            } else {
                // With filter set to false the stretch samples the nearest pixel instead of
                // blending neighbours.
                result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                bitmap.recycle();
            }

            // The decoder is released here on success and in the catch block on failure.
            decoder.recycle();
        } catch (IOException e) {
            Log.e(TAG, "generate crop image file failed", e);
            if (null != decoder) {
                decoder.recycle();
            }
        }
        return result;
    }

    /**
     * 加载缩放后的图片
     *
     * @param image        图片路径
     * @param targetWidth  输出图片宽度
     * @param targetHeight 输出图片高度
     * @param imageWidth   原图宽度
     * @param imageHeight  原图高度
     * @return 生成的图片
     */
    public Bitmap loadFitted(String image, int targetWidth, int targetHeight, int imageWidth, int imageHeight) {
        BitmapFactory.Options options;
        Bitmap bitmap = null, result = null, temp = null;
        Canvas canvas = null;
        // These are per-axis scale factors, and the smaller one fits the whole image inside the
        // target.
        float rw = targetWidth * 1.0f / imageWidth;
        float rh = targetHeight * 1.0f / imageHeight;
        int imgw, imgh;

        options = new BitmapFactory.Options();
        canvas = new Canvas();

        // Example: for a 720x1280 target and a 1080x1080 image, rw is 0.667 and rh is 1.185, so rw
        // is used, the image becomes 720x720 and it is drawn at offset (0, 280).
        if (rw > rh) {
            imgw = (int) (rh * imageWidth);
            imgh = (int) (rh * imageHeight);
        } else {
            imgw = (int) (rw * imageWidth);
            imgh = (int) (rw * imageHeight);
        }

        // Truncation gives the power to subsample by, e.g. 1/0.25 = 4; when upscaling the value
        // falls below 1, which BitmapFactory treats as no subsampling.
        options.inSampleSize = (int) (1.0f / Math.min(rw, rh));

        bitmap = BitmapFactory.decodeFile(image, options);

        if (null == bitmap) {
            Log.e(TAG, "invalid input path");
        } else if (imgw > 0 && imgh > 0) {
            temp = Bitmap.createScaledBitmap(bitmap, imgw, imgh, false);
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

            // Black fills the bars left around the fitted image.
            result.eraseColor(Color.BLACK);
            canvas.setBitmap(result);
            // Integer division centres the image, so an odd leftover puts the extra pixel on the
            // right or bottom.
            canvas.drawBitmap(temp, (targetWidth - imgw) / 2, (targetHeight - imgh) / 2, null);

            bitmap.recycle();
            temp.recycle();
        }

        return result;
    }
}
