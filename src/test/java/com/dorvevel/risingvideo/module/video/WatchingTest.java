/*
 * Tests watching videos: playback on the card screen, recreation, likes, comments, sharing and
 * saving, a user's home page, and search with history. find fetches the first video matching the
 * keywords from the API, and openCard starts the card screen with that video as an extra and idles
 * the main looper so start-up work runs before any clicks. Most steps use waitFor because the
 * screens update after network calls, and several tests query the API again afterwards to check
 * that the server's counts changed.
 */
package com.dorvevel.risingvideo.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.home.UserHomeActivity;
import com.dorvevel.risingvideo.module.home.VideoSearchActivity;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;
import com.dorvevel.risingvideo.module.video.bean.Comment;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.VideoRequest;
import com.dorvevel.risingvideo.network.RetrofitClient;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchingTest extends AppTestSupport {

    private static Video find(String keywords) {
        // Returns the first match; with no match, get(0) throws and the test fails there.
        return RetrofitClient.getApiService().getVideoList(new VideoRequest(keywords, null, 1, 9))
                .blockingFirst().getData().getList().get(0);
    }

    private static VideoCardActivity openCard(Video video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCardActivity.class).putExtra("video", video);
        VideoCardActivity activity = Robolectric.buildActivity(VideoCardActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsOneVideoAndPausesAndResumesOnTap() {
        VideoCardActivity activity = openCard(find("日出"));
        View play = activity.findViewById(R.id.iv_play);
        View content = activity.findViewById(R.id.rl_content);
        // The tap is repeated inside the poll until the play icon shows, meaning playback is
        // paused; one more tap resumes it and hides the icon.
        waitFor(() -> {
            content.performClick();
            return play.getVisibility() == View.VISIBLE;
        });
        content.performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertEquals("日出云海", ((TextView) activity.findViewById(R.id.tv_introduction)).getText().toString());
    }

    @Test
    public void aRecreatedCardPlaysOneVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCardActivity.class).putExtra("video", find("日出"));
        // recreate destroys and rebuilds the activity; the count checks that restoring it does not
        // add a second card fragment.
        VideoCardActivity activity = Robolectric.buildActivity(VideoCardActivity.class, intent).setup().recreate().get();
        int cards = 0;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            cards += fragment instanceof VideoCardFragment ? 1 : 0;
        }
        assertEquals(1, cards);
    }

    @Test
    public void likesAVideoWhenLoggedIn() {
        loginAs("+8613600000001");
        VideoCardActivity activity = openCard(find("咖啡"));
        TextView zan = (TextView) activity.findViewById(R.id.tv_zan);
        zan.performClick();
        // The like marks the view selected, shows 1, and the server's good count is also 1.
        waitFor(zan::isSelected);
        assertEquals("1", zan.getText().toString());
        assertEquals(1, find("咖啡").getGood());
    }

    @Test
    public void listsPostsAndLikesComments() {
        loginAs("+8613600000002");
        VideoCardActivity activity = openCard(find("雨后"));
        activity.findViewById(R.id.tv_comment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The comment dialog is found in the child fragment manager of the fragment in fl_video,
        // under the tag "comment".
        CommentDialogFragment dialog = (CommentDialogFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_video).getChildFragmentManager().findFragmentByTag("comment");
        View root = dialog.getView();
        TextView total = (TextView) root.findViewById(R.id.tv_total);
        // This video starts with two comments.
        waitFor(() -> "2条评论".equals(total.getText().toString()));
        EditText input = (EditText) root.findViewById(R.id.et_comment);
        // Sending from the keyboard with empty input is refused with a toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("真好看");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "3条评论".equals(total.getText().toString()));
        RecyclerView list = ((CommonPagerRecyclerView) root.findViewById(R.id.rv_comment)).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // After a layout pass the new comment is the first row.
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("真好看", first.getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_zan).performClick();
        CommonPagerRecyclerView comments = (CommonPagerRecyclerView) root.findViewById(R.id.rv_comment);
        // Liking the first row raises that comment's count to 1, and the server reports three
        // comments on the video.
        waitFor(() -> ((Comment) comments.getAdapter().getItems().get(0)).getGoodnum() == 1);
        assertEquals(3, find("雨后").getReviewnum());
    }

    @Test
    public void sharesAVideoAndSavesItToTheGallery() {
        // Write permission is granted before the card opens so the save to the gallery can
        // proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Video video = find("猫咪");
        VideoCardActivity activity = openCard(video);
        TextView share = (TextView) activity.findViewById(R.id.tv_share);
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        // A share through the first option raises the share count shown and stored to 1.
        waitFor(() -> "1".equals(share.getText().toString()));
        assertEquals(1, find("猫咪").getSharenum());

        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_save).performClick();
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The video is saved under DCIM in external storage as its video id plus .mp4.
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + video.getVideoid() + ".mp4");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void showsAUsersPageWithTheirVideos() {
        // The uid extra is put as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("uid", 2L);
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        TextView nickname = (TextView) activity.findViewById(R.id.tv_nickname);
        waitFor(() -> "小鹿".equals(nickname.getText().toString()));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_tabs);
        // The first tab label carries the number of works, three for this user.
        waitFor(() -> "作品 3".equals(String.valueOf(tabs.getTabAt(0).getText())));
    }

    @Test
    public void searchesKeepsHistoryForHitsAndClearsIt() {
        VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        CommonPagerRecyclerView results = (CommonPagerRecyclerView) activity.findViewById(R.id.rv_search);
        search.setText("没有这个视频");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no hits leaves the results empty and stores no history.
        waitFor(() -> results.getAdapter().countItems() == 0 && VideoSearch.load().isEmpty());
        search.setText("上海");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with hits is saved as one history entry.
        waitFor(() -> VideoSearch.load().size() == 1);
        assertEquals("上海", VideoSearch.load().get(0).getKeyword());
        assertNotNull(results.getAdapter());

        // A fresh screen shows the history list; its first row holds the clear button, and
        // confirming the dialog empties the history.
        VideoSearchActivity again = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        RecyclerView history = ((CommonPagerRecyclerView) again.findViewById(R.id.rv_search)).getRecyclerView();
        history.measure(0, 0);
        history.layout(0, 0, 1080, 1920);
        history.getChildAt(0).findViewById(R.id.tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(VideoSearch.load().isEmpty());
    }
}
