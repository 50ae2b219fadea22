/*
 * Shows local videos in a three-column grid and forwards a picked one to the crop screen.
 * VideoImportPresenter delivers videos one at a time through showLocalVideo. Before the first
 * video the adapter gets a blank placeholder item, which fills the whole first row. Tapping a
 * video shorter than 10000 shows a too-short toast. A longer one passes its path and duration to
 * VideoCropActivity and finishes this activity. A retry from the recycler calls onViewReady to
 * load again.
 */
package com.dorvevel.risingvideo.module.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.video.adapter.LocalVideoAdapter;
import com.dorvevel.risingvideo.module.video.bean.LocalVideo;
import com.dorvevel.risingvideo.module.video.presenter.VideoImportPresenter;
import com.dorvevel.risingvideo.module.video.view.LocalVideoView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.util.ArrayList;

public class VideoImportActivity extends BaseMvpActivity<VideoImportPresenter> implements LocalVideoView {

    @BindView(R.id.rv_videos) CommonPagerRecyclerView mRvVideos;
    @BindView(R.id.ll_cancel) View mCancelView;
    /**
     * Created in initViews; showLocalVideo adds to it one video at a time.
     */
    LocalVideoAdapter localVideoAdapter;

    @Override
    public VideoImportPresenter createPresenter() {
        return createImportPresenter();
    }

    public VideoImportPresenter createImportPresenter() {
        return new VideoImportPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_import;
    }

    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.video_import);
        // Position 0 spans all three columns and every other position takes one. For items 0 to 4,
        // row one holds the placeholder, row two items 1 to 3, and row three item 4.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        mRvVideos.setLayoutManager(layoutManager)
                .setEmptyIcon(R.mipmap.ic_video_empty)
                .setMessageColor(R.color.color_aaaaaa)
                .setPagerListener(new CommonPagerRecyclerView.LoadListener() {
                    @Override
                    public void onPageVisible(int page) {

                    }

                    @Override
                    public void onLoadMore(int currentPage) {

                    }

                    @Override
                    public void onRetry() {
                        // A retry repeats the initial load through the presenter.
                        onViewReady();
                    }
                })
                .setAdapter(localVideoAdapter = new LocalVideoAdapter(this,
                        R.layout.adapter_local_video_list_item, new ArrayList<>(),
                        new BaseRecyclerAdapter.RecyclerItemClickListener<LocalVideo>() {
                            @Override
                            public void onItemClick(LocalVideo localVideo, int position) {
                                // A duration of 9999 shows the toast, while exactly 10000 passes,
                                // because the comparison is strictly less-than.
                                if (localVideo.getDuration() < 10000L) {
                                    ToastUtil.show(ToastUtil.Result.ERROR,
                                            String.format(getString(R.string.video_import_too_short),
                                                    10));
                                } else {
                                    Bundle bundle = new Bundle();
                                    // VideoCropActivity.onViewReady reads these keys back.
                                    bundle.putString("video", localVideo.getPath());
                                    bundle.putLong("duration", localVideo.getDuration());
                                    ActivityNavigator.getInstance().startActivity(VideoImportActivity.this,
                                            VideoCropActivity.class, bundle, true);
                                    // Finishing takes this list out of the back stack, so going
                                    // back from the crop screen skips it.
                                    finish();
                                }
                            }
                        }, true));
    }

    @OnClick(R.id.tv_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onViewReady() {
        getPresenter().loadLocalVideos();
    }

    @Override
    public void showLocalVideo(LocalVideo localVideo) {
        // Once the views have been unbound they are null, and a late delivery is then dropped.
        if (mCancelView == null || mRvVideos == null) {
            return;
        }
        // The cancel bar appears on the first delivery, even when that delivery is null.
        if (mCancelView.getVisibility() == View.GONE) {
            mCancelView.setVisibility(View.VISIBLE);
        }
        if (localVideo == null) {
            // A null video passes null to setItems instead of adding a row.
            localVideoAdapter.setItems(null);
        } else if (localVideoAdapter.countItems() == 0) {
            // the first grid cell is a placeholder spanning the whole row
            localVideoAdapter.insertItems(0, new ArrayList<LocalVideo>() {{
                add(new LocalVideo());
                add(localVideo);
            }});
        } else {
            // Videos are appended at the end, so the placeholder keeps position 0 and its full-row
            // span.
            localVideoAdapter.insertItem(localVideoAdapter.countItems(), localVideo);
        }
        if (mRvVideos.getVisibility() == View.GONE) {
            mRvVideos.setVisibility(View.VISIBLE);
        }
    }
}
