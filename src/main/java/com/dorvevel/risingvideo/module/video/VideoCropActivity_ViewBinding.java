/*
 * Wires VideoCropActivity's view fields and click handlers to views found by id under a source
 * view, and takes them apart again. The one-argument constructor searches the window's decor view.
 * The required lookups throw IllegalStateException if a view is absent or has the wrong type. Both
 * clickable views send clicks to target.onClick, which picks the action from the view id.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.module.video.widget.HorizontalListView;
import com.dorvevel.risingvideo.module.video.widget.VideoSliceSeekBar;

public class VideoCropActivity_ViewBinding implements Unbinder {
  private VideoCropActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners.
   */
  private View backView;

  private View nextView;

  @UiThread
  public VideoCropActivity_ViewBinding(VideoCropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCropActivity_ViewBinding(final VideoCropActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the failure message when the lookup fails.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'mVideoView'", TextureView.class);
    target.mHorizontalListView = Utils.findRequiredViewAsType(source, R.id.lv_frames, "field 'mHorizontalListView'", HorizontalListView.class);
    target.mVideoSliceSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_frames, "field 'mVideoSliceSeekBar'", VideoSliceSeekBar.class);
    target.mFramesView = Utils.findRequiredView(source, R.id.fl_frames, "field 'mFramesView'");
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops further clicks until the main thread's next pass, so a double
    // tap on next calls confirmCrop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCropActivity target = this.target;
    // The target is nulled before anything else is cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mHorizontalListView = null;
    target.mVideoSliceSeekBar = null;
    target.mFramesView = null;
    target.mTvTime = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbind.
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
