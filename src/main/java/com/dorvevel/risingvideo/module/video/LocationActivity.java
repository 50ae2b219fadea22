/*
 * Lets the user pick a nearby point of interest and returns it to the caller. onViewReady asks the
 * presenter to locate, passing this activity as the permission requester, and onLocated then
 * searches page 1. Results or error text come back through showPoiItems or showAddress. Tapping an
 * item sets RESULT_OK with the item as the "poi" extra, and the clear button sets RESULT_OK with a
 * null "poi".
 */
package com.dorvevel.risingvideo.module.video;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.common.presenter.LocationPresenter;
import com.dorvevel.risingvideo.module.common.view.LocationView;
import com.dorvevel.risingvideo.module.video.adapter.PoiItemAdapter;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseMvpActivity<LocationPresenter> implements LocationView {

  @BindView(R.id.rv_location)
  CommonPagerRecyclerView mRvLocation;
  @BindView(R.id.fl_clear)
  View mClearBtn;

  PoiItemAdapter adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_location;
  }

  @Override
  public void initViews() {
    setTitleAction(R.mipmap.ic_arrow_left, R.string.video_publish_location);
    mRvLocation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        .setEmptyIcon(R.mipmap.ic_exception).setEmptyText(R.string.video_publish_location_poi_empty)
        .setAdapter(adapter = new PoiItemAdapter(this, R.layout.adapter_location_list_item,
            new ArrayList<PoiItem>(), new BaseRecyclerAdapter.RecyclerItemClickListener<PoiItem>() {
          @Override
          public void onItemClick(PoiItem item, int position) {
            // The result reuses the launching intent, so its other extras go back to the caller as
            // well.
            setResult(RESULT_OK, getIntent().putExtra("poi", item));
            finish();
          }
        })).setPagerListener(new CommonPagerRecyclerView.LoadListener() {
      @Override
      public void onRetry() {
        // The adapter is marked selectable while a search runs and unmarked when showPoiItems or
        // showAddress answers.
        adapter.setSelectable(true);
        getPresenter().searchNearby(LocationActivity.this, 1);
      }

      @Override
      public void onPageVisible(int pageIndex) {

      }

      @Override
      public void onLoadMore(int pageIndex) {
        // Further pages load only while the adapter reports more, and the next page is the
        // adapter's page index plus one.
        if (adapter.hasMore()) {
          adapter.setSelectable(true);
          getPresenter().searchNearby(LocationActivity.this, adapter.getPageIndex() + 1);
        }
      }
    });
  }

  @Override
  protected void onViewReady() {
    // The activity itself is passed as the PermissionRequester that the presenter uses to locate.
    getPresenter().locate((PermissionRequester) this);
  }

  @Override
  public LocationPresenter createPresenter() {
    return newPresenter();
  }

  public LocationPresenter newPresenter() {
    return new LocationPresenter();
  }

  @OnClick({R.id.tv_clear})
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.tv_clear:
        // Clearing returns RESULT_OK with an explicit null poi, which the caller can tell apart
        // from a cancelled pick.
        setResult(RESULT_OK, getIntent().putExtra("poi", (PoiItem) null));
        finish();
        break;
    }
  }

  @Override
  public void onLocated() {
    adapter.setSelectable(true);
    getPresenter().searchNearby(this, 1);
  }

  @Override
  public void showMessage(String message) {
    ToastUtil.show(ToastUtil.Result.ERROR, message);
  }

  @Override
  public void showPoiItems(int pageno, int pagetotal, List<PoiItem> poiItems) {
    adapter.setPage(pageno, pagetotal);
    // Page 1 replaces the list, and later pages are appended after the current last item.
    if (pageno == 1) {
      adapter.setItems(null);
    }
    adapter.insertItems(adapter.countItems(), poiItems);
    adapter.setSelectable(false);
    // Shows the list if it is still INVISIBLE; both result callbacks do this and then dismiss the
    // loading indicator.
    if (mRvLocation.getVisibility() == View.INVISIBLE) {
      mRvLocation.setVisibility(View.VISIBLE);
    }
    dismissLoading();
  }

  @Override
  public void showAddress(int pageno, int pagetotal, String address) {
    // A page-1 failure becomes the list's message, while a later-page failure only shows a toast
    // and keeps the loaded items.
    if (pageno == 1) {
      mRvLocation.setMessage(address);
      adapter.notifyDataSetChanged();
    } else {
      ToastUtil.show(ToastUtil.Result.ERROR, address);
    }
    if (mRvLocation.getVisibility() == View.INVISIBLE) {
      mRvLocation.setVisibility(View.VISIBLE);
    }
    dismissLoading();
  }
}
