/*
 * Swaps text between two TextView children built by its own makeView, and animates each change
 * with one of two preset pairs: a plain vertical slide, or a slide combined with an X-axis flip.
 * All four animations are built once in the constructor and shared by every switch.
 * useSlideAnimation or useFlipAnimation installs a pair, and the inherited setText then plays it.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorvevel.risingvideo.R;

public class MarqueeTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private Animation slideInAnimation, slideOutAnimation, flipInAnimation, flipOutAnimation;

    public MarqueeTextSwitcher(Context context) {
        this(context, null);
    }

    public MarqueeTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    /**
     * setFactory calls makeView for both children at once, so it must run before any text is set.
     */
    private void initAnimations() {
        setFactory(this);
        slideInAnimation = createAnimation(0.0f, 0.0f, true, true);
        slideOutAnimation = createAnimation(0.0f, 0.0f, false, true);
        // The flip pair turns from 90 to 0 degrees on entry and from 0 to -90 on exit; passing
        // false as turnUp also reverses the direction of travel.
        flipInAnimation = createAnimation(90.0f, 0.0f, true, false);
        flipOutAnimation = createAnimation(0.0f, -90.0f, false, false);
    }

    /**
     * turnIn becomes FlipAnimation's reverse flag and turnUp becomes its forward flag.
     */
    private Animation createAnimation(float start, float end, boolean turnIn, boolean turnUp) {

        FlipAnimation rotation = new FlipAnimation(start, end, turnIn, turnUp);
        rotation.setDuration(1000);//ms
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());

        return rotation;
    }

    @Override
    public View makeView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView text = (TextView) inflater.inflate(R.layout.layout_marquee_textview, (ViewGroup) getRootView(), false);
        return text;
    }

    public void useFlipAnimation() {
        if (getInAnimation() != flipInAnimation)
            setInAnimation(flipInAnimation);
        if (getOutAnimation() != flipOutAnimation)
            setOutAnimation(flipOutAnimation);
    }

    public void useSlideAnimation() {
        if (getOutAnimation() != slideOutAnimation)
            setOutAnimation(slideOutAnimation);
        if (getInAnimation() != slideInAnimation)
            setInAnimation(slideInAnimation);
    }

    /**
     * Rotates the view around the X axis while moving it vertically
     * by the switcher's height.
     */
    class FlipAnimation extends Animation {
        private final float fromDegrees;

        private final float toDegrees;
        private final boolean reverse;
        private final boolean forward;
        private Camera camera;
        private float pivotX;
        private float pivotY;

        public FlipAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean forward) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.reverse = reverse;
            this.forward = forward;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // getHeight and getWidth resolve to the enclosing switcher, because Animation has
            // neither, so the pivot is the centre of the switcher's bottom edge and the travel
            // distance is the switcher's height.
            pivotY = getHeight();
            pivotX = getWidth() / 2;

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);


            final float centerX = this.pivotX;
            final float centerY = this.pivotY;
            final Camera camera = this.camera;

            // For a height of 100, a slide-in at t=0.5 is offset by 100·(0.5−1)=−50 at 0 degrees
            // and ends at 0, while a slide-out runs from 0 to +100, so new text enters from the
            // side opposite to where old text leaves.
            int direction = forward ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            // save/restore stops the translate and rotate from piling up in the reused Camera
            // between frames.
            camera.save();
            if (reverse) {
                camera.translate(0.0f, direction * centerY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, direction * centerY * interpolatedTime, 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // These two translations make the rotation turn about the pivot rather than about the
            // view's top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

}
