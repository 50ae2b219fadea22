package com.dorvevel.risingvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.network.RetrofitClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;

import stubs.server.StubServer;

/**
 * Runs the app's tests against stubs/server: one server per test sandbox, started before the app
 * reads its server setting, and a fresh logged-out session for each test, as a new process has.
 * The activities a test opens are closed after it, so replies and events still under way go to no
 * screen of a later test.
 */
public abstract class AppTestSupport {

    /**
     * Static, so there is one server per class-loader sandbox, shared by all tests in it.
     */
    protected static final StubServer server;

    static {
        try {
            // Port 0 takes any free port. The actual address reaches the app through the system
            // property.
            server = StubServer.start(0);
        } catch (IOException e) {
            // Any start failure fails class loading, so no test runs against a missing server.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("risingvideo.server", server.address());
    }

    @Before
    public void freshSession() throws ReflectiveOperationException {
        // Statics outlive a test within one sandbox, so the session is reset before each test.
        Constants.SessionState.userInfo = UserInfo.load();
        Constants.SessionState.cookie = null;
        // With 0, the first click of a test is never taken for a fast click.
        Constants.ClickThrottle.lastClickTime = 0;
        // ButterKnife turns clicks back on with a post that a finished test may have dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, hence the null target.
        enabled.set(null, true);
    }

    /** Pauses, stops and destroys what this test left open, as leaving the app does. */
    @After
    public void closeActivities() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        // The order matters. Activities paused here are stopped by the next loop, and those then
        // stopped are destroyed by the last one.
        for (Activity activity : monitor.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
        }
        for (Stage stage : new Stage[] {Stage.STARTED, Stage.PAUSED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(activity);
            }
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STOPPED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }

    /** Runs the main looper until the condition holds, while network replies come in. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most before the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs posted main-thread work. The sleep gives OkHttp and other background
            // threads time to reply.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Drains work that was posted while the condition was turning true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last code the SMS gateway sent to the number. */
    protected static String smsCodeFor(String mobile) {
        List<String> log = server.smsLog();
        // Searched from the end so the latest code wins. Entries read "<mobile> <code>": "100
        // 4821" gives "4821". The space keeps "100" from matching "1001".
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(mobile + " ")) {
                return log.get(i).substring(mobile.length() + 1);
            }
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** Logs in through the app's own API client, as the login screen does, and keeps the user. */
    protected static UserInfo loginAs(String mobile) {
        // blockingFirst waits on the test thread until the server replies.
        RetrofitClient.getApiService().getSmsCode(mobile).blockingFirst();
        UserInfo user = RetrofitClient.getApiService().fastLogin(mobile, smsCodeFor(mobile), 0, null)
                .blockingFirst().getData();
        // Kept both in memory and through save, as after a real login.
        Constants.SessionState.userInfo = user;
        user.save(user);
        return user;
    }
}
