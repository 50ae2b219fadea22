/*
 * Runs a keyword music search and shows paged results in one MusicAdapter list. submitSearch
 * stores the trimmed keyword and requests page 1, and load-more and retry reuse that keyword.
 * MusicSearchPresenter answers through the MusicSearchCallback methods. Favour changes are posted
 * as MusicFavouriteEvent so other screens can update, and a chosen track is returned as the
 * "music" extra in this activity's result.
 */
package com.dorvevel.risingvideo.module.audio;

import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.audio.adapter.MusicAdapter;
import com.dorvevel.risingvideo.module.audio.presenter.MusicSearchPresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.callback.MusicSearchCallback;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.UserInputUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Every search request sets searchAdapter selectable first, and both search result handlers clear
 * it afterwards.
 */
public class MusicSearchActivity extends BaseMvpActivity<MusicSearchPresenter> implements MusicSearchCallback {
    @BindView(R.id.et_search) EditText mEtSearch;
    @BindView(R.id.rv_search) CommonPagerRecyclerView mRvMusic;

    /**
     * The last submitted non-empty query, reused by retry and load-more requests.
     */
    String keyword;

    MusicAdapter searchAdapter;

    @Override public MusicSearchPresenter createPresenter() {
        return newMusicSearchPresenter();
    }

    public MusicSearchPresenter newMusicSearchPresenter() {
        return new MusicSearchPresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Sets up the search field's key handling and the result list with its paging listener; the
     * input is focused as soon as the screen opens.
     */
    @Override public void initViews() {
        mEtSearch.setHint(R.string.music_search_hint);
        mEtSearch.requestFocus();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                // Returning true consumes every editor action, not just search.
                return true;
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch();
                }
                // Returning false lets the Enter key event continue to the field's default
                // handling after the search is submitted.
                return false;
            }
        });
        mRvMusic
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setEmptyIcon(R.mipmap.ic_music_empty)
                .setEmptyText(R.string.music_empty)
                .setMessageColor(R.color.color_aaaaaa)
                .setAdapter(searchAdapter = new MusicAdapter(this, R.layout.adapter_music_list_item, new ArrayList<Music>(), new MusicAdapter.ClickListener<Music>() {

                    @Override
                    public void onFavorChanged(int position, Music data, boolean isFavour) {
                        // this.position is the listener's inherited field, passed through
                        // unchanged as the first argument to toggleFavor.
                        getPresenter().toggleFavor(this.position, position, data, isFavour);
                    }

                    @Override
                    public void onUse(int position, Music data) {
                        getPresenter().playOrDownload(data);
                    }

                    @Override public void onItemClick(Music music, int itemPos) {
                        getPresenter().play(music);
                    }
                }, true))
                .setPagerListener(new CommonPagerRecyclerView.LoadListener() {
                    @Override
                    public void onRetry() {
                        searchAdapter.setSelectable(true);
                        // Retry always restarts from page 1 with the stored keyword.
                        getPresenter().searchMusic(keyword, 1);
                    }

                    @Override public void onPageVisible(int firstVisiblePosition) { }

                    @Override
                    public void onLoadMore(int pageIndex) {
                        if (searchAdapter.hasMore()) {
                            searchAdapter.setSelectable(true);
                            // Example: with page index 1 and more pages left, this requests page 2
                            // for the same keyword.
                            getPresenter().searchMusic(keyword, searchAdapter.getPageIndex() + 1);
                        }
                    }
                });
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    /**
     * Whitespace-only input trims to empty, shows an error toast and sends nothing; otherwise the
     * keyboard is hidden and page 1 is requested.
     */
    private void submitSearch() {
        String newKey = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(newKey)) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.music_search_error);
        } else {
            keyword = newKey;
            UserInputUtil.hideKeyboard(mEtSearch);
            searchAdapter.setSelectable(true);
            getPresenter().searchMusic(keyword, 1);
        }
    }

    @Override
    public void onSearchLoaded(String keyword, int page, BasePagerData<Music> data) {
        // Page 1 replaces any earlier results, so a new keyword does not mix with the previous
        // list; later pages are appended at the end.
        searchAdapter.setPage(data.getPageno(), data.getPagetotal());
        if (page == 1) {
            if (searchAdapter.countItems() > 0) {
                searchAdapter.setItems(null);
            }
        }
        searchAdapter.insertItems(searchAdapter.countItems(), data.getList());
        searchAdapter.setSelectable(false);
        if (mRvMusic.getVisibility() == View.GONE) {
            mRvMusic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchFailed(String keyword, int page, String errorMessage) {
        // A first-page failure is shown as the list's message and the list is redrawn; failures on
        // later pages only toast.
        if (page == 1) {
            mRvMusic.setMessage(errorMessage);
            searchAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
        }
        searchAdapter.setSelectable(false);
        if (mRvMusic.getVisibility() == View.GONE) {
            mRvMusic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the row and broadcasts the change so MusicListActivity can update its hot and
     * favourite tabs.
     */
    @Override public void onFavorUpdated(int index, int itemPos, Music data) {
        searchAdapter.setItem(itemPos, data);
        EventBus.getDefault().post(new MusicFavouriteEvent(data));
    }

    @Override public void onFavorFailed(int index, int itemPos, Music data, String errorMessage) {
        ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
    }

    /**
     * Playback changes redraw the whole list rather than looking up the affected row.
     */
    @Override public void onMusicStarted(Music data) {
        searchAdapter.notifyDataSetChanged();
    }

    @Override public void onMusicStopped(Music data) {
        searchAdapter.notifyDataSetChanged();
    }

    @Override public void onMusicPlayFailed(Music data, String errorMessage) {
        searchAdapter.notifyDataSetChanged();
        ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
    }

    /**
     * The chosen track goes back as the "music" extra, which MusicListActivity forwards as its own
     * result.
     */
    @Override public void onMusicReady(Music data) {
        setResult(RESULT_OK, getIntent().putExtra("music", (Parcelable) data));
        finish();
    }

    @Override public void onMusicDownloadFailed(Music data, String errorMessage) {
        ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
    }
}
