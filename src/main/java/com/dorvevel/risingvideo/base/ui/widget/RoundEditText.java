/*
 * An EditText that paints a rounded rectangle behind its text, first in a fill colour and then in
 * a border colour that changes with focus. The border is drawn as an outline when stroke is on and
 * as a second fill otherwise. Colours, radius and stroke come from XML attributes or setters, and
 * each change rebuilds both paints through updatePaints and redraws.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.utils.DensityUtil;

public class RoundEditText extends AppCompatEditText {

    float cornerRadius;
    int bgColor;
    boolean focused;
    int focusedBgColor;
    int fillBgColor;
    RectF bounds;
    Paint borderPaint = new Paint();
    Paint fillPaint = new Paint();
    boolean stroke = false;//是否有边框，默认没有
    /**
     * This is the default width when XML gives none; getContext() already works here because field
     * initializers run after the superclass constructor.
     */
    int strokeWidth = DensityUtil.dip2px(getContext(), 1);// 值为1dp时的px

    public RoundEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the R.styleable.RoundEditText array, so they hold
        // only while the attribute order there is unchanged; all colours default to fully
        // transparent.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundEditText);

        cornerRadius = attributeArray.getDimensionPixelSize(3, 0);

        bgColor = attributeArray.getColor(4, 0x00000000);

        focusedBgColor = attributeArray.getColor(1, 0x00000000);

        fillBgColor = attributeArray.getColor(0, 0x00000000);

        stroke = attributeArray.getBoolean(2, false);
        // Unlike setStrokeWidth, this value is read directly in pixels.
        strokeWidth = attributeArray.getDimensionPixelSize(5, strokeWidth);

        attributeArray.recycle();

        updatePaints();
    }

    public void updatePaints() {
        borderPaint = new Paint();
        borderPaint.setColor(focused ? focusedBgColor : bgColor);
        borderPaint.setAntiAlias(true);
        // With stroke off, this paint fills the same rectangle as fillPaint and, being drawn
        // second, covers it unless its colour is transparent.
        borderPaint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        if (stroke) {
            borderPaint.setStrokeWidth(strokeWidth);
        }

        fillPaint = new Paint();
        fillPaint.setColor(fillBgColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // inset by one pixel so the rounded outline is not clipped
        canvas.save();
        // Offsetting by the clip top keeps the rectangle over the visible area when the text
        // scrolls vertically; for example, a 200×50 view with clip top 0 gets (1, 1, 199, 49).
        bounds = new RectF(1, (canvas.getClipBounds().top + 1), getWidth() - 1, (getHeight()
                + canvas.getClipBounds().top
                - 1));
        canvas.drawRoundRect(bounds, cornerRadius,
                cornerRadius,
                fillPaint
        );
        canvas.drawRoundRect(bounds, cornerRadius,
                cornerRadius,
                borderPaint
        );
        canvas.restore();

        // The text is drawn last so it sits above both rectangles.
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Storing the focus state lets updatePaints pick focusedBgColor for the border.
        this.focused = focused;
        updatePaints();
        invalidate();
    }

    public void setRoundBg(int color) {
        this.bgColor = color;
        updatePaints();
        invalidate();
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        updatePaints();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        // The argument is taken in dp and converted through DensityUtil.
        this.strokeWidth = DensityUtil.dip2px(getContext(), strokeWidth);
        updatePaints();
        invalidate();
    }


    public void setFocusedBg(int color) {
        this.focusedBgColor = color;
        updatePaints();
        invalidate();
    }

    public void setFillBg(int color) {
        this.fillBgColor = color;
        updatePaints();
        invalidate();
    }

}
