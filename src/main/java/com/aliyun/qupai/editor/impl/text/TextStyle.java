/*
 * Public mutable holder of text, colours, sizes and font path that TextBitmapGenerator copies onto
 * its drawable.
 */
package com.aliyun.qupai.editor.impl.text;

import android.text.Layout;

public class TextStyle {
    public int fillColor;
    public int strokeColor;
    public Layout.Alignment alignment;
    public String text;
    public int width;
    public int height;
    public int layoutWidth;
    public int layoutHeight;
    public String fontPath;
}
