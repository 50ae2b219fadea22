/*
 * Looks up the publish screen's views by id, stores them in its fields and attaches the listeners
 * that route text changes and clicks to its annotated methods. The constructors search either the
 * window's decor view or a given root. The fields keep the looked-up views so that unbind can
 * remove exactly the listeners it attached and clear every bound field.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;

public class VideoPublishActivity_ViewBinding implements Unbinder {
  private VideoPublishActivity activity;

  private View introductionView;
  private TextWatcher textWatcher;
  private View coverView;
  private View spotView;
  private View locationView;
  private View publishView;

  @UiThread
  public VideoPublishActivity_ViewBinding(VideoPublishActivity activity) {
    // Searches the whole window, so any id in the activity's content can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoPublishActivity_ViewBinding(final VideoPublishActivity activity, View source) {
    this.activity = activity;

    View view;
    // The description string only appears in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.et_introduction, "field 'mEtIntroduction' and method 'onTextChanged'");
    activity.mEtIntroduction = Utils.castView(view, R.id.et_introduction, "field 'mEtIntroduction'", EditText.class);
    introductionView = view;
    // Only afterTextChanged is forwarded, with the Editable, to the activity's onTextChanged; the
    // other two callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        activity.onTextChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    activity.mTvWordsLeft = Utils.findRequiredViewAsType(source, R.id.tv_words_left, "field 'mTvWordsLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'mIvCover' and method 'onClick'");
    activity.mIvCover = Utils.castView(view, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    coverView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // dispatched, so a fast double tap opens the preview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        activity.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_view_spot, "field 'mOvSpot' and method 'onClick'");
    activity.mOvSpot = Utils.castView(view, R.id.ov_view_spot, "field 'mOvSpot'", OptionView.class);
    spotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        activity.onClick(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_location, "field 'mOvLocation' and method 'onClick'");
    activity.mOvLocation = Utils.castView(view, R.id.ov_location, "field 'mOvLocation'", OptionView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        activity.onClick(p1);
      }
    });
    activity.mCbAlbum = Utils.findRequiredViewAsType(source, R.id.cb_album, "field 'mCbAlbum'", CheckBox.class);
    // The publish button has no field, only a click listener; the view is kept solely so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    publishView = view;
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
    VideoPublishActivity target = this.activity;
    // Calling unbind twice throws, because the activity reference is cleared at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtIntroduction = null;
    target.mTvWordsLeft = null;
    target.mIvCover = null;
    target.mOvSpot = null;
    target.mOvLocation = null;
    target.mCbAlbum = null;

    ((TextView) introductionView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    introductionView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    spotView.setOnClickListener(null);
    spotView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    publishView.setOnClickListener(null);
    publishView = null;

    this.activity = null;
  }
}
