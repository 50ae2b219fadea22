/*
 * Pages through videos with one VideoCardFragment per entry, and holds paging state for the host.
 * setPosition sets currentPosition and totalCount together, and these two values drive hasMore.
 * The loading flag is only stored here, for the host to set and read. setVideos replaces the list
 * and addVideos appends to it, and both notify the pager.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvevel.risingvideo.base.ui.widget.viewpager.BaseFragmentPagerAdapter;
import com.dorvevel.risingvideo.module.video.VideoCardFragment;
import com.dorvevel.risingvideo.module.video.bean.Video;

import java.util.List;

public class VideoCardPagerAdapter extends BaseFragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<Video> videos;

    private int currentPosition = 0;

    private int totalCount = 0;

    private boolean loading;

    public VideoCardPagerAdapter(FragmentManager fm, List<Video> list) {
        super(fm);
        this.fragmentManager = fm;
        // The caller's list is kept by reference, so setVideos and addVideos change that same
        // list.
        videos = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment from the video at that index each time the pager asks for one.
        return VideoCardFragment.newInstance(videos.get(position), true);
    }

    @Override
    public int getCount () {
        return videos.size ();
    }

    public List<Video> getVideos () {
        return videos;
    }

    @Override
    public int getItemPosition (Object object) {
        // -2: position none, so pages are recreated when the data changes
        return -2;
    }

    public boolean hasMore () {
        // Once currentPosition reaches totalCount, for example 20 of 20, there is nothing more to
        // load.
        return currentPosition < totalCount;
    }

    public int getCurrentPosition () {
        return currentPosition;
    }

    public void setPosition (int position, int totalCount) {
        currentPosition = position;
        this.totalCount = totalCount;
    }

    public boolean isLoading () {
        return loading;
    }

    public void setLoading (boolean loading) {
        this.loading = loading;
    }

    public void setVideos (List<Video> list) {
        videos.clear ();
        if (list != null) {
            videos.addAll (list);
        }
        notifyDataSetChanged ();
    }

    public void addVideos (List<Video> list) {
        if (list != null) {
            videos.addAll (list);
            notifyDataSetChanged ();
        }
    }
}
