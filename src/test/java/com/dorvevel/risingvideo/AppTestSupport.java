package com.dorvevel.risingvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.network.RetrofitClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Runs the app's tests against stubs/server: one server per test sandbox, started before the app
 * reads its server setting, and a fresh logged-out session for each test, as a new process has.
 * The activities a test opens are closed after it, so replies and events still under way go to no
 * screen of a later test.
 */
public abstract class AppTestSupport {

    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("risingvideo.server", server.address());
    }

    @Before
    public void freshSession() throws ReflectiveOperationException {
        Constants.SessionState.userInfo = UserInfo.load();
        Constants.SessionState.cookie = null;
        Constants.ClickThrottle.lastClickTime = 0;
        // ButterKnife turns clicks back on with a post that a finished test may have dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                live.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                live.remove(activity);
            }
        });
    }

    private final List<Activity> live = new ArrayList<>();
    private final Set<Activity> started = new HashSet<>();
    private final Set<Activity> resumed = new HashSet<>();

    /** Pauses, stops and destroys what is left open, the newest first, as leaving the app does. */
    @After
    public void closeActivities() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>(live);
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (resumed.contains(activity)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (started.contains(activity)) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
    }

    /** Runs the main looper until the condition holds, while network replies come in. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last code the SMS gateway sent to the number. */
    protected static String smsCodeFor(String mobile) {
        List<String> log = server.smsLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(mobile + " ")) {
                return log.get(i).substring(mobile.length() + 1);
            }
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** Logs in through the app's own API client, as the login screen does, and keeps the user. */
    protected static UserInfo loginAs(String mobile) {
        RetrofitClient.getApiService().getSmsCode(mobile).blockingFirst();
        UserInfo user = RetrofitClient.getApiService().fastLogin(mobile, smsCodeFor(mobile), 0, null)
                .blockingFirst().getData();
        Constants.SessionState.userInfo = user;
        user.save(user);
        return user;
    }
}
