/*
 * Pager adapter that shows one image URL per page. Each page gets the base click tags and then an
 * image loaded through ImageHelper. When the page is a PhotoView, zooming is set from the flag and
 * taps are reported through onPhotoTap, which forwards the tagged URL and position to the
 * listener.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.photoview.OnPhotoTapListener;
import com.dorvevel.risingvideo.base.ui.widget.photoview.PhotoView;
import com.dorvevel.risingvideo.utils.ImageHelper;

import java.util.List;

public class PhotoPagerAdapter extends BasePagerAdapter<String> implements OnPhotoTapListener {

    boolean zoomable = false;

    public PhotoPagerAdapter(List<String> items, int layoutId, PagerItemClickListener<String> listener) {
        super(items, layoutId, listener);
    }

    public PhotoPagerAdapter(List<String> items, int layoutId, boolean zoomable, PagerItemClickListener<String> listener) {
        super(items, layoutId, listener);
        this.zoomable = zoomable;
    }

    @Override
    public void bindView(View view, String info, int position) {
        super.bindView(view, info, position);
        // The page root must be an ImageView, since both branches cast it. 0 is passed as the
        // placeholder.
        if (view instanceof PhotoView) {
            PhotoView photoView = (PhotoView) view;
            photoView.setZoomable(zoomable);
            ImageHelper.loadImage(view.getContext(), info, (ImageView) view, 0, false);
            photoView.setOnPhotoTapListener(this);
        } else {
            ImageHelper.loadImage(view.getContext(), info, (ImageView) view, 0, false);
        }
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        if (this.listener != null) {
            // The tags read here are those written by super.bindView, so the listener receives the
            // same URL and wrapped position as a plain click would.
            this.listener.onItemClick(view.getTag(R.id.tag_item_key), (int) view.getTag(R.id.tag_item_position));
        }
    }
}
