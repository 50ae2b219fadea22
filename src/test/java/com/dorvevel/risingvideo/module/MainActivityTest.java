/*
 * Drives the main screens end to end. The launcher entry opens the splash, which hands over to
 * MainActivity after a delay, and the mine tab sends a logged-out user to login while home stays
 * checked. The home feed loads videos a page at a time and plays the one it settles on. For a
 * logged-in user the mine tab shows the profile, a count of the user's videos and a share dialog
 * whose image is the QR code drawable. Asynchronous loads are waited on through waitFor, and
 * delayed posts are released by advancing the main looper with idle and idleFor.
 */
package com.dorvevel.risingvideo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.splash.SplashActivity;
import com.dorvevel.risingvideo.module.video.adapter.VideoListAdapter;
import com.umeng.socialize.ShareAction;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private static MainActivity openMain() {
        // Builds MainActivity and runs it through setup, so it is created, started and resumed.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The home feed's adapter, which is null until the list has one; that is why the first wait
     * checks for null.
     */
    private static VideoListAdapter feed(MainActivity main) {
        CommonPagerRecyclerView list = (CommonPagerRecyclerView) main.findViewById(R.id.rv_videos);
        return (VideoListAdapter) list.getAdapter();
    }

    @Test
    public void theLauncherShowsSplashThenMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The manifest's launcher entry must be SplashActivity.
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // After 1.9 seconds the splash is still open, and by 2.1 seconds it has finished and
        // started MainActivity, so its handover delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(!splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMineTabWithoutALoginOpensLoginAndKeepsHome() {
        MainActivity main = openMain();
        // Clicking mine while logged out opens LoginActivity and leaves the home button checked
        // instead of switching tabs.
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void theHomeFeedPlaysTheFirstVideoAndLoadsTheNextPage() {
        MainActivity main = openMain();
        // The first page holds 9 videos, the first one starts playing without any action, and more
        // pages are reported.
        waitFor(() -> feed(main) != null && feed(main).countItems() == 9);
        waitFor(() -> Boolean.TRUE.equals(feed(main).getItems().get(0).getPlaying()));
        assertTrue(feed(main).hasMore());
        // A swipe to the last video of the page settles there: it plays, and the next page loads.
        RecyclerView rv = ((CommonPagerRecyclerView) main.findViewById(R.id.rv_videos)).getRecyclerView();
        rv.smoothScrollToPosition(8);
        // Five seconds of looper time let the smooth scroll finish. The feed then plays item 8,
        // and the next page adds a single video, after which hasMore is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> feed(main).countItems() == 10);
        assertTrue(Boolean.TRUE.equals(feed(main).getItems().get(8).getPlaying()));
        assertTrue(!feed(main).hasMore());
    }

    @Test
    public void theMineTabShowsTheProfileMyVideosAndSharesTheApp() {
        loginAs("+8613800000002");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up in the mine tab: the feed's cards behind it have a tv_nickname too.
        View mine = main.mineFragment.getView();
        TextView nickname = (TextView) mine.findViewById(R.id.tv_nickname);
        // The nickname and the count on the first tab (3 works) fill in only after their requests
        // answer, so both are waited on.
        waitFor(() -> "小鹿".equals(String.valueOf(nickname.getText())));
        TabLayout header = (TabLayout) mine.findViewById(R.id.tl_tabs);
        waitFor(() -> "作品 3".equals(String.valueOf(header.getTabAt(0).getText())));

        // The second right title icon opens the share dialog, and choosing the tv_share_wechat
        // option records a ShareAction.
        mine.findViewById(R.id.iv_title_right_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest recorded share is the last one in ShareAction.getShared.
        ShareAction shared = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
        assertNotNull(shared.getImage());
        assertEquals(R.drawable.ph_qr_code, shared.getImage().getResId());
    }
}
