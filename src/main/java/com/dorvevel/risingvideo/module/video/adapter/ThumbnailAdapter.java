/*
 * Provides a horizontal strip of video thumbnails. The item count comes from the video duration,
 * and each item is one eighth of the screen width minus a 20dp margin. Each row asks the
 * FrameExtractor for the frame at its position times the seconds per thumbnail. getView also sets
 * thumbWidth, secondsPerThumb and totalWidth, so the getters and floorIndex give meaningful values
 * only after an item has been bound. A recycled row cancels its pending frame request and releases
 * its old bitmap before it makes a new request.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aliyun.common.media.ShareableBitmap;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.module.video.widget.FrameExtractor;
import com.dorvevel.risingvideo.module.video.widget.SquareFrameLayout;
import com.dorvevel.risingvideo.module.video.widget.VideoSliceSeekBar;
import com.dorvevel.risingvideo.utils.DensityUtil;

import java.util.concurrent.TimeUnit;

public class ThumbnailAdapter extends BaseAdapter {

    //缩略图宽度
    private float thumbWidth = 0;
    //每张缩略图代表的时间数
    private float secondsPerThumb;

    private int screenWidth;

    private int itemSize;

    //显示缩略条的总宽度
    private int totalWidth;
    private int thumbCount;
    private int extraCount;


    /**
     * Video length in milliseconds; every use divides it by 1000 to get seconds.
     */
    private float duration;

    private Context context;

    private FrameExtractor frameLoader;

    private VideoSliceSeekBar seekBar;

    private boolean ready;

    public ThumbnailAdapter(Context context, long duration, int thumbCount,
                            FrameExtractor frameLoader,
                            VideoSliceSeekBar seekBar) {
        this.context = context;
        this.duration = duration;
        this.thumbCount = thumbCount;
        this.frameLoader = frameLoader;
        this.seekBar = seekBar;
        ready = false;
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        screenWidth = width;
        itemSize = (width - DensityUtil.dp2px(this.context, 20)) / this.thumbCount;
    }

    public float getThumbWidth() {
        return thumbWidth;
    }

    public float getSecondsPerThumb() {
        return secondsPerThumb;
    }

    public int ceilIndex(int progressBarPos) {
        float f = progressBarPos / thumbWidth;
        String strF = String.valueOf(f);
        String intF = strF.substring(0, strF.lastIndexOf("."));
        String floatF = strF.substring(strF.lastIndexOf("."));
        if (!intF.equals("0") && !floatF.equals("0")) {
            return Integer.parseInt(intF) + 1;
        } else {
            return Integer.parseInt(intF);
        }
    }

    /**
     * Takes the whole part of progressBarPos / thumbWidth and subtracts one. With thumbWidth 127,
     * position 300 gives 2.36, so the whole part is 2 and the result is 1.
     */
    public int floorIndex(int progressBarPos) {
        float f = progressBarPos / thumbWidth;
        String strF = String.valueOf(f);
        String intF = strF.substring(0, strF.lastIndexOf("."));
        return Integer.parseInt(intF) - 1;
    }

    /**
     * Eight items for every thumbCount seconds when the whole-second duration exceeds thumbCount,
     * otherwise a flat 8. For example, 60000 ms with thumbCount 10 gives 60 > 10, so round(6 * 8)
     * = 48; 5000 ms gives 8.
     */
    private int computeCount() {
        if ((int) (duration / 1000) > thumbCount) {
            return Math.round(duration / 1000 / thumbCount * 8);
        } else {
            return 8;
        }
    }

    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
    }

    @Override
    public int getCount() {
        return computeCount();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.aliyun_svideo_item_qupai_trim_video_thumbnail, parent, false);
            holder.thumbFrame = (SquareFrameLayout) convertView.findViewById(R.id.aliyun_video_tailor_frame);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.aliyun_video_tailor_img_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Recycled row: cancel the frame request it still holds, clear the image and release
            // its bitmap, so the holder starts empty for its new position.
            holder.loadTask.cancel(false);
            holder.thumbImage.setImageBitmap(null);
            if (holder.bitmap != null) {
                holder.bitmap.release();
                holder.bitmap = null;
            }
        }

        //每张缩略图代表的时间数
        secondsPerThumb = duration / computeCount() / 1000;

        ViewGroup.LayoutParams lp = holder.thumbFrame.getLayoutParams();
        // Always eight items per screen, whatever thumbCount is; a 1080 px screen with 20dp = 60
        // px gives 1020 / 8 = 127 px.
        lp.width = (screenWidth - DensityUtil.dp2px(context, 20)) / 8;

        thumbWidth = lp.width;
        totalWidth = Math.round(computeCount() * thumbWidth);
        holder.thumbFrame.setLayoutParams(lp);

        // The time is truncated to whole seconds before it is converted to nanoseconds: position 3
        // at 1.25 s is 3.75, requested as 3 s. The returned task is kept so that a later recycle
        // can cancel it.
        holder.loadTask = frameLoader.requestThumbnail(holder, TimeUnit.SECONDS.toNanos((long) (position * secondsPerThumb)));
        return convertView;
    }

    /**
     * Holds one row's views with its pending task and bitmap, and serves as the FrameExtractor
     * callback passed in getView.
     */
    class ViewHolder implements FrameExtractor.FrameCallback {
        public SquareFrameLayout thumbFrame;
        public ImageView thumbImage;
        public AsyncTask<?, ?, ?> loadTask;
        public ShareableBitmap bitmap;

        @Override
        public void onFrameReady(ShareableBitmap bitmap, long requestedTime) {
            // A null frame leaves the row blank; a non-null frame is kept so the next recycle can
            // release it.
            if (bitmap != null) {
                this.bitmap = bitmap;
                this.thumbImage.setImageBitmap(bitmap.getData());
            }
        }
    }
}
