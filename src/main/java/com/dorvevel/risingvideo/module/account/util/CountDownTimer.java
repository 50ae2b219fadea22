/*
 * Counts down once a second on a Handler, calling onTick with the seconds left and then onFinish;
 * subclasses override these two hooks. Counting begins as soon as either constructor runs.
 */
package com.dorvevel.risingvideo.module.account.util;

import android.os.Handler;

public class CountDownTimer implements Runnable {

    private Handler handler;
    private int remainingSeconds = 60;
    private boolean finished;

    public CountDownTimer(Handler handler) {
        this.handler = handler;
        start();
    }

    public CountDownTimer(Handler handler, int seconds) {
        this.handler = handler;
        this.remainingSeconds = seconds;
        start();
    }

    protected void start() {
        if (null != handler) {
            handler.post(this);
        }
    }

    protected void onTick(int seconds) {

    }

    protected void onFinish() {

    }

    @Override
    public void run() {
        // Starting from 60, this ticks 60 down to 0, 61 calls in all, and cancels one second after
        // the 0 tick. A negative start finishes at once.
        if (remainingSeconds < 0) {
            cancel();
        } else {
            onTick(remainingSeconds);
            remainingSeconds--;
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Also ends a running count early; each call runs onFinish again.
     */
    public void cancel() {
        handler.removeCallbacks(this);
        finished = true;
        onFinish();
    }

    public boolean isFinished() {
        return finished;
    }
}
