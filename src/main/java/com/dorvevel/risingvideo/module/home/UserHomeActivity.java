/*
 * Shows another user's profile and a single tab of that user's videos. onViewReady reads the uid
 * extra and loads the profile. A successful, non-null profile fills the header and then requests
 * video page 1. The tab's retry and load-more callbacks, showUserVideos and showUserVideosError
 * share the adapter's selectable flag as the mark of a request in flight. Posted ZanEvents update
 * the like counts of matching rows.
 */
package com.dorvevel.risingvideo.module.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.module.common.TabsFragment;
import com.dorvevel.risingvideo.module.home.presenter.UserHomePresenter;
import com.dorvevel.risingvideo.module.home.view.UserHomeView;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.video.VideoCardActivity;
import com.dorvevel.risingvideo.module.video.adapter.VideoAdapter;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.ZanEvent;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeActivity extends BaseMvpActivity<UserHomePresenter> implements UserHomeView {

    @BindView(R.id.v_error)
    ErrorView mErrorView;

    @BindView(R.id.ll_info)
    View mInfoView;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_avatar_bg)
    ImageView mIvAvatarBg;

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @BindView(R.id.tv_sex)
    TextView mTvSex;

    @BindView(R.id.tv_age)
    TextView mTvAge;

    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;

    @BindView(R.id.tv_sign)
    TextView mTvSign;

    @BindView(R.id.tv_zan)
    TextView mTvZan;

    /**
     * Adapter of the only tab. It is assigned inside the list built in initViews, so it is null
     * before that method runs.
     */
    VideoAdapter mAdapter;

    TabsFragment mTabsFragment;

    /**
     * uid from the launching intent, 0 when the extra is absent; every profile and video request
     * uses it.
     */
    long mUid;

    @Override
    public UserHomePresenter createPresenter() {
        return new UserHomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_homepage;
    }

    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, 0);

        mErrorView.setEmptyIcon(R.mipmap.ic_music_cover_default);
        mErrorView.setMessageColor(R.color.color_aaaaaa);

        // The tabs fragment is declared in the layout, so it is looked up by id rather than
        // created.
        mTabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_video);
        mTabsFragment.setTabHeight(46f).setTabBackground(new ColorDrawable(getResources().getColor(R.color.color_3e3d53)))
                .setBackgroundRes(R.color.color_302f42).setTabColors(R.color.color_999999, R.color.color_ffffff).setIndicatorColor(R.color.color_ffffff)
                .setTabFragments(new ArrayList<BaseRecyclerAdapter>() {{
                    // The double-brace list is an anonymous ArrayList whose initializer assigns
                    // mAdapter while adding it, so the field and tab 0 share one adapter. The
                    // single-entry lists that follow give that tab its title, empty text, empty
                    // icon and colour, matched by index.
                    add(mAdapter = new VideoAdapter(UserHomeActivity.this, R.layout.adapter_video_list_item,
                            new ArrayList<Video>(), new BaseRecyclerAdapter.RecyclerItemClickListener<Video>() {
                        @Override
                        public void onItemClick(Video video, int position) {
                            // Tapping a video opens VideoCardActivity with the video under the key
                            // "video".
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("video", video);
                            ActivityNavigator.getInstance().startActivity(UserHomeActivity.this,
                                    VideoCardActivity.class, bundle, false);
                        }
                    }, false, true));
                }}, 0, 3, new ArrayList<Integer>() {{
                    add(R.string.mine_videos);
                }}, new ArrayList<Integer>() {{
                    add(R.string.mine_videos_empty);
                }}, new ArrayList<Integer>() {{
                    add(R.mipmap.ic_video_empty_dark);
                }}, new ArrayList<Integer>() {{
                    add(R.color.colorPrimary);
                }}).setOnTabListener(new TabsFragment.TabListener() {
                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onTabRetry(int position) {
                        // A reload starts only when no request is in flight.
                        if (!mAdapter.isSelectable()) {
                            mAdapter.setSelectable(true);
                            getPresenter().loadUserVideos(mUid, 1);
                        }
                    }

                    @Override
                    public void onTabLoadMore(int position) {
                        // Loads the next page only when more pages remain, and marks it in flight.
                        if (mAdapter.hasMore()) {
                            mAdapter.setSelectable(true);
                            getPresenter().loadUserVideos(mUid, mAdapter.getPageIndex() + 1);
                        }
                    }
                });
    }

    @Override
    protected void onViewReady() {
        // The uid is read on every call, so the error view's retry also reloads it.
        mUid = getIntent().getLongExtra("uid", 0);
        getPresenter().loadUserInfo(mUid);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // The error view is hidden on any response, including null. A null profile leaves the info
        // panel hidden and loads no videos.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
        }
        if (userInfo != null) {
            // The avatar URL is FILE_URL plus headpic. On success the avatar shows over a selected
            // background; on failure the avatar is hidden and the background stays visible but
            // unselected.
            ImageHelper.loadIntoTarget(this, ApiConstants.FILE_URL + userInfo.getHeadpic(), new SimpleTarget<GlideDrawable>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    mIvAvatarBg.setSelected(false);
                    mIvAvatarBg.setVisibility(View.VISIBLE);
                    mIvAvatar.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mIvAvatarBg.setSelected(true);
                    mIvAvatarBg.setVisibility(View.VISIBLE);
                    mIvAvatar.setImageDrawable(resource);
                    mIvAvatar.setVisibility(View.VISIBLE);
                }
            }, R.mipmap.ic_avatar_default);
            mTvNickname.setText(userInfo.getNickname());
            mTvSign.setText(userInfo.getSign());
            // A null age shows a hint; otherwise the age is formatted into the mine_age string.
            if (userInfo.getAge() == null) {
                mTvAge.setText(R.string.mine_age_hint);
            } else {
                mTvAge.setText(String.format(getString(R.string.mine_age), userInfo.getAge()));
            }
            mTvAge.setVisibility(View.VISIBLE);

            // A null sex or a value above 1 shows the hint; 0 gives mine_sex_male and any other
            // value mine_sex_female. For example, 2 falls back to the hint.
            if (userInfo.getSex() == null || userInfo.getSex() > 1) {
                mTvSex.setText(R.string.mine_sex_hint);
            } else {
                mTvSex.setText(userInfo.getSex() == 0 ? R.string.mine_sex_male : R.string.mine_sex_female);
            }
            mTvSex.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(userInfo.getHoroscope())) {
                mTvConstellation.setText(R.string.mine_constellation_hint);
            } else {
                mTvConstellation.setText(userInfo.getHoroscope());
            }
            mTvConstellation.setVisibility(View.VISIBLE);

            mTvZan.setText(String.valueOf(userInfo.getGoodnum()));

            // show videos
            getPresenter().loadUserVideos(mUid, 1);

            mInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserInfoError(String message) {
        mErrorView.setMessage(message);
        mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
            @Override
            public void onActionClick() {
                onViewReady();
            }
        });
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserVideos(int pageIndex, BasePagerData<Video> data) {
        // Same order as HomeFragment: paging state first, then page 1 replaces the list and later
        // pages append. The tab title shows the record total from this response.
        mAdapter.setPage(data.getPageno(), data.getPagetotal());
        if (pageIndex == 1 && mAdapter.countItems() > 0) {
            mAdapter.setItems(null);
        }
        mAdapter.insertItems(mAdapter.countItems(), data.getList());
        mAdapter.setSelectable(false);
        mTabsFragment.setTabText(0, String.format(getString(R.string.mine_videos_total), data.getRecordTotal()));
    }

    @Override
    public void showUserVideosError(int pageIndex, String message) {
        // A failed first page puts the message in the tab's empty view and redraws the adapter so
        // the message shows; later pages only show a toast. In both cases the in-flight mark is
        // cleared so retry or load-more can run again.
        if (pageIndex == 1) {
            mTabsFragment.setPageEmptyText(0, message);
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, message);
        }
        mAdapter.setSelectable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanEvent(ZanEvent event) {
        // Scans the rows for the first matching vid and writes back the event's total and like
        // state, with cancel giving good 0 and otherwise 1; setItem refreshes that row. For
        // example, an event for vid 7 with total 12 changes only the first row whose vid is 7.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.countItems(); i++) {
                Video video = mAdapter.getItems().get(i);
                if (video.getVid() == event.getVid()) {
                    video.setGoodnum(event.getTotal());
                    video.setGood(!event.isCancel() ? 1 : 0);
                    mAdapter.setItem(i, video);
                    break;
                }
            }
        }
    }
}
