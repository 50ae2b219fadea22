/*
 * Exercises the shared base layer against the app's running setup. It checks how the reply
 * subscriber turns replies and HTTP or network errors into messages and codes, and how the session
 * cookie and stored local copies persist until logout. It also covers how a permission request
 * reports all, some or none granted, and how a page that needs login opens once the user has
 * logged in. The photo browser's counter, a fragment back from the back stack, the device id
 * fallback and an adapter given its own list are checked last.
 */
package com.dorvevel.risingvideo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseFragment;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.mine.MineSettingsActivity;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.network.RetrofitClient;
import com.dorvevel.risingvideo.network.response.BaseResponse;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.PreferenceHelper;
import com.dorvevel.risingvideo.utils.permission.Permission;
import com.dorvevel.risingvideo.utils.permission.PermissionCallback;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest extends AppTestSupport {

    /**
     * These fields are written by the subscriber's callbacks and are never reset between calls, so
     * each assertion reads whatever the last onNext or onError left behind.
     */
    private String message;
    private int code;
    private String data;

    /**
     * onSuccess records the data and the code, and onFailure records the message and the code.
     * Both callbacks write code, so it holds the value from whichever one ran last.
     */
    private final BaseSubscriber<String> subscriber = new BaseSubscriber<String>() {
        @Override
        public void onSuccess(String d, int c) {
            data = d;
            code = c;
        }

        @Override
        public void onFailure(String m, int c) {
            message = m;
            code = c;
        }
    };

    /**
     * Builds the Retrofit HttpException for an error reply with the given status and an empty text
     * body, the shape onError gets from a failed call.
     */
    private static HttpException http(int status) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.get("text/plain"), "")));
    }

    @Test
    public void mapsRepliesAndErrorsToMessagesAndCodes() {
        // A reply with code 0 goes to onSuccess with its data field.
        subscriber.onNext(new com.google.gson.Gson().fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":\"x\"}", BaseResponse.class));
        assertEquals("x", data);
        // A nonzero code with no data goes to onFailure, carrying the server's msg and its code,
        // here 1005, unchanged.
        subscriber.onNext(new com.google.gson.Gson().fromJson("{\"code\":1005,\"msg\":\"验证码错误\"}", BaseResponse.class));
        assertEquals("验证码错误", message);
        assertEquals(1005, code);
        // HTTP errors are mapped by status: 400 gives CODE_BAD_REQUEST, 404 gives the
        // cannot-connect-to-server message, and 500 gives CODE_UNKNOWN_ERROR.
        subscriber.onError(http(400));
        assertEquals(BaseSubscriber.CODE_BAD_REQUEST, code);
        subscriber.onError(http(404));
        assertEquals("无法连接服务器", message);
        subscriber.onError(http(500));
        assertEquals(BaseSubscriber.CODE_UNKNOWN_ERROR, code);

        // The user is logged in first so the test can show that a 401 ends the session and opens
        // LoginActivity, besides giving the expired-login message.
        loginAs("+8613100000001");
        subscriber.onError(http(401));
        assertEquals("登录已失效，请重新登录", message);
        assertFalse(Constants.SessionState.userInfo.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // With no active network, any other error is reported as ERROR_NETWORK with the
        // network-unavailable message, whatever its own type.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        subscriber.onError(new RuntimeException("any"));
        assertEquals(BaseSubscriber.ERROR_NETWORK, code);
        assertEquals("网络不可用，请检查网络连接", message);
    }

    @Test
    public void keepsTheSessionCookieUntilLogout() {
        loginAs("+8613100000002");
        // loginAs leaves a SESSION= cookie in the preferences, and the user info call then answers
        // for that login's mobile.
        assertTrue(PreferenceHelper.getInstance().getString("Cookie").startsWith("SESSION="));
        assertEquals("+8613100000002", RetrofitClient.getApiService().getUserInfo(null).blockingFirst().getData().getMobile());
        // Logging out removes the stored cookie and the saved user, and the same call is then
        // refused with 401.
        Constants.SessionState.userInfo.logout();
        assertNull(PreferenceHelper.getInstance().getString("Cookie"));
        assertNull(UserInfo.load().getUid());
        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing.
        Throwable refused = RetrofitClient.getApiService().getUserInfo(null).materialize().blockingFirst().getError();
        assertEquals(401, ((HttpException) refused).code());
    }

    @Test
    public void storesTheLocalCopiesByTheirKeys() {
        // Saving Music with id 7 twice keeps only the later local path, and loading an id that was
        // never saved gives null.
        Music music = new Music(7L, 1, "流行", "歌", "歌手", "", "/p.png", "/f.wav", 1, 0, 0, "/tmp/f.wav");
        Music.save(music);
        music.local = "/tmp/g.wav";
        Music.save(music);
        assertEquals("/tmp/g.wav", Music.loadLocal(7L));
        assertNull(Music.loadLocal(8L));
        // A saved UserInfo with a uid counts as logged in when it is loaded back.
        UserInfo user = new UserInfo();
        user.uid = 3L;
        user.save(user);
        assertTrue(UserInfo.load().isLogin());
        assertEquals(3L, (long) UserInfo.load().getUid());
    }

    /**
     * Set by whichever PermissionCallback method ran last in ask, and null until some answer
     * arrives.
     */
    private String outcome;

    /**
     * Requests the permissions from a fresh LoginActivity. If no callback has fired yet, it
     * answers the pending system request by hand: with more than one permission the first is
     * granted and the rest denied, and with exactly one it is denied.
     */
    private void ask(Permission... permissions) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        outcome = null;
        PermissionManager.getInstance().requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onRequestResult(boolean granted) {
                outcome = "all";
            }

            @Override
            public void onPermissionsGranted(List<String> granted) {
                outcome = "some " + granted.size();
            }

            @Override
            public void onPermissionsDenied(List<String> denied, List<String> neverAskAgain) {
                outcome = "none " + denied.size();
            }
        }, permissions);
        if (outcome == null) {
            // The answer is built over the permission strings the activity actually requested, not
            // over the Permission values passed in.
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            int[] results = new int[asked.length];
            results[0] = PackageManager.PERMISSION_GRANTED;
            for (int i = 1; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
            // A lone permission is denied so the none outcome can be reached, while a longer
            // request keeps its first permission granted for the some outcome.
            if (asked.length == 1) {
                results[0] = PackageManager.PERMISSION_DENIED;
            }
            // Delivers the answer through the activity, using the request code it was asked with.
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        }
    }

    @Test
    public void reportsWhetherAllSomeOrNoPermissionsWereGranted() {
        // CAMERA is granted beforehand, so the first ask reports all. The second ask reports one
        // granted, and the third, asking alone, reports one denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask(Permission.CAMERA);
        assertEquals("all", outcome);
        ask(Permission.STORAGE_READ, Permission.RECORD_AUDIO);
        assertEquals("some 1", outcome);
        ask(Permission.RECORD_AUDIO);
        assertEquals("none 1", outcome);
    }

    @Test
    public void aPageThatNeedsLoginOpensAfterLoggingIn() {
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The last argument asks for a page that needs login, so while logged out LoginActivity
        // opens in its place. After logging in, onLoginSuccess on a LoginActivity built from that
        // same intent opens MineSettingsActivity.
        ActivityNavigator.getInstance().startActivity(from, MineSettingsActivity.class, null, true);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        loginAs("+8613100000003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        login.onLoginSuccess();
        assertEquals(MineSettingsActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhotoBrowserSwipesThroughThePhotosWithTheIndex() {
        // Index 1 of three photos shows 2/3, so the counter is one-based over the list size, and
        // paging to item 2 turns it to 3/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.dorvevel.risingvideo.base.ui.PhotoBrowserActivity.class)
                .putStringArrayListExtra("photoList", new java.util.ArrayList<>(java.util.Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")))
                .putExtra("index", 1);
        com.dorvevel.risingvideo.base.ui.PhotoBrowserActivity browser =
                Robolectric.buildActivity(com.dorvevel.risingvideo.base.ui.PhotoBrowserActivity.class, intent).setup().get();
        android.widget.TextView index = (android.widget.TextView) browser.findViewById(com.dorvevel.risingvideo.R.id.tv_index);
        assertEquals("2/3", index.getText().toString());
        ((android.support.v4.view.ViewPager) browser.findViewById(com.dorvevel.risingvideo.R.id.vp_photos)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    /**
     * A minimal BaseFragment with a stock layout and no view setup, just enough to go through the
     * fragment lifecycle.
     */
    public static class Page extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.layout_title;
        }

        @Override
        protected void initViews() {
        }
    }

    @Test
    public void aPageBackFromTheBackStackStaysSubscribed() {
        android.support.v4.app.FragmentManager fragments = Robolectric
                .buildActivity(android.support.v4.app.FragmentActivity.class).setup().get().getSupportFragmentManager();
        Page page = new Page();
        // page is replaced by a second Page on the back stack and then popped back. On its return
        // it must be visible and still registered with EventBus.
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        fragments.beginTransaction().replace(android.R.id.content, new Page()).addToBackStack(null).commit();
        // commit only schedules the replace, so executePendingTransactions runs it before the pop.
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        assertTrue(page.isVisible());
        assertTrue(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void theDeviceIdFallsBackToTheInternalCopyWhenTheExternalOneCantBeRead() {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A folder where the external copy should be: it can't be read as a file.
        new java.io.File(context.getExternalFilesDir(null), context.getPackageName().replace(".", "")).mkdirs();
        // The id still comes back 32 characters long, and a second call returns the same value.
        String id = com.dorvevel.risingvideo.utils.system.DeviceUtils.getPersistentId(context);
        assertEquals(32, id.length());
        assertEquals(id, com.dorvevel.risingvideo.utils.system.DeviceUtils.getPersistentId(context));
    }

    @Test
    public void anAdapterHandedItsOwnListKeepsTheItems() {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(RuntimeEnvironment.getApplication(), 0,
                new ArrayList<>(Arrays.asList("a", "b"))) {
        };
        // Handing the adapter its own list back through setItems must keep both items rather than
        // emptying them.
        adapter.setItems(adapter.getItems());
        assertEquals(Arrays.asList("a", "b"), adapter.getItems());
    }
}
