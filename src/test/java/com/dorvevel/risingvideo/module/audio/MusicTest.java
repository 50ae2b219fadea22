/*
 * Exercises the music picker against the API service. The list screen loads categories, hot tracks
 * and favourites, and the favourite icon on a hot row toggles a track in and out of the
 * favourites. A tap previews a track and a second tap stops it, and using a track returns it as
 * the result while its local file is kept. A category screen and the search screen each list their
 * tracks. Rows are reached by laying out the hot tab's RecyclerView by hand so its children exist.
 */
package com.dorvevel.risingvideo.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.module.audio.bean.MusicRequest;
import com.dorvevel.risingvideo.network.RetrofitClient;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest extends AppTestSupport {

    /** The row of the hot tab that shows the adapter's item at index. */
    private static View hotRow(MusicListActivity activity, int index) {
        // The first child of vp_data is taken as the hot tab's paged list.
        RecyclerView rv = ((CommonPagerRecyclerView) ((ViewGroup) activity.findViewById(R.id.vp_data)).getChildAt(0))
                .getRecyclerView();
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create its rows,
        // since its children exist only after layout.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(index);
    }

    private static MusicListActivity open() {
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        // The screen counts as ready once 9 categories and 3 hot tracks have loaded.
        waitFor(() -> activity.categoryAdapter.countItems() == 9 && activity.hotAdapter.countItems() == 3);
        return activity;
    }

    @Test
    public void browsesCategoriesHotAndFavouritesAndFavoursATrack() {
        loginAs("+8613500000001");
        MusicListActivity activity = open();
        assertTrue(activity.categoryAdapter.hasMore());
        assertEquals(0, activity.favouriteAdapter.countItems());
        // Favouring the first hot track adds it to the favourites tab, and the music list query
        // built here returns the same mid first.
        hotRow(activity, 0).findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> activity.favouriteAdapter.countItems() == 1);
        long mid = activity.favouriteAdapter.getItems().get(0).getMid();
        assertEquals(mid, RetrofitClient.getApiService().getMusicList(new MusicRequest(null, null, null, 1, 1, 9))
                .blockingFirst().getData().getList().get(0).getMid());
        // A second click on the same icon removes the track again.
        hotRow(activity, 0).findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> activity.favouriteAdapter.countItems() == 0);
    }

    @Test
    public void previewsATrackAndStopsOnASecondTap() {
        loginAs("+8613500000002");
        MusicListActivity activity = open();
        Music track = activity.hotAdapter.getItems().get(0);
        // Registers media info for the track's full file URL, 1000 ms long with no preparation
        // delay, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(ApiConstants.FILE_URL + track.getFile())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        hotRow(activity, 0).performClick();
        waitFor(() -> activity.hotAdapter.getItems().get(0).isPlaying());
        Constants.ClickThrottle.lastClickTime = 0; // the second tap comes later than the throttle
        hotRow(activity, 0).performClick();
        waitFor(() -> !activity.hotAdapter.getItems().get(0).isPlaying());
    }

    @Test
    public void usesATrackDownloadedOnceAndKept() {
        loginAs("+8613500000003");
        MusicListActivity activity = open();
        // tv_use on the second hot row finishes the screen with the chosen Music as the music
        // result, and the file stored for its mid is not empty.
        hotRow(activity, 1).findViewById(R.id.tv_use).performClick();
        waitFor(activity::isFinishing);
        Music chosen = shadowOf(activity).getResultIntent().getParcelableExtra("music");
        assertTrue(new File(Music.loadLocal(chosen.getMid())).length() > 0);
    }

    @Test
    public void listsOneCategoryAndSearches() {
        loginAs("+8613500000004");
        // The first category from the API is passed as the category extra, and its screen lists 2
        // tracks.
        MusicCategory category = RetrofitClient.getApiService().getMusicCategories(
                new com.dorvevel.risingvideo.network.request.BasePagerRequest(1, 9)).blockingFirst().getData().getList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicCategoryActivity.class).putExtra("category", category);
        MusicCategoryActivity one = Robolectric.buildActivity(MusicCategoryActivity.class, intent).setup().get();
        CommonPagerRecyclerView list = (CommonPagerRecyclerView) one.findViewById(R.id.crv_data);
        waitFor(() -> list.getAdapter().countItems() == 2);

        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_search);
        // Typing road and pressing the search action lists the one match, Road Trip, and leaves
        // the search screen open.
        input.setText("road");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.searchAdapter.countItems() == 1);
        assertEquals("Road Trip", search.searchAdapter.getItems().get(0).getTitle());
        assertFalse(search.isFinishing());
    }
}
