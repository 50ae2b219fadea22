/*
 * Allows an upload only when at least period milliseconds have passed since the time stored under
 * keyName. Each finished upload stores a new time.
 */
package com.amap.api.col.sl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * At most one upload per period: the time of the last one is kept under keyName.
 */
final class FlowController extends TrafficQuota {

    private final SharedPreferences prefs;
    private final int period;
    private final String keyName;

    FlowController(Context context, int period, String keyName, TrafficQuota next) {
        super(next);
        // One preferences file serves all instances; keyName keeps their timestamps apart.
        this.prefs = context.getSharedPreferences("amap_log_flow", Context.MODE_PRIVATE);
        this.period = period;
        this.keyName = keyName;
    }

    @Override
    protected boolean allows() {
        // A missing key reads as 0, so the first check always passes.
        return System.currentTimeMillis() - prefs.getLong(keyName, 0) >= period;
    }

    @Override
    void addTraffic(int bytes) {
        // The time is stored before the call is passed down the chain; apply writes it
        // asynchronously.
        prefs.edit().putLong(keyName, System.currentTimeMillis()).apply();
        super.addTraffic(bytes);
    }
}
