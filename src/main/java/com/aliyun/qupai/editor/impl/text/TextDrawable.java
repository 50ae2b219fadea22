/*
 * Drawable that lays out text with a StaticLayout and paints it as an optional outline pass
 * followed by an optional fill pass. Setters that change the text, typeface, paint, spacing or
 * intrinsic size drop the cached layout. draw then rebuilds it lazily through the subclass's
 * buildLayout and works out the stroke width from the text size that build left on the shared
 * paint. When drawing, the intrinsic size is scaled onto the bounds and the layout is centred
 * inside the intrinsic area.
 */
package com.aliyun.qupai.editor.impl.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 文字绘制Drawable
 */
public abstract class TextDrawable extends Drawable {
    /**
     * One paint is shared by every layout built here; each createLayout call changes its text
     * size.
     */
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Extra pixels and line-height multiplier, passed straight to StaticLayout.
     */
    protected float spacingAdd = 0;
    protected float spacingMult = 1;
    protected boolean includePad = true;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    protected int intrinsicWidth;
    protected int intrinsicHeight;
    /**
     * layoutWidth is the wrap width of every layout; layoutHeight is the height subclasses size
     * the text to.
     */
    protected int layoutWidth;
    protected int layoutHeight;

    protected CharSequence text;

    private int fillColor;
    private int strokeColor;
    /**
     * Null means the layout is rebuilt on the next draw.
     */
    private StaticLayout cachedLayout;
    private float strokeWidth;

    protected final void invalidateLayout() {
        cachedLayout = null;
        invalidateSelf();
    }

    /**
     * 获取字体画笔大小
     */
    public float getTextSize() {
        return paint.getTextSize();
    }

    /**
     * 设置绘制文字画笔
     */
    public void setPaint(TextPaint paint) {
        this.paint.set(paint);
        invalidateLayout();
    }

    /**
     * 是否加粗
     */
    public void setFakeBold(boolean fakeBold) {
        paint.setFakeBoldText(fakeBold);
    }

    /**
     * 设置描边的线连接样式
     */
    public void setStrokeJoin(Paint.Join join) {
        paint.setStrokeJoin(join);
    }

    public void setStrokeCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
    }

    /**
     * 返回绘制文字画笔
     */
    public TextPaint getPaint() {
        return paint;
    }

    /**
     * 设置字体
     */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateLayout();
    }

    /**
     * 设置填充色
     */
    public void setFillColor(int color) {
        // A colour does not change the layout, so only a redraw is requested.
        this.fillColor = color;
        invalidateSelf();
    }

    /**
     * 设置描边颜色
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidateSelf();
    }

    /**
     * Example: size 72 gives 2 (the floor), size 192 gives 10 and size 342 gives 20.
     */
    private static float computeStrokeWidth(float textSizePx) {
        return Math.max(2, (textSizePx - 42) / 15);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    private void updateStrokeWidth() {
        float textSizePx = paint.getTextSize();
        strokeWidth = computeStrokeWidth(textSizePx);

        // KITKAT下大字号时缩小描边宽度
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            float width;
            if (textSizePx <= 256) {
                width = strokeWidth;
            } else {
                width = strokeWidth / 5;
            }

            paint.setStrokeWidth(width);
        } else {
            paint.setStrokeWidth(strokeWidth);
        }

        invalidateSelf();
    }

    /**
     * 设置文字对齐方式，null时保持不变
     */
    public void setAlignment(Layout.Alignment alignment) {
        if (alignment != null) {
            this.alignment = alignment;
        }
    }

    /**
     * 设置文字内容
     */
    public void setText(CharSequence text) {
        this.text = text;
        invalidateLayout();
    }

    /**
     * 设置文字间距
     */
    public void setSpacing(float spacingAdd, float spacingMult) {
        this.spacingAdd = spacingAdd;
        this.spacingMult = spacingMult;
        invalidateLayout();
    }

    /**
     * 是否包含多余的空间
     */
    public void setIncludePad(boolean includePad) {
        this.includePad = includePad;
        invalidateLayout();
    }

    /**
     * 返回drawable宽度，单位px
     */
    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    /**
     * 返回drawable高度，单位px
     */
    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    /**
     * 设置drawable大小，单位px
     */
    public void setIntrinsicSize(int width, int height) {
        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
        invalidateLayout();
    }

    /**
     * 设置文字内容绘制区域大小，单位px
     */
    public void setLayoutSize(int width, int height) {
        this.layoutWidth = width;
        this.layoutHeight = height;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A resize needs a new layout, but unlike invalidateLayout this asks for no redraw.
        cachedLayout = null;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        if (cachedLayout == null) {
            // The order matters: updateStrokeWidth reads the text size that buildLayout left on
            // the paint.
            cachedLayout = buildLayout();
            updateStrokeWidth();
        }

        canvas.save();

        final Rect bounds = getBounds();
        // After moving to the bounds origin, the canvas is scaled by bounds over intrinsic size
        // (intrinsic 200x100 in 400x200 bounds gives 2x), and the layout is centred in the
        // intrinsic box using integer halving.
        canvas.translate(bounds.left, bounds.top);

        // scale text
        canvas.scale(bounds.width() / (float)intrinsicWidth, bounds.height() /(float) intrinsicHeight);

        // center the layout
        canvas.translate((intrinsicWidth - cachedLayout.getWidth()) / 2, (intrinsicHeight- cachedLayout.getHeight())/2);

        // This is the paint that was passed to StaticLayout, so colour and style changes here also
        // change the field.
        TextPaint paint = cachedLayout.getPaint();
        // The stroke pass comes first so the fill drawn over it hides the inner half of the stroke
        // and leaves an outline; a colour of 0 skips that pass.
        if (strokeColor != 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            cachedLayout.draw(canvas);
        }

        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            cachedLayout.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * 根据文字大小创建Layout
     *
     * @param size 文字大小
     * @return Layout
     */
    protected StaticLayout createLayout(float size) {
        // Setting the size on the shared paint is a side effect that lasts after the call.
        paint.setTextSize(size);
        return new StaticLayout(
                text, paint, layoutWidth, alignment, spacingMult, spacingAdd, includePad);
    }

    /**
     * The width given here replaces layoutWidth for this layout only.
     */
    protected StaticLayout createLayout(float size, int width) {
        paint.setTextSize(size);
        return new StaticLayout(
                text, paint, width, alignment, spacingMult, spacingAdd, includePad);
    }

    /**
     * The text given here replaces the text field for this layout only.
     */
    protected StaticLayout createLayout(CharSequence text, float size) {
        paint.setTextSize(size);
        return new StaticLayout(
                text, paint, layoutWidth, alignment, spacingMult, spacingAdd, includePad);
    }

    /**
     * Implementations must leave the paint at the chosen size, because draw derives the stroke
     * width from it.
     */
    protected abstract StaticLayout buildLayout();
}
