/*
 * Shows one image from the "uri" extra, scaled to fit the view. When the "menu" extra is true,
 * confirm and cancel buttons end the screen with a result. PhotoSelectActivity opens it with menu
 * set as a fallback when cropping fails.
 */
package com.dorvevel.risingvideo.base.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.photoview.PhotoView;

/**
 * 图片预览及确定选择
 */
public class PhotoPreviewActivity extends BaseActivity {

    @BindView(R.id.iv_photo)
    PhotoView mPhotoView;

    @BindView(R.id.ll_menu)
    View mMenu;

    @BindView(R.id.tv_confirm)
    View mConfirm;

    @BindView(R.id.tv_cancel)
    View mCancel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public void initViews() {
        Uri uri = getIntent().getParcelableExtra("uri");
        // Without a uri there is nothing to show, so the screen closes before Glide is called.
        if (uri == null) {
            finish();
            return;
        }
        Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .animate(R.anim.alpha_in)
                .into(mPhotoView);
        if (getIntent().getBooleanExtra("menu", false)) {
            mMenu.setVisibility(View.VISIBLE);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The launching intent is returned, so the caller reads back the same "uri"
                    // extra it passed in.
                    PhotoPreviewActivity.this.setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

}
