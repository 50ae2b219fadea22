/*
 * Shows the logged-in user's profile and three lists of their videos, with UserInfoPresenter
 * fetching data and calling back into showUserInfo, showVideoPage and showVideoError. When the
 * fragment becomes visible, through onResume or onHiddenChanged, onViewReady refreshes the
 * profile, and a shown profile then requests page 1 of the selected tab. The three VideoAdapters
 * in videoAdapters back the tabs of a child TabsFragment. Each adapter's selectable flag is set
 * true when a request starts and false when its result or error arrives, so it marks a load in
 * flight. ZanEvents posted on the EventBus update like counts in the first list.
 */
package com.dorvevel.risingvideo.module.mine;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.ui.BaseActivity;
import com.dorvevel.risingvideo.base.ui.BaseMvpFragment;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.module.account.bean.LogoutEvent;
import com.dorvevel.risingvideo.module.common.TabsFragment;
import com.dorvevel.risingvideo.module.mine.presenter.UserInfoPresenter;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.mine.view.MineDataView;
import com.dorvevel.risingvideo.module.video.VideoCardActivity;
import com.dorvevel.risingvideo.module.video.adapter.VideoAdapter;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.ZanEvent;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.ShareHelper;
import com.dorvevel.risingvideo.utils.StatusBarUtil;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMvpFragment<UserInfoPresenter> implements
    MineDataView {

  @BindView(R.id.iv_avatar_bg)
  ImageView mIvAvatarBg;
  @BindView(R.id.iv_avatar)
  ImageView mIvAvatar;
  @BindView(R.id.tv_nickname)
  TextView mTvNickname;
  @BindView(R.id.tv_sign)
  TextView mTvSign;
  @BindView(R.id.tv_age)
  TextView mTvAge;
  @BindView(R.id.tv_sex)
  TextView mTvSex;
  @BindView(R.id.tv_constellation)
  TextView mTvConstellation;
  @BindView(R.id.tv_zan)
  TextView mTvZan;
  @BindView(R.id.tl_tabs)
  TabLayout mVideoTabs;
  /**
   * Left and right tab spacing in dp, computed in initViews and never negative.
   */
  float tabOffset;

  /**
   * Holds one adapter per video tab, indexed by tab position 0 to 2, matching the three-entry
   * title, empty-text, icon and colour lists passed to TabsFragment.
   */
  VideoAdapter[] videoAdapters = new VideoAdapter[3];
  TabsFragment tabsFragment;

  @Override
  public UserInfoPresenter createPresenter() {
    return createUserInfoPresenter();
  }

  public UserInfoPresenter createUserInfoPresenter() {
    return new UserInfoPresenter(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  protected boolean hasElevatedTitle() {
    return false;
  }

  protected boolean hasBackButton() {
    return false;
  }

  @Override
  protected void initViews() {
    ((BaseActivity) getActivity()).toggleStatusBar();
    // Only the two right-hand slots get icons, share and settings; their clicks arrive in
    // onRightOneClick and onRightTwoClick.
    setTitleAction(0, 0, R.mipmap.ic_share, R.mipmap.ic_settings);

    // Half of the screen width left beside a 75dp tab, converted to dp
    tabOffset = (DensityUtil.getScreenWidth(getContext()) / 1
        - DensityUtil.dpToPx(getContext(),
        75.0f)) / 2;
    // When the screen is narrower than 75dp in pixels the difference is negative, and clamping
    // keeps the spacing at zero.
    if (tabOffset < 0) {
      tabOffset = 0;
    }
    tabOffset = DensityUtil.pxToDp(getContext(),
        tabOffset);
    // Posted to run later on the UI thread, so the spacing is applied once the tab added below is
    // in place.
    mVideoTabs.post(new Runnable() {
      @Override
      public void run() {
        StatusBarUtil.setTabSpacing(mVideoTabs, (int) tabOffset, (int) tabOffset);
      }
    });
    // The tab title starts with a count of 0 and is rewritten with the record total whenever a
    // page for tab 0 arrives in showVideoPage.
    TabLayout.Tab tab = mVideoTabs.newTab();
    mVideoTabs.addTab(tab.setText(
        String.format(getString(R.string.mine_videos_total), 0)));

    tabsFragment = (TabsFragment) getChildFragmentManager()
        .findFragmentById(R.id.fragment_video);
    tabsFragment.setTabHeight(30.0f)
        .setTabBackground(new ColorDrawable(getResources().getColor(R.color.color_3e3d53)))
        .setBackgroundRes(R.color.color_302f42)
        .setIndicatorHeight(0.0f)
        .setTabFragments(new ArrayList<BaseRecyclerAdapter>() {
          {
            for (int i = 0; i < 3; i++) {
              // Copied into a final local so each click listener remembers its own tab; only tab 0
              // marks the opened video as published.
              final int tabIndex = i;
              videoAdapters[i] = new VideoAdapter(getContext(),
                  R.layout.adapter_video_list_item,
                  new ArrayList<Video>(),
                  new BaseRecyclerAdapter.RecyclerItemClickListener<Video>() {
                    @Override
                    public void onItemClick(Video item, int position) {
                      Bundle bundle = new Bundle();
                      bundle.putParcelable("video", item);
                      bundle.putBoolean("published", tabIndex == 0);
                      ActivityNavigator.getInstance()
                          .startActivity(getActivity(), VideoCardActivity.class, bundle, false);
                    }
                  },
                  false, i == 0);
              add(videoAdapters[i]);
            }
          }
        }, 0,
            3, new ArrayList<Integer>() {
              {
                add(R.string.mine_videos_passed);
                add(R.string.mine_videos_checking);
                add(R.string.mine_videos_failed);
              }
            },
            new ArrayList<Integer>() {
              {
                add(R.string.mine_videos_empty);
                add(R.string.mine_videos_empty);
                add(R.string.mine_videos_empty);
              }
            },
            new ArrayList<Integer>() {
              {
                add(R.mipmap.ic_video_empty_dark);
                add(R.mipmap.ic_video_empty_dark);
                add(R.mipmap.ic_video_empty_dark);
              }
            }, new ArrayList<Integer>() {
              {
                add(R.color.colorPrimary);
                add(R.color.colorPrimary);
                add(R.color.colorPrimary);
              }
            })
        .setOnTabListener(new TabsFragment.TabListener() {
          @Override
          public void onTabSelected(int position) {
            // A false flag means no request is pending, so selecting the tab reloads page 1. While
            // a load is running the flag is true and the selection requests nothing.
            if (!videoAdapters[position].isSelectable()) {
              videoAdapters[position].setSelectable(true);
              getPresenter().loadMyVideos(position, 1);
            }
          }

          @Override
          public void onTabRetry(int position) {
            // Retry uses the same in-flight guard as selection and likewise restarts from page 1.
            if (!videoAdapters[position].isSelectable()) {
              videoAdapters[position].setSelectable(true);
              getPresenter().loadMyVideos(position, 1);
            }
          }

          @Override
          public void onTabLoadMore(int position) {
            // Requests the page after the adapter's current one, for example page 3 when
            // getPageIndex returns 2, but only while the adapter reports more pages.
            if (videoAdapters[position].hasMore()) {
              videoAdapters[position].setSelectable(true);
              getPresenter().loadMyVideos(position, videoAdapters[position].getPageIndex() + 1);
            }
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
    // A hidden fragment skips the refresh; onHiddenChanged covers the moment it is shown again.
    if (!isHidden()) {
      onViewReady();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    ((BaseActivity) getActivity()).toggleStatusBar();
    if (!isHidden()) {
      onViewReady();
    }
  }

  @Override
  protected void onViewReady() {
    // Without a login session no request is made, and a LogoutEvent is posted instead for its
    // subscribers to handle.
    if (Constants.SessionState.userInfo.isLogin()) {
      getPresenter().refresh();
    } else {
      EventBus.getDefault().post(new LogoutEvent());
    }
  }

  @OnClick({R.id.iv_avatar_bg, R.id.iv_avatar, R.id.tv_nickname, R.id.tv_sign
      , R.id.tv_age, R.id.tv_sex, R.id.tv_constellation})
  public void onClick(View view) {
    // Any of the seven bound profile views opens MineInfoActivity; which view was clicked is not
    // checked.
    ActivityNavigator.getInstance().startActivity(getActivity(), MineInfoActivity.class, null,
        true);
  }

  @Override
  public void onRightOneClick(View view) {
    ActivityNavigator.getInstance().startActivity(getActivity(), MineSettingsActivity.class, null,
        true);
  }

  @Override
  public void onRightTwoClick(View view) {
    ShareHelper.showImageShareDialog(getActivity(), new UMImage(getContext(), R.drawable.ph_qr_code),
        false);
  }

  @Override
  public void showUserInfo(UserInfo response) {
    // A null or logged-out response leaves every view unchanged and loads no videos. The avatar
    // URL is built from the session's head picture, not from the response.
    if (response != null && response.isLogin()) {
      // 头像
      ImageHelper
          .loadIntoTarget(getActivity(),
              ApiConstants.FILE_URL + Constants.SessionState.userInfo.getHeadpic(),
              new SimpleTarget<GlideDrawable>() {
                // If loading fails, the background image is shown unselected and the avatar is
                // hidden. On success the background is selected and the avatar shows the loaded
                // drawable.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                  super.onLoadFailed(e, errorDrawable);
                  mIvAvatarBg.setSelected(false);
                  mIvAvatarBg.setVisibility(View.VISIBLE);
                  mIvAvatar.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                  mIvAvatarBg.setSelected(true);
                  mIvAvatarBg.setVisibility(View.VISIBLE);
                  mIvAvatar.setImageDrawable(resource);
                  mIvAvatar.setVisibility(View.VISIBLE);
                }
              },
              R.mipmap.ic_avatar_default);
      // 昵称
      mTvNickname.setText(response.getNickname());
      // 签名
      mTvSign.setText(response.getSign());
      // 年龄
      if (response.getAge() == null) {
        // A missing age shows the hint text instead of a formatted number.
        mTvAge.setText(R.string.mine_age_hint);
      } else {
        mTvAge.setText(String.format(getString(R.string.mine_age), response.getAge()));
      }
      mTvAge.setVisibility(View.VISIBLE);
      // 性别
      if (response.getSex() == null || response.getSex() > 1) {
        mTvSex.setText(R.string.mine_sex_hint);
      } else {
        // A value of 0 shows the male text. Any other value not sent to the hint above, such as 1,
        // shows the female text.
        mTvSex.setText(
            response.getSex() == 0 ? R.string.mine_sex_male : R.string.mine_sex_female);
      }
      mTvSex.setVisibility(View.VISIBLE);
      // 星座
      if (TextUtils.isEmpty(response.getHoroscope())) {
        // A null or empty horoscope falls back to the hint text.
        mTvConstellation.setText(R.string.mine_constellation_hint);
      } else {
        mTvConstellation.setText(response.getHoroscope());
      }
      mTvConstellation.setVisibility(View.VISIBLE);
      // 赞数
      mTvZan.setText(String.valueOf(response.getGoodnum()));
      // 视频列表
      if (!videoAdapters[tabsFragment.getSelectedPosition()].isSelectable()) {
        // Loads page 1 of the currently selected tab after each profile refresh, unless a load for
        // that tab is already pending.
        videoAdapters[tabsFragment.getSelectedPosition()].setSelectable(true);
        getPresenter().loadMyVideos(tabsFragment.getSelectedPosition(), 1);
      }
    }
  }

  @Override
  public void showVideoPage(int tabIndex, int pageIndex, BasePagerData<Video> data) {
    // Records the page number and page total reported by the server in the adapter before the
    // items are added.
    videoAdapters[tabIndex].setPage(data.getPageno(), data.getPagetotal());
    // A page-1 result replaces the list: existing items are cleared first and the new ones are
    // then appended at the end. For example, reloading over 20 shown videos with a 10-item page
    // leaves 10, while later pages append after the current count.
    if (pageIndex == 1 && videoAdapters[tabIndex].countItems() > 0) {
      videoAdapters[tabIndex].setItems(null);
    }
    videoAdapters[tabIndex].insertItems(videoAdapters[tabIndex].countItems(), data.getList());
    // Clears the in-flight flag so that the next selection, retry or profile refresh may request
    // again.
    videoAdapters[tabIndex].setSelectable(false);
    // Only the first tab's title shows a total, taken from the record total of each page it
    // receives.
    if (tabIndex == 0) {
      mVideoTabs.getTabAt(0).setText(String.format(getString(R.string.mine_videos_total),
          data.getRecordTotal()));
    }
  }

  @Override
  public void showVideoError(int position, int pageIndex, String message) {
    // A failure on page 1 shows the message as the tab's empty text and redraws the list. A
    // failure on a later page keeps the list and shows an error toast.
    if (pageIndex == 1) {
      tabsFragment.setPageEmptyText(position, message);
      videoAdapters[position].notifyDataSetChanged();
    } else {
      ToastUtil.show(ToastUtil.Result.ERROR, message);
    }
    // Cleared in both branches so that a retry can send a new request.
    videoAdapters[position].setSelectable(false);
  }

  /**
   * Runs on the main thread, so the adapter's items can be changed directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onZanEvent(ZanEvent event) {
    // Only the first tab's list is searched, and the loop stops at the first video whose vid
    // matches. That video gets the event's total as its like count and a liked flag of 0 if the
    // like was cancelled, else 1, and is written back with setItem.
    if (videoAdapters[0] != null) {
      for (int i = 0; i < videoAdapters[0].countItems(); i++) {
        Video video = videoAdapters[0].getItems().get(i);
        if (video.getVid() == event.getVid()) {
          video.setGoodnum(event.getTotal());
          video.setGood(event.isCancel() ? 0 : 1);
          videoAdapters[0].setItem(i, video);
          break;
        }
      }
    }
  }
}
