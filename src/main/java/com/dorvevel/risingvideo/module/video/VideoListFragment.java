/*
 * Hosts a vertical, full-screen pager of video cards and lets the owner supply the data through
 * LoadListener. A pull-to-refresh or an error-view action asks the listener for a fresh list, and
 * reaching the last card once scrolling stops asks it for more. The owner answers with
 * onVideosLoaded, onMoreVideosLoaded or onLoadError, and each of these clears the adapter's
 * loading flag. That flag is set before each request and blocks a second one while it is set. A
 * single tap is forwarded, after a short delay, as a bus event tagged with the current card's
 * video id.
 */
package com.dorvevel.risingvideo.module.video;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseFragment;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.base.ui.widget.viewpager.VerticalViewPager;
import com.dorvevel.risingvideo.module.video.adapter.VideoCardPagerAdapter;
import com.dorvevel.risingvideo.module.video.bean.TouchEventInfo;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment {

    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mSlRefresh;
    @BindView(R.id.vp_video)
    VerticalViewPager mVpVideo;
    @BindView(R.id.v_error)
    ErrorView mErrorView;

    /**
     * Stays null until setLoadListener is called; refresh, retry and load-more each check it and
     * do nothing, apart from stopping the spinner, while it is null.
     */
    LoadListener loadListener;
    VideoCardPagerAdapter adapter;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LoadListener {

        void onRefresh();

        void onLoadMore(int position);

    }

    /**
     * Index of the selected page, written by onPageSelected and read by the tap handler and the
     * load-more check.
     */
    int currentPosition;
    /**
     * Last index at which scrolling came to rest, so the load-more check runs once per new resting
     * page rather than on every idle state.
     */
    int settledPosition;

    int pageIndex;
    float startY;
    float startX;
    float lastOffset;

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected boolean isLoginTracked() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_card_list;
    }

    @Override
    protected void initViews() {

        // Starts with an empty list, so the error view carries the waiting message until the first
        // onVideosLoaded call fills it.
        mVpVideo.setAdapter(adapter = new VideoCardPagerAdapter(getChildFragmentManager(), new ArrayList<Video>()));

        mVpVideo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offsetPercent, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int state) {

                VideoListFragment.this.currentPosition = state;
                // Pull-to-refresh works only on the first card; on any later card a downward swipe
                // pages back instead of refreshing.
                mSlRefresh.setEnabled(state == 0);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

                // once scrolling has settled on the last page, load the next one
                if (i == 0 && settledPosition != currentPosition) {

                    // Recording the page here means that settling again on the same last page, for
                    // example after a bounce, does not fire a second request.
                    settledPosition = currentPosition;

                    // All four must hold: last card, the adapter reports more, no request in
                    // flight and a listener present. With 10 cards that means currentPosition 9.
                    if (currentPosition == adapter.getCount() - 1 && adapter.hasMore() && !adapter.isLoading() && loadListener != null) {
                        adapter.setLoading(true);
                        // The loading flag is set before the call, so a result or an error must
                        // arrive to clear it; otherwise no further load-more can start.
                        loadListener.onLoadMore(adapter.getCurrentPosition() + 1);
                    }

                }

            }

        });

        // keep the page in place so pages stack on top of each other
        mVpVideo.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(@NonNull View page, float position) {
                // Only pages within one page of the visible one are moved. For position 0.5 a page
                // is shifted left by half its width and down by half its height.
                if (position >= -1F && position <= 1F) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            }

        }, View.LAYER_TYPE_HARDWARE);

        mVpVideo.setOnSingleTapListener(new VerticalViewPager.OnSingleTapListener() {

            @Override
            public void onSingleTap(final MotionEvent event) {
                // The 200 ms delay runs the handler on the main looper after the tap, keeping the
                // original MotionEvent in the posted event.
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Checked when the delayed task runs, not at tap time, because the list
                        // may have been replaced in between.
                        if (adapter != null && adapter.getCount() > currentPosition) {
                            Video video = adapter.getVideos().get(currentPosition);
                            EventBus.getDefault().post(new TouchEventInfo(video.getVid(), event));
                        }
                    }
                }, 200);
            }

        });

        mErrorView.setMessage(R.string.waiting);
        mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {

            @Override
            public void onActionClick() {
                // A retry is ignored while a request is still in flight.
                if (loadListener != null && !adapter.isLoading()) {
                    loadListener.onRefresh();
                }
            }

        });

        mSlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // With no listener the spinner is switched off at once, because no result would
                // ever arrive to stop it.
                mSlRefresh.setRefreshing(true);

                if (loadListener != null) {
                    loadListener.onRefresh();
                } else {
                    mSlRefresh.setRefreshing(false);
                }

            }

        });

    }

    @Override
    protected void onViewReady() {
        // Marks a request as in flight before the first list arrives, so load-more and the
        // error-view retry stay blocked until onVideosLoaded or onLoadError clears the flag.
        adapter.setLoading(true);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Replaces the whole list and resets the adapter to page 1. An empty result keeps the current
     * cards and shows the empty message only when there are no cards at all.
     */
    public void onVideosLoaded(int position, List<Video> videos) {

        if (mVpVideo != null && adapter != null) {
            if (videos.size() > 0) {
                mErrorView.setVisibility(View.GONE);
                adapter.setPosition(1, position);
                adapter.setVideos(videos);
            } else if (adapter.getCount() == 0) {
                mErrorView.setMessage(R.string.home_search_video_empty);
                mErrorView.setVisibility(View.VISIBLE);
            }
            adapter.setLoading(false);
        }
        if (mSlRefresh != null) {
            mSlRefresh.setRefreshing(false);
        }

    }

    /**
     * Appends to the list and records the given page. Unlike onVideosLoaded it leaves the refresh
     * spinner alone, since load-more never starts it.
     */
    public void onMoreVideosLoaded(int page, int position, List<Video> videos) {

        if (mVpVideo != null && adapter != null) {
            if (videos.size() > 0) {
                mErrorView.setVisibility(View.GONE);
                adapter.setPosition(page, position);
                adapter.addVideos(videos);
            } else if (adapter.getCount() == 0) {
                mErrorView.setMessage(R.string.home_search_video_empty);
                mErrorView.setVisibility(View.VISIBLE);
            }
            adapter.setLoading(false);
        }

    }


    /**
     * A full-screen error appears only for a failed first page while the adapter reports position
     * 0. Any other failure is shown as a toast so the existing cards stay visible. Either way the
     * loading flag and the refresh spinner are cleared, so a retry can start.
     */
    public void onLoadError(int page, String message) {

        if (adapter != null) {
            adapter.setLoading(false);
        }
        if (mSlRefresh != null) {
            mSlRefresh.setRefreshing(false);
        }

        if (mVpVideo != null && adapter != null && page == 1 && adapter.getCurrentPosition() == 0) {
            mErrorView.setMessage(message);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, message);
        }

    }

}
