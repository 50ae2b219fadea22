/*
 * Binds VideoEditorActivity's video surface, cover image, disc container and music title by id
 * under a source view, which defaults to the window's decor view. It routes clicks on back, music
 * and next to target.onClick, and clears all of them again in unbind. A required lookup throws
 * IllegalStateException when its view is absent or has another type, so the layout must contain
 * all seven ids.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  private VideoEditorActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View musicView;

  private View nextView;

  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'mVideoView'", SurfaceView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mCoverView = Utils.findRequiredView(source, R.id.fl_music_disc, "field 'mCoverView'");
    target.mTvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'mTvMusic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores further taps until the main thread's next pass, so a double
    // tap on next composes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music, "method 'onClick'");
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    nextView = view;
    // The same onClick receives all three views and picks the action from the view id.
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
    VideoEditorActivity target = this.target;
    // Nulling the target first makes a second unbind throw rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mIvCover = null;
    target.mCoverView = null;
    target.mTvMusic = null;

    // Detaching the listeners drops the references they hold to the activity.
    backView.setOnClickListener(null);
    backView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
