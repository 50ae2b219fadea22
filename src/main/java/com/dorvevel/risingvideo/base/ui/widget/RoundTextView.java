/*
 * Text view that paints its own rounded-rectangle background, filled or outlined, under the text
 * and changes its color while pressed. updatePaint rebuilds a single Paint from the current color,
 * stroke flag and stroke width, and onDraw draws the rectangle with it before the text. Touch down
 * swaps in pressColor, and touch up or cancel restores bgColor.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.utils.DensityUtil;

public class RoundTextView extends AppCompatTextView {


    Paint paint = new Paint();

    float cornerRadius;
    int pressColor;
    int bgColor;

    RectF rect;

    boolean stroke=false;
    /**
     * Field initializers run after the superclass constructor, so getContext() is available here;
     * the value is 1 dp in pixels unless the attribute overrides it.
     */
    int strokeWidth= DensityUtil.dip2px(getContext(),1);


    public RoundTextView(Context context) {
        // Skips attribute reading and updatePaint, so the corner radius and bgColor stay 0 and the
        // Paint from the field initializer is used until a setter runs.
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

        // Styleable indices are read as: 2 corner radius, 3 background (white by default), 1 press
        // color, 0 stroke flag and 4 stroke width in pixels.
        cornerRadius = typedArray.getDimension(2, 0);
        bgColor = typedArray.getColor(3, Color.WHITE);
        pressColor = typedArray.getColor(1, 0);
        stroke= typedArray.getBoolean(0,false);
        strokeWidth=typedArray.getDimensionPixelSize(4,strokeWidth);
        typedArray.recycle();

        updatePaint(bgColor);


    }

    public void updatePaint(int color) {
        // A new Paint each time, so style, width and color all come from the current fields.
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        if(stroke){
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public void setRoundBg(int color) {
        bgColor = color;
        updatePaint(color);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Inset by 3 px on each side; for example, a 100 x 40 view draws from (3, 3) to (97, 37).
        rect = new RectF(3, 3, getWidth()-3, getHeight()-3);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        canvas.restore();
        // The background is drawn first, so the text from super.onDraw is painted over it.
        super.onDraw(canvas);
    }

    public void setPressBg(int color) {
        // A press color of 0 means none: the touch-down call does nothing and the background
        // stays.
        if (color != 0) {
            pressColor = color;
            updatePaint(color);
            invalidate();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressBg(pressColor);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setRoundBg(bgColor);
        }
        // The color changes happen before the superclass handles the event, whatever it returns.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        invalidate();
        super.setEnabled(enabled);
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        updatePaint(bgColor);
        invalidate();
    }

    public void setStrokeWidth(float width){
        // The width is given in dp and converted here. The paint is rebuilt with bgColor, so
        // calling this mid-press drops the press color.
        strokeWidth= DensityUtil.dip2px(getContext(),width);
        updatePaint(bgColor);
        invalidate();
    }
}
