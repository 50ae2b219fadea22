/*
 * Shows the music picker: a horizontal strip of paged music categories above two paged tabs (hot
 * and favourite), each backed by a MusicAdapter. Views are built in initViews and the first load
 * starts in onViewReady; MusicListPresenter fetches pages and calls back through the
 * MusicCategoryCallback methods, which append or replace adapter items and switch between content
 * and error views. Favour changes from this screen, and MusicFavouriteEvent posts such as the one
 * from MusicSearchActivity, keep both tab lists in step by matching items on getMid(). A chosen
 * track comes back as the "music" extra in this activity's result, either directly from
 * onMusicReady or forwarded from the search or category screens.
 */
package com.dorvevel.risingvideo.module.audio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnTouch;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.module.audio.adapter.MusicAdapter;
import com.dorvevel.risingvideo.module.audio.adapter.MusicCategoryAdapter;
import com.dorvevel.risingvideo.module.audio.presenter.MusicListPresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.module.audio.callback.MusicCategoryCallback;
import com.dorvevel.risingvideo.module.common.TabsFragment;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Requests go out through getPresenter() and results come back through the callback methods below.
 * Every request first sets the target adapter selectable, and every load or fail handler sets it
 * back to false.
 */
public class MusicListActivity extends BaseMvpActivity<MusicListPresenter> implements MusicCategoryCallback {

    /**
     * Request code for MusicCategoryActivity; onActivityResult handles it together with code 1,
     * which the search bar uses.
     */
    static final int REQUEST_CATEGORY = 33;
    /**
     * Page number of a first request. Handlers compare against it to decide between replacing and
     * appending items, and between a full error display and a toast.
     */
    static final int FIRST_PAGE = 1;

    @BindView(R.id.v_error) ErrorView mErrorView;
    @BindView(R.id.et_search) View mSearchBar;
    @BindView(R.id.rv_category) CommonPagerRecyclerView mRvCategory;
    @BindView(R.id.ll_content) View mContentView;

    MusicCategoryAdapter categoryAdapter;
    /**
     * Backs tab 0; filled by onHotMusicLoaded and updated in place when favour or playing state
     * changes.
     */
    MusicAdapter hotAdapter;
    /**
     * Backs tab 1; filled by onFavouriteMusicLoaded, with items inserted at the top or removed
     * when a track's favour flag changes.
     */
    MusicAdapter favouriteAdapter;

    /**
     * Looked up from the layout in initViews; its per-tab empty text is reused to show first-page
     * load errors.
     */
    TabsFragment tabsFragment;

    @Override public MusicListPresenter createPresenter() {
        return newMusicPresenter();
    }

    public MusicListPresenter newMusicPresenter() {
        return new MusicListPresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_music_list;
    }

    /**
     * Builds both tabs and the category strip and creates all three adapters, so it has to run
     * before onViewReady or any callback touches them.
     */
    @Override public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.music_choose);
        tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_music);
        // The adapter, tab text, empty text, icon and colour lists are matched by index, so entry
        // 0 of each list describes the hot tab and entry 1 the favourite tab.
        tabsFragment.setTabHeight(44f)
                .setBackgroundRes(R.color.windowBackground)
                .setTabFragments(new ArrayList<BaseRecyclerAdapter>() {{
                            // The callback argument is the tab index (0 = hot, 1 = favourite).
                            // onFavorUpdated uses that index to decide which list to update.
                            add(hotAdapter = new MusicAdapter(getApplicationContext(), R.layout.adapter_music_list_item, new ArrayList<Music>(), new MusicItemCallback(0), false));
                            add(favouriteAdapter = new MusicAdapter(getApplicationContext(), R.layout.adapter_music_list_item, new ArrayList<Music>(), new MusicItemCallback(1), false));
                        }},
                        1,
                        1,
                        /* Tab Text */
                        new ArrayList<Integer>() {{
                            add(R.string.music_hot);
                            add(R.string.music_favourite);
                        }},
                        /* Empty Text */
                        new ArrayList<Integer>() {{
                            add(R.string.music_empty);
                            add(R.string.music_empty);
                        }},
                        /* Icon */
                        new ArrayList<Integer>() {{
                            add(R.mipmap.ic_music_empty);
                            add(R.mipmap.ic_music_empty);
                        }},
                        /* Color */
                        new ArrayList<Integer>() {{
                            add(R.color.color_aaaaaa);
                            add(R.color.color_aaaaaa);
                        }})
                .setOnTabListener(new TabsFragment.TabListener() {
                    @Override
                    public void onTabSelected(int tab) {
                        // Selecting a tab fetches only when that tab has never loaded a page, so
                        // switching back and forth does not refetch.
                        loadTabIfEmpty(tab);
                    }

                    @Override
                    public void onTabRetry(int tab) {
                        // A failed first page never calls setPage, so the page index stays 0 and
                        // retry reloads page 1; once a page has loaded, retry does nothing.
                        loadTabIfEmpty(tab);
                    }

                    // Scrolling to a tab's end loads its next page if more pages exist. Note that
                    // tab 0 uses loadRecommended while tab 1 uses loadHot.
                    @Override
                    public void onTabLoadMore(int tab) {
                        switch (tab) {
                            case 0: {
                                // Example: with page index 2 and more pages left, this requests
                                // page 3; on the last page nothing is requested.
                                if (hotAdapter.hasMore()) {
                                    hotAdapter.setSelectable(true);
                                    getPresenter().loadRecommended(hotAdapter.getPageIndex() + 1);
                                }
                                break;
                            }
                            case 1: {
                                if (favouriteAdapter.hasMore()) {
                                    favouriteAdapter.setSelectable(true);
                                    getPresenter().loadHot(favouriteAdapter.getPageIndex() + 1);
                                }
                                break;
                            }
                        }
                    }
                });

        mRvCategory
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
                .setScrollDirection(0)
                .setEmptyIcon(R.mipmap.ic_music_empty)
                .setEmptyText(R.string.music_empty)
                .setAdapter(categoryAdapter = new MusicCategoryAdapter(this, R.layout.adapter_music_category_list_item, new ArrayList<MusicCategory>(), new BaseRecyclerAdapter.RecyclerItemClickListener<MusicCategory>() {

                    @Override
                    public void onItemClick(MusicCategory item, int position) {
                        // Opens MusicCategoryActivity with the clicked category serialized under
                        // "category"; a track picked there returns through onActivityResult.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", item);
                        ActivityNavigator.getInstance().startActivityForResult(MusicListActivity.this, MusicCategoryActivity.class, bundle, REQUEST_CATEGORY, true);
                    }
                }))
                .setPagerListener(new CommonPagerRecyclerView.LoadListener() {
                    @Override
                    public void onRetry() {
                        // Retrying page 1 also reloads tab 0, because onCategoriesLoaded chains
                        // that request for the first page.
                        categoryAdapter.setSelectable(true);
                        getPresenter().loadCategories(FIRST_PAGE);
                    }

                    @Override
                    public void onPageVisible(int firstVisiblePosition) { }

                    @Override
                    public void onLoadMore(int pageIndex) {
                        if (categoryAdapter.hasMore()) {
                            categoryAdapter.setSelectable(true);
                            getPresenter().loadCategories(categoryAdapter.getPageIndex() + 1);
                        }
                    }
                });
        // Making the search bar non-focusable keeps the keyboard from opening, so a touch only
        // launches the search screen through onTouch.
        mSearchBar.setFocusable(false);
        mSearchBar.setFocusableInTouchMode(false);
    }

    /**
     * Only the categories are requested here; tab 0's first page follows from onCategoriesLoaded,
     * and tab 1 waits until it is selected. The error view's retry action also calls this method.
     */
    @Override protected void onViewReady() {
        categoryAdapter.setSelectable(true);
        getPresenter().loadCategories(FIRST_PAGE);
    }

    /**
     * The presenter is resumed and paused in step with the activity lifecycle.
     */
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

    @OnTouch(R.id.et_search) public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_search:
                // A down action opens MusicSearchActivity with request code 1 and consumes the
                // event. Any other action on the search bar has no break, so it falls into default
                // and returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ActivityNavigator.getInstance().startActivityForResult(MusicListActivity.this, MusicSearchActivity.class, null, 1, true);
                    break;
                }
            default:
                return false;
        }

        return true;
    }

    /**
     * A page index of 0 means nothing has loaded for that tab yet; otherwise this does nothing.
     */
    private void loadTabIfEmpty(int tab) {
        switch (tab) {
            case 0: {
                if (hotAdapter.getPageIndex() == 0) {
                    getPresenter().loadRecommended(FIRST_PAGE);
                }
                break;
            }
            case 1: {
                if (favouriteAdapter.getPageIndex() == 0) {
                    getPresenter().loadHot(FIRST_PAGE);
                }
                break;
            }
        }
    }

    /**
     * Page state comes from the response's pageno and pagetotal. A first page clears the old
     * categories and starts tab 0's first page, and any page is appended at the end; the content
     * then replaces the error view.
     */
    @Override public void onCategoriesLoaded(int page, BasePagerData<MusicCategory> data) {
        categoryAdapter.setPage(data.getPageno(), data.getPagetotal());
        if (page == FIRST_PAGE) {
            if (categoryAdapter.countItems() > 0) {
                categoryAdapter.setItems(null);
            }
            hotAdapter.setSelectable(true);
            getPresenter().loadRecommended(FIRST_PAGE);
        }
        // Inserting at countItems() appends; after a first-page clear this is position 0.
        categoryAdapter.insertItems(categoryAdapter.countItems(), data.getList());
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mContentView.getVisibility() == View.GONE) {
            mContentView.setVisibility(View.VISIBLE);
        }
        categoryAdapter.setSelectable(false);
    }

    /**
     * A first-page failure hides the content and shows the message in the full error view, whose
     * action reruns onViewReady. Later pages only toast, so categories already loaded stay
     * visible.
     */
    @Override public void onCategoriesFailed(int page, String errorMessage) {
        if (page == FIRST_PAGE) {
            mErrorView.setMessage(errorMessage);
            mErrorView.setOnActionClickListener(new ErrorView.OnActionClickListener() {
                @Override
                public void onActionClick() {
                    onViewReady();
                }
            });
            mErrorView.setVisibility(View.VISIBLE);
            if (mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
        }
        categoryAdapter.setSelectable(false);
    }

    /**
     * Same replace-or-append pattern as onCategoriesLoaded, applied to tab 0.
     */
    @Override public void onHotMusicLoaded(int page, BasePagerData<Music> data) {
        hotAdapter.setPage(data.getPageno(), data.getPagetotal());
        if (page == FIRST_PAGE) {
            if (hotAdapter.countItems() > 0) {
                hotAdapter.setItems(null);
            }
        }
        hotAdapter.insertItems(hotAdapter.countItems(), data.getList());
        hotAdapter.setSelectable(false);
    }

    @Override public void onHotMusicFailed(int page, String errorMessage) {
        if (page == FIRST_PAGE) {
            // The failure message becomes tab 0's empty-state text, and the adapter is redrawn so
            // the empty view shows it.
            tabsFragment.setPageEmptyText(0, errorMessage);
            hotAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
        }
        hotAdapter.setSelectable(false);
    }

    /**
     * Same pattern for tab 1: page 1 replaces the list and later pages are appended.
     */
    @Override public void onFavouriteMusicLoaded(int page, BasePagerData<Music> data) {
        favouriteAdapter.setPage(data.getPageno(), data.getPagetotal());
        if (page == FIRST_PAGE) {
            if (favouriteAdapter.countItems() > 0) {
                favouriteAdapter.setItems(null);
            }
        }
        favouriteAdapter.insertItems(favouriteAdapter.countItems(), data.getList());
        favouriteAdapter.setSelectable(false);
    }

    @Override public void onFavouriteMusicFailed(int page, String errorMessage) {
        if (page == FIRST_PAGE) {
            tabsFragment.setPageEmptyText(1, errorMessage);
            favouriteAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
        }
        favouriteAdapter.setSelectable(false);
    }

    /**
     * tab and index are the values that MusicItemCallback passed to toggleFavor. On tab 0 the hot
     * item is replaced, and the track is either added to the top of the favourites or its first
     * match by mid is removed. On tab 1 only unfavouring is handled: the row is removed by index
     * and the matching hot item's favour flag is cleared.
     */
    @Override public void onFavorUpdated(int tab, int index, Music data) {
        if (tab == 0) {
            hotAdapter.setItem(index, data);
            if (data.getFavor() == 1) {
                favouriteAdapter.insertItem(0, data);
            } else {
                for (int i = 0; i < favouriteAdapter.countItems(); i ++) {
                    if (favouriteAdapter.getItems().get(i).getMid() == data.getMid()) {
                        favouriteAdapter.removeItem(i);
                        break;
                    }
                }
            }
        } else if (tab == 1) {
            if (data.getFavor() == 0) {
                favouriteAdapter.removeItem(index);
                for (int i = 0; i < hotAdapter.countItems(); i ++) {
                    if (hotAdapter.getItems().get(i).getMid() == data.getMid()) {
                        Music music = hotAdapter.getItems().get(i);
                        music.setFavor(0);
                        hotAdapter.setItem(i, music);
                        break;
                    }
                }
                // If the removed track was playing, it is passed to the presenter's play.
                if (data.isPlaying()) {
                    getPresenter().play(data);
                }
            }
        }
    }

    /**
     * A failed toggle only shows a toast; neither list changes.
     */
    @Override public void onFavorFailed(int tab, int index, Music music, String errorMessage) {
        ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
    }

    /**
     * Start, stop and play-failure callbacks all copy the track's playing flag onto the matching
     * rows in both tabs.
     */
    @Override public void onMusicStarted(Music data) {
        refreshPlayingState(data);
    }

    @Override public void onMusicStopped(Music data) {
        refreshPlayingState(data);
    }

    @Override public void onMusicPlayFailed(Music data, String errorMessage) {
        refreshPlayingState(data);
        ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
    }

    /**
     * The chosen track is returned as a Parcelable "music" extra on this activity's own intent,
     * and the screen closes.
     */
    @Override public void onMusicReady(Music data) {
        setResult(RESULT_OK, getIntent().putExtra("music", (Parcelable) data));
        finish();
    }

    @Override public void onMusicDownloadFailed(Music data, String errorMessage) {
        ToastUtil.show(ToastUtil.Result.ERROR, errorMessage);
    }

    /**
     * Each instance stores its tab number in the inherited position field, so clicks from either
     * list reach the presenter tagged with their tab.
     */
    private final class MusicItemCallback extends MusicAdapter.ClickListener<Music> {

        public MusicItemCallback(int tab) {
            super();
            // the inherited field carries the tab this callback belongs to
            position = tab;
        }

        @Override public void onFavorChanged(int position, Music data, boolean isFavour) {
            // this.position is the tab and position is the row, passed to toggleFavor in the same
            // order that onFavorUpdated receives tab and index.
            getPresenter().toggleFavor(this.position, position, data, isFavour);
        }

        @Override public void onUse(int position, Music data) {
            getPresenter().playOrDownload(data);
        }

        @Override public void onItemClick(Music music, int itemPos) {
            getPresenter().play(music);
        }
    }

    /**
     * Only the first row with a matching mid is updated in each list; setItem is called so the
     * adapter redraws that row.
     */
    private void refreshPlayingState(Music data) {
        for (int i = 0; i < hotAdapter.countItems(); i ++) {
            if (hotAdapter.getItems().get(i).getMid() == data.getMid()) {
                Music item = hotAdapter.getItems().get(i);
                item.setPlaying(data.isPlaying());
                hotAdapter.setItem(i, item);
                break;
            }
        }
        for (int i = 0; i < favouriteAdapter.countItems(); i ++) {
            if (favouriteAdapter.getItems().get(i).getMid() == data.getMid()) {
                Music item = favouriteAdapter.getItems().get(i);
                item.setPlaying(data.isPlaying());
                favouriteAdapter.setItem(i, item);
                break;
            }
        }
    }

    /**
     * Both the search screen (request code 1) and the category screen forward their chosen "music"
     * extra as this activity's result and close it. A cancel or a null intent leaves the picker
     * open.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case REQUEST_CATEGORY: {
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, getIntent().putExtra("music", data.<Parcelable>getParcelableExtra("music")));
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Runs on the main thread for MusicFavouriteEvent posts, such as the one from
     * MusicSearchActivity.onFavorUpdated. It copies the favour flag onto the first matching hot
     * row, then adds the track to the top of the favourites or removes its first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicFavouriteEvent(MusicFavouriteEvent event) {
        Music music = event.getMusic();
        for (int i = 0; i < hotAdapter.countItems(); i ++) {
            if (hotAdapter.getItems().get(i).getMid() == music.getMid()) {
                Music item = hotAdapter.getItems().get(i);
                item.setFavor(music.getFavor());
                hotAdapter.setItem(i, item);
                break;
            }
        }
        if (music.getFavor() == 1) {
            favouriteAdapter.insertItem(0, music);
        } else {
            for (int i = 0; i < favouriteAdapter.countItems(); i ++) {
                if (favouriteAdapter.getItems().get(i).getMid() == music.getMid()) {
                    favouriteAdapter.removeItem(i);
                    break;
                }
            }
        }
    }
}
