/*
 * Binds MineFragment's profile views from a source view. Seven of them, from the avatar background
 * to the constellation text, are found, stored in the fragment's fields and given click listeners
 * that all call the fragment's onClick. The like-count text and the tab layout are only stored.
 * References to the seven clickable views are kept so unbind can detach their listeners, clear the
 * fragment's fields and release the views; a second unbind throws.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so unbind can remove the listener; the other six view fields below serve the same
   * purpose.
   */
  private View avatarBgView;

  private View avatarView;

  private View nicknameView;

  private View signView;

  private View ageView;

  private View sexView;

  private View constellationView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source, so the layout must contain
    // every bound id.
    view = Utils.findRequiredView(source, R.id.iv_avatar_bg, "field 'mIvAvatarBg' and method 'onClick'");
    target.mIvAvatarBg = Utils.castView(view, R.id.iv_avatar_bg, "field 'mIvAvatarBg'", ImageView.class);
    avatarBgView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a rapid
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'onClick'");
    target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'mTvSign' and method 'onClick'");
    target.mTvSign = Utils.castView(view, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'onClick'");
    target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = Utils.castView(view, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_constellation, "field 'mTvConstellation' and method 'onClick'");
    target.mTvConstellation = Utils.castView(view, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    constellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener and need no cleanup beyond clearing the fragment's fields.
    target.mTvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'mTvZan'", TextView.class);
    target.mVideoTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mVideoTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Nulling target first makes a repeated call fail here rather than act on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatarBg = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvSign = null;
    target.mTvAge = null;
    target.mTvSex = null;
    target.mTvConstellation = null;
    target.mTvZan = null;
    target.mVideoTabs = null;

    // Removing the listeners keeps the views from calling into the fragment after it has been
    // unbound.
    avatarBgView.setOnClickListener(null);
    avatarBgView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    signView.setOnClickListener(null);
    signView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    constellationView.setOnClickListener(null);
    constellationView = null;
  }
}
