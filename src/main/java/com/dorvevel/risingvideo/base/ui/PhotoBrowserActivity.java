/*
 * Full-screen pager over the photo URLs passed in the "photoList" extra. It opens at the "index"
 * extra and keeps a "current of total" label in step with paging. Tapping any photo closes the
 * screen. The VideoView callbacks and initViews are left empty; all setup happens in onViewReady.
 */
package com.dorvevel.risingvideo.base.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.ui.adapter.BasePagerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.PhotoPagerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.viewpager.MyViewPager;
import com.dorvevel.risingvideo.module.common.presenter.ValuePresenter;
import com.dorvevel.risingvideo.module.common.view.VideoView;

import java.util.List;

public class PhotoBrowserActivity extends BaseMvpActivity implements VideoView {

    @BindView(R.id.vp_photos)
    MyViewPager mVpPhotos;

    @BindView(R.id.tv_index)
    TextView mTvIndex;

    @Override
    public void showUrl(String url) {

    }

    @Override
    protected boolean hasStatusBarPadding() {
        return false;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onViewReady() {
        List<String> photoList = getIntent().getStringArrayListExtra("photoList");
        int currentIndex = getIntent().getIntExtra("index", 0);
        // photoList is expected to be present. size is fixed here for use in the label listener.
        final int size = photoList.size();
        mVpPhotos.setAdapter(new PhotoPagerAdapter(photoList, R.layout.layout_photo_item_zoomable, true
                , new BasePagerAdapter.PagerItemClickListener<String>() {
            @Override
            public void onItemClick(String model, int position) {
                finish();
            }
        }));
        mVpPhotos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first of 5 pages shows as 1 and 5 in the
                // photo_index format.
                mTvIndex.setText(String.format(getString(R.string.photo_index)
                        , position + 1, size));
            }
        });

        // The jump is made without animation. The label is set by hand because a start index of 0
        // is already the current page, so onPageSelected does not fire.
        mVpPhotos.setCurrentItem(currentIndex, false);
        mTvIndex.setText(String.format(getString(R.string.photo_index)
                , currentIndex + 1, size));
        mTvIndex.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browser;
    }


    public ValuePresenter createPresenter() {
        return new ValuePresenter();
    }

    @Override
    public void showToast() {

    }
}
