/*
 * Screen that hosts a single video card fragment and starts downloads on request. initViews reads
 * the "video" and "published" extras and adds the fragment only when none is attached yet.
 * Download requests arrive as a DownloadVideoEvent on the main thread and are passed to the
 * presenter. The presenter's outcome is shown as a success or error toast.
 */
package com.dorvevel.risingvideo.module.video;

import android.view.View;

import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.module.common.presenter.DownloadPresenter;
import com.dorvevel.risingvideo.module.common.view.DownloadView;
import com.dorvevel.risingvideo.module.home.bean.DownloadVideoEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.system.ActivityStack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCardActivity extends BaseMvpActivity<DownloadPresenter>
    implements DownloadView {

  VideoCardFragment fragment;
  Video video;
  boolean published;

  @Override
  public int getLayoutId() {
    return R.layout.activity_video_card;
  }

  @Override
  public DownloadPresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected boolean keepScreenOn() {
    return true;
  }

  public DownloadPresenter newPresenter() {
    return new DownloadPresenter(this);
  }

  @Override
  protected boolean isLoginTracked() {
    return false;
  }

  @Override
  public void initViews() {
    video = getIntent().getParcelableExtra("video");
    // Without the extra, the card is treated as published.
    published = getIntent().getBooleanExtra("published", true);
    // A re-created activity keeps the fragment that the fragment manager restored.
    fragment = (VideoCardFragment) getSupportFragmentManager().findFragmentById(R.id.fl_video);
    if (fragment == null) {
      fragment = VideoCardFragment.newInstance(video, published);
      getSupportFragmentManager().beginTransaction().add(R.id.fl_video, fragment).commit();
    }
  }

  @OnClick({R.id.iv_back})
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  // Only the activity in the foreground handles the download request.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDownloadEvent(DownloadVideoEvent event) {
    // Also covers the case where no activity is current; an instance that is not in front ignores
    // the event even when it receives it.
    if (ActivityStack.getInstance().currentActivity() != null
        && ActivityStack.getInstance().currentActivity() == this) {
      // Only the video id carried by the event is passed on, not the video this screen shows.
      getPresenter().startDownload(event.getVid());
    }
  }

  @Override
  public void onDownloadComplete() {
    ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.video_card_download_success);
  }

  @Override
  public void showError(String message) {
    ToastUtil.show(ToastUtil.Result.ERROR, message);
  }
}
