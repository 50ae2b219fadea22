/*
 * RecyclerView whose measured height isn't capped by its parent, so it sizes itself to hold all
 * its items.
 */
package com.dorvevel.risingvideo.base.ui.widget.xrecycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class UnboundedRecycleView extends RecyclerView {
    public UnboundedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size that
     * fits.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an effectively unlimited height so every item gets laid out
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
