/*
 * Checks CountDownTimer on a handler over the main looper. It ticks once straight away with the
 * full count, then once a second down to zero, and finishes once. cancel stops the ticks and still
 * counts as a single finish.
 */
package com.dorvevel.risingvideo.module.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    /**
     * ticks records each onTick value in order, and finishes counts onFinish calls.
     */
    private final List<Integer> ticks = new ArrayList<>();
    private int finishes;

    private CountDownTimer timer(int seconds) {
        return new CountDownTimer(new Handler(Looper.getMainLooper()), seconds) {
            @Override
            protected void onTick(int s) {
                ticks.add(s);
            }

            @Override
            protected void onFinish() {
                finishes++;
            }
        };
    }

    @Test
    public void ticksOncePerSecondDownToZeroThenFinishes() {
        CountDownTimer timer = timer(3);
        // The timer runs as soon as it is built: its first tick, 3, arrives on the first idle
        // before any time passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(timer.isFinished());
        // Seven seconds in all give 3, 2, 1, 0 and a single finish, so nothing repeats after zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(java.util.Arrays.asList(3, 2, 1, 0), ticks);
        assertTrue(timer.isFinished());
        assertEquals(1, finishes);
    }

    @Test
    public void cancelStopsTheTicksAndFinishes() {
        CountDownTimer timer = timer(60);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling after the first tick calls onFinish once, and ten more seconds add no ticks.
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ticks.size());
        assertTrue(timer.isFinished());
        assertEquals(1, finishes);
    }
}
