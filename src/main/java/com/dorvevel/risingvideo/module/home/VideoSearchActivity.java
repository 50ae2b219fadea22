/*
 * Runs a video search screen that shows saved search history as a list and video results as a
 * grid, swapping both on one paging recycler view. initViews builds both adapters and layout
 * managers and opens in history mode, and onViewReady asks the presenter for the history. search
 * reads the trimmed keyword, stores it and requests page 1. The presenter answers through
 * showSearchResult or showSearchError, which switch to the grid, while load-more and retry reuse
 * the stored keyword. Clearing the box returns to history, and EventBus like events patch matching
 * videos in place.
 */
package com.dorvevel.risingvideo.module.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.home.adapter.VideoSearchAdapter;
import com.dorvevel.risingvideo.module.home.presenter.VideoSearchPresenter;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;
import com.dorvevel.risingvideo.module.home.view.VideoSearchView;
import com.dorvevel.risingvideo.module.video.VideoCardActivity;
import com.dorvevel.risingvideo.module.video.adapter.VideoAdapter;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.ZanEvent;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.UserInputUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSearchActivity extends BaseMvpActivity<VideoSearchPresenter> implements VideoSearchView {

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.rv_search)
    CommonPagerRecyclerView mRvSearch;

    VideoSearchAdapter historyAdapter;
    VideoAdapter videoAdapter;

    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;

    /**
     * Last submitted keyword; retry and load-more reuse it, so editing the box without searching
     * does not change which results later pages fetch.
     */
    String keyword;

    @Override
    public VideoSearchPresenter createPresenter() {
        return newPresenter();
    }

    public VideoSearchPresenter newPresenter() {
        return new VideoSearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        mEtSearch.setHint(R.string.home_search_video_hint);
        mEtSearch.requestFocus();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    VideoSearchActivity.this.search();
                }
                // Returns true for every action id, so no editor action reaches default handling.
                return true;
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Searches only on key down, so one Enter press makes one request; returning false
                // lets the EditText still process the key.
                if(KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    VideoSearchActivity.this.search();
                }
                return false;
            }
        });

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans all 3 columns, matching the placeholder Video that
                // showSearchResult puts first; e.g. item 0 fills row one, items 1 to 3 share row
                // two.
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        historyAdapter = new VideoSearchAdapter(this, R.layout.adapter_search_history_item, new ArrayList<VideoSearch>(), new VideoSearchAdapter.SearchActionListener() {
            @Override
            public void onItemClick(VideoSearch item, int position) {
                // Setting non-empty text fires onTextChanged without changing the adapter, then
                // search uses this keyword.
                mEtSearch.setText(item.getKeyword());
                search();
            }

            @Override
            public void deleteItem(VideoSearch item, int position) {
                // The row is removed only when the presenter calls removeSearchItem back.
                getPresenter().deleteSearch(item, position);
            }

            @Override
            public void clearHistory() {
                // Clearing happens through the presenter's dialog, which reports back via
                // onHistoryCleared.
                getPresenter().showClearDialog();
            }
        });

        videoAdapter = new VideoAdapter(this, R.layout.adapter_video_list_item, new ArrayList<Video>(), new BaseRecyclerAdapter.RecyclerItemClickListener<Video>() {
            @Override
            public void onItemClick(Video item, int position) {
                Bundle args = new Bundle();
                // The clicked video is passed as a Parcelable under the key "video".
                args.putParcelable("video", item);
                ActivityNavigator.getInstance().startActivity(VideoSearchActivity.this, VideoCardActivity.class, args, false);
            }
        }, true, true);

        mRvSearch.setEmptyIcon(R.mipmap.ic_video_empty)
                .setMessageColor(R.color.color_aaaaaa);
        mRvSearch.setPagerListener(new CommonPagerRecyclerView.LoadListener() {
            @Override
            public void onRetry() {
                // Retry and load-more act only while the result grid is shown; the history list is
                // never paged.
                if(mRvSearch.getAdapter() == videoAdapter) {
                    // Selectable is set true before each request and reset to false when the
                    // presenter reports a result or an error.
                    videoAdapter.setSelectable(true);
                    getPresenter().search(keyword, 1);
                }
            }

            @Override
            public void onPageVisible(int page) {

            }

            @Override
            public void onLoadMore(int nextPage) {
                // hasMore stops requests past the last page; the next page comes from the
                // adapter's page index, e.g. index 2 requests page 3, and nextPage is not used.
                if(mRvSearch.getAdapter() == videoAdapter && videoAdapter.hasMore()) {
                    videoAdapter.setSelectable(true);
                    getPresenter().search(keyword, videoAdapter.getPageIndex() + 1);
                }
            }
        });

        // The screen opens in history mode.
        switchAdapter(historyAdapter);
    }

    @Override
    protected void onViewReady() {
        getPresenter().loadHistory();
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        // Only an empty box switches back; typing keeps the old results until a new search runs.
        if(TextUtils.isEmpty(s.toString()) && mRvSearch.getAdapter() != historyAdapter) {
            switchAdapter(historyAdapter);
        }
    }

    private void switchAdapter(RecyclerView.Adapter adapter) {
        // Layout manager and empty text follow the adapter; the cast requires every adapter passed
        // to extend BaseRecyclerAdapter.
        mRvSearch.setLayoutManager(adapter == historyAdapter ? linearLayoutManager : gridLayoutManager)
                .setEmptyText(adapter == historyAdapter ? R.string.home_search_history_empty : R.string.home_search_video_empty)
                .setAdapter((BaseRecyclerAdapter) adapter);
    }

    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        // Input such as "   " trims to empty and shows an error toast without a request.
        if(TextUtils.isEmpty(keyword)) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.home_search_video_error);
        } else {
            this.keyword = keyword;
            UserInputUtil.hideKeyboard(mEtSearch);
            videoAdapter.setSelectable(true);
            getPresenter().search(keyword, 1);
        }

    }

    @Override
    public void showSearchHistory(List<VideoSearch> items) {
        // Replaces the whole list by clearing it and inserting at the count left after the clear.
        historyAdapter.setItems(null);
        historyAdapter.insertItems(historyAdapter.countItems(), items);
        if(mRvSearch.getVisibility() == View.GONE) {
            mRvSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeSearchItem(VideoSearch item, int position) {
        historyAdapter.removeItem(position);
    }

    @Override
    public void onHistoryCleared() {
        historyAdapter.setItems(null);
    }

    @Override
    public void showSearchResult(VideoSearch search, int page, BasePagerData<Video> pager) {
        // The first response of a search moves the view from history to the grid.
        if(mRvSearch.getAdapter() != videoAdapter) {
            switchAdapter(videoAdapter);
        }
        // Server page number and total feed hasMore and getPageIndex, which onLoadMore uses.
        videoAdapter.setPage(pager.getPageno(), pager.getPagetotal());
        // Page 1 replaces earlier results; later pages append.
        if(page == 1 && videoAdapter.countItems() > 0) {
            videoAdapter.setItems(null);
        }
        // Placeholder for the first row, which spans the full grid width
        if(page == 1 && pager.getList().size() > 0) {
            // Added only when page 1 has results, so an empty search still shows the empty state.
            pager.getList().add(0, new Video());
        }
        videoAdapter.insertItems(videoAdapter.countItems(), pager.getList());
        videoAdapter.setSelectable(false);

        // Reloads history through onViewReady after every result page, so the history list is
        // refreshed while the grid is shown.
        onViewReady();
    }

    @Override
    public void showSearchError(VideoSearch search, int page, String msg) {
        if(mRvSearch.getAdapter() != videoAdapter) {
            switchAdapter(videoAdapter);
        }

        // First-page errors appear as the list's message; later-page errors go to a toast and keep
        // loaded results visible.
        if(page == 1) {
            mRvSearch.setMessage(msg);
            videoAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, msg);
        }

        videoAdapter.setSelectable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanEvent(ZanEvent event) {
        // Skips the update if the adapter has not been built yet.
        if(videoAdapter != null) {
            for (int i=0; i < videoAdapter.countItems(); ++i) {
                Video video = (Video) videoAdapter.getItems().get(i);
                // Stops at the first matching vid, so one entry is updated per event.
                if(video.getVid() == event.getVid()) {
                    video.setGoodnum(event.getTotal());
                    // Good is 0 for a cancelled like and 1 otherwise; the event's total replaces
                    // the count, and setItem refreshes that row.
                    video.setGood(event.isCancel() ? 0 : 1);
                    videoAdapter.setItem(i, video);
                    break;
                }
            }
        }
    }
}
