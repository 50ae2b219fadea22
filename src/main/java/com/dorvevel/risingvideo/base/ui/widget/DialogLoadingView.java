/*
 * Draws a spinner of eight dots set evenly on a circle inside the view. The constructor builds a
 * scale and an alpha animator for each dot, staggered by start delay. Their update listeners write
 * into the scales and alphas arrays and request a redraw, and onDraw paints each dot from those
 * arrays. Animation starts on attach or on a switch to VISIBLE, and is cancelled on detach or when
 * the view is hidden.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class DialogLoadingView extends View {
    public static final int DEFAULT_COLOR = 0xAAAAAA;
    private Paint paint = new Paint();
    /**
     * Two animators per dot in dot order: scale at index 2i and alpha at 2i+1.
     */
    ArrayList<ValueAnimator> animators = new ArrayList<>();
    /**
     * Per-dot state for dots 0 to 7, written by the animator listeners and read by onDraw.
     */
    float scales[] = {INITIAL_SCALE, INITIAL_SCALE, INITIAL_SCALE, INITIAL_SCALE, INITIAL_SCALE, INITIAL_SCALE, INITIAL_SCALE, INITIAL_SCALE};
    int alphas[] = {MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA, MAX_ALPHA};

    public DialogLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(DEFAULT_COLOR);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        createAnimators();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getWidth() / 10 is integer division, so a 105 px wide view gets a 10 px dot radius. The
        // orbit radius leaves one dot radius of margin: with a width of 100 the dots sit 40 px
        // from the centre.
        float dRadius = getWidth() / 10;
        for (int i = 0; i < 8; i++) {
            // Save and restore stop each dot's translate and scale from adding onto the next.
            canvas.save();
            // Dot i sits at i times 45 degrees, clockwise on screen because y grows downward: dot
            // 0 is at the right and dot 2 at the bottom.
            DotPosition position = computeDotPosition(getWidth(), getHeight(), getWidth() / 2 - dRadius, i * (Math.PI / 4));
            canvas.translate(position.x, position.y);
            // Scaling after the translate shrinks the dot about its own centre, which is drawn at
            // the origin.
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, dRadius, paint);
            canvas.restore();
        }
    }

    public void startAnimations() {
        // Guarded by isStarted, which looks at the first animator only.
        if (!isStarted()) {
            for (int i = 0; i < animators.size(); i++) {
                animators.get(i).start();
            }
        }
    }

    public void stopAnimations() {
        if (animators!= null) {
            for (ValueAnimator animator :
                    animators) {
                // Only animators already started are cancelled.
                if (animator!= null &&  animator.isStarted()) {
                    animator.cancel();
                }
            }
        }
    }

    /**
     * Each call appends another sixteen animators to the shared list, and startAnimations and
     * stopAnimations drive every one of them.
     */
    public ArrayList<ValueAnimator> createAnimators() {
        // Start delays in ms for dots 0 to 7: 120 ms apart through dot 6, then 60 ms to dot 7, so
        // the dip moves around the circle.
        int delay[] = {0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int index = i;
            // Keyframes are full size, 0.1, then full size over 1000 ms, repeating forever; the
            // alpha animator below uses the same timing, going from 255 down to 77 and back.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(INITIAL_SCALE, 0.1f, INITIAL_SCALE);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delay[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is captured per loop pass, so each listener writes only its own dot;
                    // postInvalidate allows the redraw request from any thread.
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            ValueAnimator alphaAnim = ValueAnimator.ofInt(MAX_ALPHA, 77, MAX_ALPHA);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delay[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    /**
     * Whether the Animators are started.
     *
     * @return <code>true</code> if started, <code>false</code> if stopped
     */
    public boolean isStarted() {
        // Returns on the first pass, so the result is the state of the first animator (dot 0's
        // scale); an empty list gives false.
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    public boolean isRunning() {
        // Like isStarted, this reports only the first animator and gives false for an empty list.
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    public void setVisibility(int v) {
        // Acts only on a real change: GONE or INVISIBLE cancels the animators and any other value
        // starts them.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                stopAnimations();
            } else {
                startAnimations();
            }
        }
    }

    /**
     * Converts polar to screen coordinates about the view centre; w / 2 and h / 2 are integer
     * halves.
     */
    DotPosition computeDotPosition(int w, int h, float r, double a) {
        return new DotPosition(
                (float) (w / 2 + r * Math.cos(a)),
                (float) (h / 2 + r * Math.sin(a)));

    }

    private final class DotPosition {
        public float x, y;

        DotPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts what onDetachedFromWindow cancelled.
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }


    /**
     * These are static, so they are set before the instance arrays above that use them are built.
     */
    public static final float INITIAL_SCALE = 1.0f;
    public static final int MAX_ALPHA = 255;
}
