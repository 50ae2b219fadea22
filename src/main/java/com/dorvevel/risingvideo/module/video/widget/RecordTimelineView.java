/*
 * Draws a recording timeline as a horizontal bar scaled so that maxDuration fills the view's
 * width. Each finished clip is kept in segments and followed by a short OFFSET gap, while
 * pendingSegment holds the clip still being recorded and is drawn after them. setDuration grows
 * the pending clip, addSegmentBreak commits it, removeLastSegment drops the latest clip with its
 * gap, and markLastSelected highlights that clip until the next setDuration. The max and min
 * durations and setColors must be set before drawing, because colors are resource IDs resolved in
 * onDraw and maxDuration is the scale divisor.
 */
package com.dorvevel.risingvideo.module.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/*** 短视频拍摄界面时间轴自定义View */
public class RecordTimelineView extends View{

    private Paint paint;
    /**
     * A copy-on-write list lets onDraw and setDuration iterate while other calls add or remove
     * entries, with no ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<Segment> segments = new CopyOnWriteArrayList<>();
    private Segment pendingSegment = new Segment();
    /**
     * True from markLastSelected until the next setDuration turns the SELECT segment back into
     * DURATION.
     */
    private boolean hasSelection = false;

    private int maxDuration;
    private int minDuration;
    private int durationColor;
    private int selectColor;
    private int offsetColor;
    /**
     * A value of 0 means no background fill.
     */
    private int backgroundColor;

    enum  SegmentType {
        OFFSET,
        DURATION,
        SELECT
    }

    class Segment {
        int duration;

        SegmentType type= SegmentType.DURATION;

    }

    public RecordTimelineView(Context context) {
        super(context);
        initPaint();
    }

    public RecordTimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RecordTimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        //消除锯齿
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 背景
        if(backgroundColor != 0) {
            canvas.drawColor(getResources().getColor(backgroundColor));
        }
        int offset = 0;
        // 所有的片断逐一画在Ｃancas上
        for(int i = 0;i < segments.size();i++) {
            Segment segment = segments.get(i);
            switch (segment.type) {
                case OFFSET:
                    paint.setColor(getResources().getColor(offsetColor));
                    break;
                case DURATION:
                    paint.setColor(getResources().getColor(durationColor));
                    break;
                case SELECT:
                    paint.setColor(getResources().getColor(selectColor));
                    break;
            }

            // Positions are the elapsed time scaled by width, e.g. with maxDuration 15000 on a 600
            // px view an offset of 3000 starts at 120 px.
            float left = ((float)offset / (float)maxDuration) * (float)getWidth();

            offset += segment.duration;

            float right = ((float)offset / (float)maxDuration) * (float)getWidth();

            canvas.drawRect(left,0,right,getHeight(),paint);

        }// end:for

        // 正在录制的临时片断
        if ( pendingSegment != null && pendingSegment.duration != 0) {
            paint.setColor(getResources().getColor(durationColor));
            float left = ((float)offset / (float)maxDuration) * (float)getWidth();

            float right = ((float)(offset + pendingSegment.duration) / (float)maxDuration) * (float)getWidth();

            canvas.drawRect(left,0,right,getHeight(),paint);
        }

        // While the recorded total, gaps included, is under minDuration, a thin tick marks that
        // point, maxDuration/200 wide, e.g. 75 ms or 3 px at 15000 over 600 px.
        if( (offset + pendingSegment.duration) < minDuration ) {
            paint.setColor(getResources().getColor(offsetColor));
            float left = ((float) minDuration / (float) maxDuration) * (float) getWidth();

            float right = ((float) (minDuration + maxDuration/200) / (float) maxDuration) * (float) getWidth();

            canvas.drawRect(left, 0, right, getHeight(), paint);
        }
    }// end of onDraw()

    public void addSegmentBreak() {
        segments.add( pendingSegment);
        Segment segment = new Segment();
        // The gap lasts maxDuration/400 by integer division, e.g. 37 ms for 15000, which is about
        // 1.5 px on a 600 px view.
        segment.duration = maxDuration / 400;
        segment.type = SegmentType.OFFSET;
        segments.add( segment);

        pendingSegment = new Segment();

        invalidate(); // 重新绘制
    }

    public void removeLastSegment() {
        // Removes the trailing gap and then its clip, and the size guard leaves a list with fewer
        // than two entries untouched.
        if( segments.size() >= 2) {
            segments.remove(segments.size()-1);
            segments.remove(segments.size()-1);
        }
        invalidate();
    }

    public void markLastSelected() {
        if( segments.size() >= 2) {
            // The clip sits at size-2 because the last entry is always its gap.
            Segment segment = segments.get(segments.size() - 2);
            segment.type = SegmentType.SELECT;
            invalidate();
            hasSelection = true;
        }
    }

    // 返回片断总数
    public int getClipCount() {
        // Counts gaps as well as clips, so each committed clip adds 2.
        return segments.size();
    }

    public void setMaxDuration(int max) {
        maxDuration = max;
    }

    public void setMinDuration(int min) {
        minDuration = min;
    }

    public void setDuration(int duration) {
        if(hasSelection) {
            for(Segment segment : segments) {
                if(segment.type == SegmentType.SELECT) {
                    segment.type = SegmentType.DURATION;
                    hasSelection = false;
                    break;
                }
            }
        }
        pendingSegment.type = SegmentType.DURATION;
        // Replaces the pending length rather than adding to it, so callers pass the current clip's
        // total time.
        pendingSegment.duration = duration;
        invalidate();
    }

    public void setColors(int durationColor, int selectColor, int offsetColor, int backgroundColor) {
        this.durationColor = durationColor;
        this.selectColor = selectColor;
        this.offsetColor = offsetColor;
        this.backgroundColor = backgroundColor;
    }
}
