/*
 * Binds the preview screen's SurfaceView field and routes the back button's clicks to the
 * activity's onClick, undoing both on unbind.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class VideoPublishPreviewActivity_ViewBinding implements Unbinder {
  private VideoPublishPreviewActivity activity;

  private View backButtonView;

  @UiThread
  public VideoPublishPreviewActivity_ViewBinding(VideoPublishPreviewActivity activity) {
    // Searches the activity's whole window for the ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoPublishPreviewActivity_ViewBinding(final VideoPublishPreviewActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mVideoView = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'mVideoView'", SurfaceView.class);
    // The back button has no field, only a click handler; the view is kept so unbind can remove
    // that listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        activity.onClick(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPublishPreviewActivity target = this.activity;
    // Fails on a second unbind, since the activity reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;

    // Detaching the click listener ensures a later click cannot reach the activity after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.activity = null;
  }
}
