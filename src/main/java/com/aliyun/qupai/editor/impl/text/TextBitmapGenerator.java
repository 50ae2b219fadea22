/*
 * Renders a TextStyle into an ARGB_8888 bitmap through one reusable AutoSizeTextDrawable and one
 * reusable Canvas. applyStyle copies the text, colours, sizes and a typeface onto the drawable,
 * and drawToBitmap binds the canvas to a fresh bitmap and lets the drawable paint into it.
 * generate takes a style directly. generateBitmap reuses the style last given to setStyle or
 * generate and overwrites that style's width and height with the requested size. The drawable and
 * canvas are fields, so every call on one instance works on the same objects.
 */
package com.aliyun.qupai.editor.impl.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.nativerender.BitmapGenerator;
import com.aliyun.struct.asset.TypefaceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class TextBitmapGenerator implements BitmapGenerator {
    private final AutoSizeTextDrawable drawable;
    private final Canvas canvas;

    public TextBitmapGenerator() {
        canvas = new Canvas();
        drawable = new AutoSizeTextDrawable();
    }

    /**
     * This is kept so generateBitmap can render again without a style argument; it stays null
     * until setStyle or generate is called.
     */
    private TextStyle style;

    public void setStyle(TextStyle textStyle) {
        this.style = textStyle;
    }

    /**
     * 生成文字Bitmap
     */
    public Bitmap generate(TextStyle textStyle) {
        this.style = textStyle;
        applyStyle(drawable, textStyle);
        drawable.buildLayout(); //初始化layout

        Bitmap textBitmap = renderDrawable(drawable, textStyle.width, textStyle.height);
        return textBitmap;
    }

    private void applyStyle(TextDrawable drawable, TextStyle style) {
        TypefaceConfig config;
        if (TextUtils.isEmpty(style.fontPath)) {
            config = new TypefaceConfig();
        } else {
            // Only the directory of fontPath is used: the first .ttf name the listing returns
            // there, or also .otf on API 16 and above, becomes the typeface. That file need not be
            // the one fontPath names, and File.list gives no fixed order.
            File file = new File(style.fontPath);
            File dir = file.getParentFile();
            String[] fonts = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File directory, String name) {
                    return name.endsWith(".ttf") || (Build.VERSION.SDK_INT >= 16 && name.endsWith(".otf"));
                }
            });

            // When the directory cannot be listed or holds no font, the same default config is
            // used as for an empty path.
            if (fonts == null || fonts.length <= 0) {
                config = new TypefaceConfig();
            } else {

                config = new TypefaceConfig(Typeface.createFromFile(new File(dir, fonts[0])));
            }
        }

        // Layout size sets the wrap width and the height that the auto-size search fills;
        // intrinsic size is the space that draw scales onto the bitmap bounds.
        drawable.setLayoutSize(style.layoutWidth, style.layoutHeight);
        drawable.setIntrinsicSize(style.width, style.height);
        drawable.setText(style.text);
        drawable.setFillColor(style.fillColor);
        // Alignment is fixed to centre here.
        drawable.setAlignment(Layout.Alignment.ALIGN_CENTER);
        drawable.setStrokeColor(style.strokeColor);
        drawable.setStrokeJoin(Paint.Join.ROUND);
        drawable.setTypeface(config.typeface);
        drawable.setFakeBold(config.fakeBold);
    }

    private Bitmap renderDrawable(Drawable drawable, int bmpWidth, int bmpHeight) {
        Bitmap textBitmap = drawToBitmap(drawable, bmpWidth, bmpHeight);

        return textBitmap;
    }

    /**
     * draw Drawable to bitmap
     */
    private Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        // A new bitmap is made on each call and handed to the caller; the shared canvas is then
        // pointed at it.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bmp);

        // Bounds equal to the bitmap size make draw scale intrinsic space onto it, and a changed
        // bounds clears the drawable's cached layout.
        drawable.setBounds(0, 0, width, height);
        // Save and restoreToCount undo any matrix or clip changes, so the shared canvas starts
        // clean on the next call.
        int saveCount = canvas.save();
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        return bmp;
    }

    /**
     * This rounds value up to a multiple of align and only works when align is a power of two,
     * e.g. alignUp(13, 8) = 20 & ~7 = 16.
     */
    public int alignUp(int value, int align) {
        return ((value + align - 1) & ~(align - 1));
    }

    @Override
    public Bitmap generateBitmap(int imgWidth, int imgHeight) {
        // The stored style object itself is changed; with no style, the drawable keeps whatever
        // was applied last.
        if (style != null) {
            style.width = imgWidth;
            style.height = imgHeight;
            applyStyle(drawable, style);
        }
        drawable.buildLayout(); //初始化layout

        Bitmap textBitmap = renderDrawable(drawable, imgWidth, imgHeight);
        return textBitmap;
    }

    private boolean saveBitmap(Bitmap bitmap, String out, String format) throws IOException {
        File file = new File(out);

        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(file);

        if (TextUtils.isEmpty(format)) {
            format = "jpeg";
        }

        if (out.endsWith("jpg") || out.endsWith("jpeg") || format.endsWith("jpg") || format.endsWith("jpeg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } else if (out.endsWith("png") || format.endsWith("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } else if (out.endsWith("webp") || format.endsWith("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
        } else {
            Log.e("AliYunLog", "not supported image format for '" + out + "'");
            fos.flush();
            fos.close();

            if (file.exists()) {
                file.delete();
            }

            return false;
        }

        fos.flush();
        fos.close();

        return true;
    }
}
