/*
 * Shows a full-screen, vertically snapping feed of videos that plays the page on screen and pauses
 * it when the fragment is hidden or paused. Loading starts in onViewReady by asking the presenter
 * for an Sts token. Only the initial request (pullToRefresh true) then loads page 1, and
 * showVideos or showVideosError fill the adapter or the error view. Pull-to-refresh, the paging
 * callbacks and the snap helper share mCurrentPosition and the adapter's selectable flag, which
 * marks a page request as in flight. Like, comment and share results travel as EventBus events
 * that the subscriber methods here apply to the adapter.
 */
package com.dorvevel.risingvideo.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseMvpFragment;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.account.bean.LogoutEvent;
import com.dorvevel.risingvideo.module.home.presenter.HomePresenter;
import com.dorvevel.risingvideo.module.home.bean.DownloadVideoEvent;
import com.dorvevel.risingvideo.module.home.view.HomeView;
import com.dorvevel.risingvideo.module.video.CommentDialogFragment;
import com.dorvevel.risingvideo.module.video.adapter.VideoListAdapter;
import com.dorvevel.risingvideo.module.video.bean.CommentEvent;
import com.dorvevel.risingvideo.module.video.bean.ShareEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.ZanEvent;
import com.dorvevel.risingvideo.module.video.presenter.VideoView;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ShareHelper;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.system.ActivityStack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeView, VideoView {

    @BindView(R.id.error_view)
    ErrorView mErrorView;

    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rv_videos)
    CommonPagerRecyclerView mRvVideos;

    /**
     * Holds the items and paging state read through countItems, getPageIndex and hasMore, and
     * drives playback; it is assigned only in initViews.
     */
    VideoListAdapter mAdapter;

    /**
     * Last page reported by onPageVisible. It starts at 0, so reaching the first page never counts
     * as a change there, which is why showVideos starts it with playFirstItem.
     */
    int mCurrentPosition;

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // Every action callback below works on this adapter. Liking and commenting need a
        // logged-in session and open LoginActivity otherwise.
        mAdapter = new VideoListAdapter(getContext(), R.layout.fragment_video_card, new ArrayList<Video>(), new VideoListAdapter.ActionListener() {
            @Override
            public void onPlayError() {
                // A playback failure renews the token with pullToRefresh false, so onStsTokenReady
                // does not reload the list.
                getPresenter().refreshStsToken(false);
            }

            @Override
            public void onZanClick(Video video, int position) {
                if (!Constants.SessionState.userInfo.isLogin()) {
                    ActivityNavigator.getInstance().startActivity(getActivity(), LoginActivity.class, null, false);
                } else {
                    getPresenter().handleVideo(video);
                }
            }

            @Override
            public void onCommentClick(Video video, int position) {
                if (!Constants.SessionState.userInfo.isLogin()) {
                    ActivityNavigator.getInstance().startActivity(getActivity(), LoginActivity.class, null, false);
                } else {
                    CommentDialogFragment fragment = new CommentDialogFragment();
                    Bundle bundle = new Bundle();
                    // The dialog reads the video from its arguments under the key "video"; showing
                    // it through the child fragment manager ties it to this fragment.
                    bundle.putParcelable("video", video);
                    fragment.setArguments(bundle);
                    fragment.show(getChildFragmentManager().beginTransaction(), "comment");
                }
            }

            @Override
            public void onShareClick(final Video video, int position) {
                // The shared link is SHARE_URL plus the video's vid, and an empty description
                // falls back to the app name. A successful share reports the vid to the server,
                // while saving posts DownloadVideoEvent with videoid, which comes back to
                // onDownloadEvent below.
                ShareHelper.showShareDialog(getActivity(), ShareHelper.createUrlShareMedia(getActivity(), ApiConstants.SHARE_URL + video.getVid(),
                        TextUtils.isEmpty(video.getDes()) ? getString(R.string.app_name) : video.getDes(),
                        video.getImgurl(), getString(R.string.app_share)), true, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        getPresenter().shareVideo(video.getVid());
                    }

                    @Override
                    public void onSave() {
                        EventBus.getDefault().post(new DownloadVideoEvent(video.getVideoid()));
                    }
                });
            }

            @Override
            public void onAvatarClick(Video video, int position) {
                Bundle bundle = new Bundle();
                // UserHomeActivity.onViewReady reads this value back under the same "uid" key.
                bundle.putLong("uid", video.getUid());
                ActivityNavigator.getInstance().startActivity(getActivity(), UserHomeActivity.class, bundle, false);
            }
        }, new BaseRecyclerAdapter.RecyclerItemClickListener<Video>() {
            @Override
            public void onItemClick(Video video, int position) {
                mAdapter.togglePlayback(video, position);
            }
        });

        mRvVideos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                .setEmptyIcon(R.mipmap.ic_video_empty_dark).setEmptyText(R.string.mine_videos_empty)
                .setAdapter(mAdapter)
                .setPagerListener(new CommonPagerRecyclerView.LoadListener() {
                    @Override
                    public void onRetry() {
                        // Marks a request as in flight, then restarts the whole sequence of token
                        // fetch followed by page 1.
                        mAdapter.setSelectable(true);
                        onViewReady();
                    }

                    @Override
                    public void onPageVisible(int visiblePosition) {
                        // Negative positions are ignored.
                        if (visiblePosition > -1) {
                            // Moving to a new page plays it and allows pull-to-refresh only on
                            // page 0. Landing again on the last item when no pages remain shows
                            // the no-more toast; e.g. with 10 items, a repeated report of position
                            // 9 while hasMore is false.
                            if (mCurrentPosition != visiblePosition) {
                                mCurrentPosition = visiblePosition;
                                mAdapter.playItemAt(mCurrentPosition);
                                mSwipeRefreshLayout.setEnabled(mCurrentPosition == 0);
                            } else if (visiblePosition == mAdapter.countItems() - 1 && !mAdapter.hasMore()) {
                                ToastUtil.show(R.string.video_card_no_more);
                            }
                        }
                    }

                    @Override
                    public void onLoadMore(int pageIndex) {
                        // The next page comes from the adapter's own page index plus one, not from
                        // the argument; e.g. with page 2 loaded, page 3 is requested.
                        if (mAdapter.hasMore()) {
                            mAdapter.setSelectable(true);
                            getPresenter().loadVideos(mAdapter.getPageIndex() + 1);
                        }
                    }
                });

        // stops the previously shown item whenever the snapped page changes
        new PagerSnapHelper() {
            // Adapter position of the last snap target; a snap to a different position means the
            // user moved to another page.
            int lastPosition = 0;

            @Nullable
            @Override
            public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
                // The distance from the parent class is returned unchanged; the override only uses
                // the moment of the snap.
                int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView.getLayoutParams();
                int position = params.getViewAdapterPosition();
                if (lastPosition != position) {
                    // Stops the page being left before the new one is tracked. Returning to
                    // position 0 enables pull-to-refresh again, which onPageVisible turns off on
                    // other pages.
                    mAdapter.stopItemAt(lastPosition);
                    lastPosition = position;
                    if (position == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
                return out;
            }
        }.attachToRecyclerView(mRvVideos.getRecyclerView());

        mAdapter.setRecyclerView(mRvVideos.getRecyclerView());

        mErrorView.setMessage(R.string.loading);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                getPresenter().loadVideos(1);
            }
        });
        // Refresh stays off until the first page arrives with items, so no swipe can start a
        // page-1 load while the initial one is running.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void onViewReady() {
        // true marks the initial load, so onStsTokenReady goes on to load page 1.
        getPresenter().refreshStsToken(true);
    }

    @OnClick({R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                ActivityNavigator.getInstance().startActivity(getActivity(), VideoSearchActivity.class, null, false);
                break;
        }
    }

    @Override
    public void onStsTokenReady(boolean pullToRefresh) {
        // Only the initial or retried flow loads the list; a renewal after a playback error only
        // renews the token.
        if (pullToRefresh) {
            mErrorView.setMessage(R.string.loading);
            mSwipeRefreshLayout.setEnabled(false);
            getPresenter().loadVideos(1);
        }
    }

    @Override
    public void onStsTokenFailed(boolean pullToRefresh, String message) {
        // A failure always shows a toast. For the initial flow it also shows the error view, whose
        // action restarts from the token fetch.
        ToastUtil.show(ToastUtil.Result.ERROR, message);
        if (pullToRefresh) {
            mErrorView.setMessage(message);
            mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
                @Override
                public void onActionClick() {
                    onViewReady();
                }
            });
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideos(int pageIndex, BasePagerData<Video> data) {
        // Paging state is stored before the items, so hasMore and getPageIndex reflect this
        // response. Page 1 replaces the list: with 12 items shown, a refresh returning 10 clears
        // them and inserts the 10 at index 0, while later pages append at the end.
        mAdapter.setPage(data.getPageno(), data.getPagetotal());
        if (pageIndex == 1 && mAdapter.countItems() > 0) {
            mAdapter.setItems(null);
        }
        mAdapter.insertItems(mAdapter.countItems(), data.getList());
        // Clears the in-flight mark set by onRetry and onLoadMore.
        mAdapter.setSelectable(false);

        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
        }

        if (mRvVideos.getVisibility() == View.GONE) {
            mRvVideos.setVisibility(View.VISIBLE);
        }

        // Only page 1 starts playback, because position 0 never counts as a change in
        // onPageVisible. An empty first page does not turn refresh on.
        if (pageIndex == 1) {
            if (data.getList().size() > 0) {
                mAdapter.playFirstItem();
                if (!mSwipeRefreshLayout.isEnabled()) {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showVideosError(int pageIndex, String message) {
        // An empty list on page 1 shows the error view with a retry that loads page 1 again, and
        // returns without a toast. A failed refresh over existing items stops the spinner and
        // falls through to the toast, as does a failure on any later page.
        if (pageIndex == 1) {
            if (mAdapter.countItems() == 0) {
                mErrorView.setMessage(message);
                mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
                    @Override
                    public void onActionClick() {
                        getPresenter().loadVideos(1);
                    }
                });
                mErrorView.setVisibility(View.VISIBLE);
                return;
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onVideoUpdated(Video video) {
        // The cancel flag is true when getGood() is 0 after the update. The event reaches this
        // fragment's onZanEvent and any other subscriber.
        EventBus.getDefault().post(new ZanEvent(video.getVid(), video.getGoodnum(), video.getGood() == 0));
    }

    @Override
    public void onLikeFailed(Video video, String error) {
        ToastUtil.show(ToastUtil.Result.ERROR, error);
    }

    @Override
    public void onVideoShared(long videoId) {
        EventBus.getDefault().post(new ShareEvent(videoId));
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onDownloadComplete() {
        ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.video_card_download_success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanEvent(ZanEvent event) {
        mAdapter.updateZan(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        mAdapter.updateComment(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        mAdapter.updateShare(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadVideoEvent event) {
        // The download request runs only when the host activity is the one on top of
        // ActivityStack, so a screen that is not in front ignores the same event.
        if (ActivityStack.getInstance().currentActivity() != null
                && getActivity() != null
                && ActivityStack.getInstance().currentActivity() == getActivity()) {
            getPresenter().handleCommonRequest(event.getVid());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing the fragment through a transaction does not call onPause or onResume,
        // so playback is paused and resumed here as well.
        if (hidden) {
            mAdapter.pauseCurrent();
        } else {
            mAdapter.resumeCurrent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.pauseCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.resumeCurrent();
    }

    @Override
    protected void onLoginFailed() {

    }

    @Override
    public void onLogoutEvent(LogoutEvent event) {
        // Logging out restarts the token fetch and the page 1 load.
        onViewReady();
    }

    @Override
    public void onDestroy() {
        // mAdapter is assigned only in initViews, so this check covers a fragment destroyed before
        // its views were set up.
        if (mAdapter != null) {
            mAdapter.refreshCurrent();
        }
        super.onDestroy();
    }
}
