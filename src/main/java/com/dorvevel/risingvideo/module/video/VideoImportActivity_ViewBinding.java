/*
 * Binds VideoImportActivity's video recycler and cancel bar by id, and sends taps on tv_cancel to
 * target.onClick through a debouncing listener that drops repeat taps until the main thread's next
 * pass. The one-argument form searches the window's decor view, and a missing or mistyped view
 * makes the lookup throw IllegalStateException. unbind nulls the target first, so a second call
 * throws, then clears the fields and the listener.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;

public class VideoImportActivity_ViewBinding implements Unbinder {
  private VideoImportActivity target;

  /**
   * The tv_cancel view is kept here so unbind can remove its listener. The activity's own
   * mCancelView field holds the ll_cancel container instead.
   */
  private View cancelView;

  @UiThread
  public VideoImportActivity_ViewBinding(VideoImportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoImportActivity_ViewBinding(final VideoImportActivity target, View source) {
    this.target = target;

    View view;
    target.mRvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'mRvVideos'", CommonPagerRecyclerView.class);
    target.mCancelView = Utils.findRequiredView(source, R.id.ll_cancel, "field 'mCancelView'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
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
    VideoImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideos = null;
    target.mCancelView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
