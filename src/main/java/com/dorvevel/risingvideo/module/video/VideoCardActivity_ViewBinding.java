/*
 * Routes clicks on the back icon to the activity's onClick and removes that listener in unbind; no
 * fields are bound. The one-argument form looks the icon up in the window's decor view.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class VideoCardActivity_ViewBinding implements Unbinder {
  private VideoCardActivity target;

  private View backView;

  @UiThread
  public VideoCardActivity_ViewBinding(VideoCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCardActivity_ViewBinding(final VideoCardActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no iv_back view, naming onClick in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    VideoCardActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
