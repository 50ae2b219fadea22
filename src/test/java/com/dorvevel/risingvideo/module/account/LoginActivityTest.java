/*
 * Runs the account screens against the API service. Asking for a code and logging in with it posts
 * a LoginEvent and saves the user, while a wrong code shows the server's message and leaves the
 * user logged out. An empty phone is refused on the client, and the nation code list filters by
 * search and returns the chosen code. Changing the bound phone logs the user out, and the
 * agreement link opens a WebActivity. The test object subscribes itself to EventBus only around
 * the successful login, to catch the event.
 */
package com.dorvevel.risingvideo.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevel.risingvideo.AppTestSupport;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.WebActivity;
import com.dorvevel.risingvideo.module.account.bean.LoginEvent;
import com.dorvevel.risingvideo.module.mine.MineAccountPhoneActivity;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * The last LoginEvent received while this test object is registered on EventBus.
     */
    private LoginEvent event;

    @Subscribe
    public void onLogin(LoginEvent e) {
        event = e;
    }

    /**
     * Opens the login screen, types the phone and asks for a code, then waits for the first toast,
     * which is the reply to that request.
     */
    private LoginActivity open(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void logsInWithTheCodeFromTheServer() {
        // Registered before the login so the event is not missed, and unregistered once the
        // activity finishes.
        EventBus.getDefault().register(this);
        LoginActivity activity = open("13800000009");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(smsCodeFor("+8613800000009"));
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        EventBus.getDefault().unregister(this);
        assertTrue(event.isSuccess());
        assertTrue(Constants.SessionState.userInfo.isLogin());
        assertEquals("+8613800000009", UserInfo.load().getMobile());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        LoginActivity activity = open("13800000010");
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText("000000x");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!Constants.SessionState.userInfo.isLogin());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no phone entered, tapping login shows the phone-format toast at once, with no wait
        // for a request.
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksANationCodeFromTheListBySearch() {
        NationCodeListActivity activity = Robolectric.buildActivity(NationCodeListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_nation_codes);
        // The list fills asynchronously, so it is waited on before the search is typed.
        waitFor(() -> list.getAdapter().getCount() > 1);
        ((EditText) activity.findViewById(R.id.et_search)).setText("Japan");
        // Searching for Japan leaves 2 rows. Clicking row 1 finishes the screen with +81 as the
        // nation_code result.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.id_item_view).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("+81", shadowOf(activity).getResultIntent().getStringExtra("nation_code"));
    }

    @Test
    public void changesTheBoundPhoneOnTheServer() {
        // Binding a new phone ends the session and opens login. Logging in with the new number
        // then gives the same uid, so the account moved to it rather than a new account being
        // created.
        long uid = loginAs("+8613800000011").getUid();
        MineAccountPhoneActivity activity = Robolectric.buildActivity(MineAccountPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000012");
        activity.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(smsCodeFor("+8613800000012"));
        activity.findViewById(R.id.tv_title_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!Constants.SessionState.userInfo.isLogin());
        assertEquals(uid, (long) loginAs("+8613800000012").getUid());
    }

    @Test
    public void opensTheUserAgreement() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement link opens a WebActivity whose data extra holds the agreement title, and
        // that title shows in the web page's title bar.
        activity.findViewById(R.id.tv_protocol).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("data").contains("用户协议"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title_text)).getText().toString());
    }
}
