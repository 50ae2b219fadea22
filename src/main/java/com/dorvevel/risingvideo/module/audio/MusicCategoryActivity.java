/*
 * Lists the music of one category, read from the "category" intent extra, one page at a time, and
 * returns a chosen track to the caller. User actions in MusicAdapter and the pager widget are
 * forwarded to MusicCategoryPresenter, which answers through the MusicListCallback methods below.
 * The adapter's selectable flag is switched on before each page request and off when that page
 * loads or fails. Using a track ends in onMusicReady, which sets the result and closes the screen.
 */
package com.dorvevel.risingvideo.module.audio;

import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.audio.adapter.MusicAdapter;
import com.dorvevel.risingvideo.module.audio.presenter.MusicCategoryPresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.module.audio.callback.MusicListCallback;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MusicCategoryActivity extends BaseMvpActivity<MusicCategoryPresenter> implements MusicListCallback {

    @BindView(R.id.crv_data)
    CommonPagerRecyclerView mRvMusic;

    MusicAdapter musicAdapter;
    MusicCategory category;


    public MusicCategoryPresenter createPresenter() {
        return new MusicCategoryPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void initViews() {
        // Requires the launching intent to carry a "category" extra, since the next line reads the
        // category's name.
        category = (MusicCategory) getIntent().getSerializableExtra("category");
        setTitleAction(R.mipmap.ic_arrow_left, category.getName());
        mRvMusic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setEmptyIcon(R.mipmap.ic_music_empty)
                .setEmptyText(R.string.music_empty)
                .setAdapter(musicAdapter = new MusicAdapter(this,
                        R.layout.adapter_music_list_item,
                        new ArrayList<Music>(),
                        new MusicAdapter.ClickListener<Music>() {
                            @Override
                            public void onFavorChanged(int position, Music item, boolean isFavor) {
                                // this.position reads a field of the listener object, not the
                                // position parameter; both are handed to toggleFavor.
                                getPresenter().toggleFavor(this.position, position, item, isFavor);
                            }

                            @Override
                            public void onUse(int position, Music item) {
                                getPresenter().playOrDownload(item);
                            }

                            @Override
                            public void onItemClick(Music music,int position) {
                                getPresenter().play(music);
                            }
                        }, true)).setPagerListener(new CommonPagerRecyclerView.LoadListener() {
            @Override
            public void onRetry() {
                musicAdapter.setSelectable(true);
                getPresenter().loadMusicList(category.getTid(), 1);
            }

            @Override
            public void onLoadMore(int currentPage) {
                if (musicAdapter.hasMore()) {
                    musicAdapter.setSelectable(true);
                    getPresenter().loadMusicList(category.getTid(), musicAdapter.getPageIndex() + 1);
                }
            }

            @Override
            public void onPageVisible(int firstVisiblePosition) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's resume and pause follow the screen's own lifecycle.
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    @Override
    protected void onViewReady() {
        musicAdapter.setSelectable(true);
        getPresenter().loadMusicList(category.getTid(), 1);
    }

    @Override
    public void onFavorUpdated(int page, int position, Music music) {
        musicAdapter.setItem(position, music);
        EventBus.getDefault().post(new MusicFavouriteEvent(music));
    }

    @Override
    public void onFavorFailed(int page, int position, Music music, String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onMusicReady(Music music) {
        // Music must be Parcelable for this cast to succeed. The caller receives it under the
        // "music" extra of its own launch intent.
        setResult(RESULT_OK, getIntent().putExtra("music", (Parcelable) music));
        finish();
    }

    @Override
    public void onMusicDownloadFailed(Music music, String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onMusicStarted(Music music) {
        // The callback carries no position, so every row is redrawn.
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicStopped(Music music) {
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMusicPlayFailed(Music music, String message) {
        musicAdapter.notifyDataSetChanged();
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onMusicPageLoaded(int categoryId, int currentPage, BasePagerData<Music> data) {
        musicAdapter.setPage(data.getPageno(), data.getPagetotal());
        // Page 1 replaces existing items so a retry or reload does not append duplicates; later
        // pages are appended at the end.
        if (currentPage == 1 && musicAdapter.countItems() > 0) {
            musicAdapter.setItems(null);
        }
        musicAdapter.insertItems(musicAdapter.countItems(), data.getList());
        musicAdapter.setSelectable(false);
        if (mRvMusic.getVisibility() == View.GONE) {
            mRvMusic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMusicPageFailed(int categoryId, int currentPage, String error) {
        // A failed first page shows the error inside the list area; a failed later page only shows
        // a toast, keeping what is already loaded.
        if (currentPage == 1) {
            mRvMusic.setMessage(error);
            musicAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, error);
        }
        musicAdapter.setSelectable(false);
        if (mRvMusic.getVisibility() == View.GONE) {
            mRvMusic.setVisibility(View.VISIBLE);
        }
    }
}
