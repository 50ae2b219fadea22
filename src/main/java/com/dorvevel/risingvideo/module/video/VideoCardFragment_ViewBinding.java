/*
 * Connects the fragment's annotated fields to views in its layout and sends clicks from six of
 * those views to the fragment's onClick method. The constructor looks up each view by id and
 * throws if a view is missing or of the wrong type. It keeps the six clickable views so that
 * unbind can detach their listeners. unbind sets every bound field and kept view to null, and a
 * second call throws IllegalStateException.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class VideoCardFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs. Clearing it marks the bindings as released.
     */
    private VideoCardFragment target;
    private View rootClickView;
    private View shareClickView;
    private View commentClickView;
    private View zanClickView;
    private View avatarClickView;
    private View nicknameClickView;

    @UiThread
    public VideoCardFragment_ViewBinding(final VideoCardFragment target, View source) {
        this.target = target;
        View view;
        // The description string names the field and the method, and it appears in the exception
        // if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.rl_content, "field 'mRootView' and method 'onClick'");
        target.mRootView = view;
        rootClickView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap on the card does not toggle playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mIvVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'mIvVideoCover'", ImageView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'mPlayerView'", TextureView.class);
        target.mCoverView = Utils.findRequiredView(source, R.id.fl_music_disc, "field 'mCoverView'");
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
        // The view is looked up once and then cast, so the same instance serves as both the field
        // and the click source.
        target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onClick'");
        target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zan, "field 'mTvZan' and method 'onClick'");
        target.mTvZan = Utils.castView(view, R.id.tv_zan, "field 'mTvZan'", TextView.class);
        zanClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // A view with no click handler is bound with a single typed lookup.
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'onClick'");
        target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        nicknameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
        target.mTvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'mTvMusic'", TextView.class);
        // The play button is bound as a plain View, because the fragment uses only its visibility.
        target.mPlayBtn = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCardFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Setting the fields to null drops the fragment's references to the old view hierarchy.
        target.mRootView = null;
        target.mIvVideoCover = null;
        target.mPlayerView = null;
        target.mCoverView = null;
        target.mIvCover = null;
        target.mTvShare = null;
        target.mTvComment = null;
        target.mTvZan = null;
        target.mTvLocation = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mTvIntroduction = null;
        target.mTvMusic = null;
        target.mPlayBtn = null;
        
        // Listeners are detached so the views no longer hold the anonymous listeners, which
        // reference the fragment.
        rootClickView.setOnClickListener(null);
        rootClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        zanClickView.setOnClickListener(null);
        zanClickView = null;
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        nicknameClickView.setOnClickListener(null);
        nicknameClickView = null;
    }
}
